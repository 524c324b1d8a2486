/*
 * Hosts the login flow in a single frame container and passes an auth-finish intent on to
 * AuthViewModel. On first creation it inflates the layout, builds the binding by hand, handles the
 * launch intent and places LoginIntroFragment, passing it an optional phone from the extras. A
 * later intent delivered to the running activity replaces the stored intent and goes through the
 * same handler.
 */
package ru.privatix.lifenews.views.activities

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBindings
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityLoginBinding
import ru.privatix.lifenews.domain.api.BaseActivity4
import ru.privatix.lifenews.viewmodels.AuthViewModel
import ru.privatix.lifenews.views.fragments.LoginIntroFragment

class LoginActivity : BaseActivity4() {
	/* Внутренние переменные*/
	lateinit var binding: ActivityLoginBinding

	private val authViewModel by viewModels<AuthViewModel>()

	/**
	 * Обрабатывает intent с действием завершения авторизации.
	 * Вызывается из onCreate и onNewIntent.
	 */
	fun handleAuthIntent(intent: Intent) {
		if (intent.action == "lc-action.auth.finish") {
			// A missing provider_id or code ends handling silently, while device_id may be null
			// and is passed on as it is.
			val provider = intent.getStringExtra("provider_id") ?: return
			val token = intent.getStringExtra("code") ?: return
			val deviceId = intent.getStringExtra("device_id")
			authViewModel.withCustomProvider(provider, token, deviceId)
		}
	}

	/* Расширения жизненного цикла*/
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val view = layoutInflater.inflate(R.layout.activity_login, null, false)
		// Throws with the resource name if the inflated layout has no content child, because the
		// binding cannot be built without it.
		val content = ViewBindings.findChildViewById<FrameLayout>(view, R.id.content)
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content))
		binding = ActivityLoginBinding(view as FrameLayout, content)
		setContentView(binding.root)

		// Only on first creation; after recreation the same intent is still attached.
		if (savedInstanceState == null) handleAuthIntent(intent)

		if (savedInstanceState == null) {
			supportFragmentManager.commit {
				setReorderingAllowed(true)
				val fragment = LoginIntroFragment()
				fragment.arguments = Bundle().apply {
					// The phone argument is null when the launching intent carries no such extra.
					putString("phone", intent?.extras?.getString("ru.privatix.newsmedia.LoginActivity.extraPhone"))
				}
				replace(binding.content.id, fragment)
			}
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Важно: обновляем actual intent, иначе getIntent() вернёт старый
		setIntent(intent)
		intent?.let { handleAuthIntent(it) }
	}
}
