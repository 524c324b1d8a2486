package ru.privatix.lifenews.views.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.privatix.lifenews.R
import ru.privatix.lifenews.databinding.ActivitySettingsBinding
import ru.privatix.lifenews.repositories.FirebaseDeepLinkAction
import ru.privatix.lifenews.viewmodels.LinkAuthProviderViewModel
import ru.privatix.lifenews.viewmodels.ReauthenticateViewModel
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment

/**
 * The settings screen that a Firebase link opens (FirebaseDeepLinkActivity: UPDATE_PROFILE,
 * ACCESS_SAFETY_SETTINGS) or the way back of a provider's page ("lc-action.auth.link"): a toolbar over the
 * security settings, and the screens they open (openFragment) on the back stack. Without an API token
 * BaseActivity hands over to sign-in.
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
        // The e-mail link of a re-authentication (sent by the security settings) comes back here.
        if (savedInstanceState == null && intent.getStringExtra("firebaseDeepLinkAction") == FirebaseDeepLinkAction.ACCESS_SAFETY_SETTINGS.name)
            intent.data?.let { ViewModelProvider(this)[ReauthenticateViewModel::class.java].withMagicLink(it.toString()) }
        // The Yandex / VK page's way back (the backend sends the browser on to this intent): its code links the provider.
        if (savedInstanceState == null && intent.action == "lc-action.auth.link") {
            val provider = intent.getStringExtra("provider_id")
            val code = intent.getStringExtra("code")
            if (provider != null && code != null)
                ViewModelProvider(this)[LinkAuthProviderViewModel::class.java].linkCustomAuthProvider(provider, code, intent.getStringExtra("device_id"))
        }
    }

    /** Shows [fragment] over the current one; Back returns. */
    fun openFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit()
    }
}
