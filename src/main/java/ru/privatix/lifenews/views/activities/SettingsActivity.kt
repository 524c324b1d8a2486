package ru.privatix.lifenews.views.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.privatix.lifenews.R
import ru.privatix.lifenews.databinding.ActivitySettingsBinding
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment

/**
 * The settings screen that a Firebase link opens (FirebaseDeepLinkActivity: UPDATE_PROFILE,
 * ACCESS_SAFETY_SETTINGS): a toolbar over the security settings, and the screens they open
 * (openFragment) on the back stack. Without an API token BaseActivity hands over to sign-in.
 */
class SettingsActivity : BaseActivity() {
    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.container, SettingsSafetyFragment()).commit()
    }

    /** Shows [fragment] over the current one; Back returns. */
    fun openFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit()
    }
}
