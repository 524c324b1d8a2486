/*
 * Reads an action nested inside an incoming link, opens the settings or finances screen for it,
 * and then closes itself in every case. The action is found by unwrapping the link query
 * parameter, then its continueUrl, then that URL's action parameter. In both handled branches,
 * when this activity is the root of its task, the main screen is started first, so the target
 * screen does not open in an otherwise empty task.
 */
package ru.privatix.lifenews.views.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Прокладка для deep link Firebase.
 * Парсит continueUrl (если лежит вложенным в параметр link), на основе action выбирает
 * целевой экран и открывает его. Если action не распознан — просто закрывается.
 */
class FirebaseDeepLinkActivity : AppCompatActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val outerLink = intent.data?.getQueryParameter("link")
		// When link carries no continueUrl, action is looked up in link itself; for example, a
		// link whose own query holds action=CONFIRM_WITHDRAW still reaches the finances branch.
		val continueUrl = outerLink?.let { Uri.parse(it).getQueryParameter("continueUrl") } ?: outerLink
		val action = continueUrl?.let { Uri.parse(it).getQueryParameter("action") }

		when (action) {
			"UPDATE_PROFILE", "ACCESS_SAFETY_SETTINGS" -> {
				if (isTaskRoot) {
					val mainIntent = Intent(this, MainActivity::class.java)
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
					startActivity(mainIntent)
				}
				val settingsIntent = Intent(this, SettingsActivity::class.java).apply {
					data = intent.data
					putExtra("firebaseDeepLinkAction", action)
					addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				}
				startActivity(settingsIntent)
			}
			"CONFIRM_WITHDRAW" -> {
				if (isTaskRoot) {
					val mainIntent = Intent(this, MainActivity::class.java)
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
					startActivity(mainIntent)
				}
				val financesIntent = Intent(this, FinancesActivity::class.java).apply {
					data = intent.data
					putExtra("firebaseDeepLinkAction", action)
					addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				}
				startActivity(financesIntent)
			}
		}
		// This also runs for a missing or unrecognised action, so nothing from this activity stays
		// on screen.
		finish()
	}
}
