package ru.privatix.lifenews.views.activities

import android.os.Bundle
import ru.privatix.lifenews.databinding.ActivityMainBinding
import ru.privatix.lifenews.domain.api.AppSettings

/**
 * The home screen: a collapsing toolbar titled with the user's display name. Without an API token
 * BaseActivity hands over to sign-in.
 */
class MainActivity : BaseActivity() {
    @JvmField
    var binding: ActivityMainBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.collapsingToolbar.title = getDisplayName()
    }

    fun getDisplayName(): String = AppSettings.userProfileModel?.name.orEmpty()
}
