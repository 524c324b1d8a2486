package ru.privatix.lifenews.views.activities

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import ru.privatix.lifenews.R
import ru.privatix.lifenews.databinding.ActivityMainBinding
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.viewmodels.TaskViewModel
import ru.privatix.lifenews.views.fragments.ChatListFragment
import ru.privatix.lifenews.views.fragments.ProfileFragment
import ru.privatix.lifenews.views.fragments.TaskDetailFragment
import ru.privatix.lifenews.views.fragments.TaskListFragment
import ru.privatix.lifenews.views.fragments.ThemeSelectFragment

/**
 * The home screen: a collapsing toolbar titled with the user's display name, the home fragments in tabs
 * below it and a menu of the other screens. Without an API token BaseActivity hands over to sign-in. The
 * tutorial opens by itself until it has been read.
 */
class MainActivity : BaseActivity() {
    @JvmField
    var binding: ActivityMainBinding? = null

    /** The logo of the collapsed bar, and whether its title carries the logo's padding (AppBarOffsetListener). */
    @JvmField
    var chatIcon: Drawable? = null
    @JvmField
    var pendingFlag = false

    /** The home tabs. */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.chat_list to ::ChatListFragment,
        R.string.my_materials to ::ProfileFragment,
        R.string.task_list to ::TaskListFragment
    )

    /** The tasks that TaskListFragment lists; the one picked there opens in TaskDetailFragment. */
    private val taskViewModel: TaskViewModel by viewModels()

    /** The screens that the options menu (menu_main) opens, by item id; a sheet (DialogFragment) shows over home. */
    private val menuScreens: Map<Int, Class<*>> = mapOf(
        R.id.action_profile to ProfileActivity::class.java,
        R.id.action_tutorial to TutorialActivity::class.java,
        R.id.action_finances to FinancesActivity::class.java,
        R.id.action_settings to SettingsActivity::class.java,
        R.id.action_theme to ThemeSelectFragment::class.java,
        R.id.action_close_account to CloseAccountActivity::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.collapsingToolbar.title = getDisplayName()
        if (AppSettings.apiToken.isNullOrEmpty()) return

        tabs.forEach { (title, _) -> binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title), false) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        binding.tabLayout.getTabAt(DEFAULT_INDEX)?.select()
        taskViewModel.getTasks()
        taskViewModel.taskErrors.observe(this) {
            supportFragmentManager.beginTransaction().replace(R.id.container, TaskDetailFragment()).addToBackStack(null).commit()
        }

        if (!AppSettings.introFinish && AppSettings.userProfileModel?.isTutor_viewed != true)
            startActivity(Intent(this, TutorialActivity::class.java))
    }

    private fun showTab(index: Int) {
        supportFragmentManager.beginTransaction().replace(R.id.container, tabs[index].second()).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val screen = menuScreens[item.itemId] ?: return super.onOptionsItemSelected(item)
        if (DialogFragment::class.java.isAssignableFrom(screen))
            (screen.getDeclaredConstructor().newInstance() as DialogFragment).show(supportFragmentManager, screen.simpleName)
        else startActivity(Intent(this, screen))
        return true
    }

    fun getDisplayName(): String = AppSettings.userProfileModel?.name.orEmpty()

    companion object {
        /** The tab shown first. */
        const val DEFAULT_INDEX = 0
    }
}
