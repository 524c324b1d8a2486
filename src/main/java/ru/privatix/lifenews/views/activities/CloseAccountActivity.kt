package ru.privatix.lifenews.views.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.Fragment
import moe.banana.jsonapi2.Error
import ru.privatix.lifenews.R
import ru.privatix.lifenews.viewmodels.AuthViewModel
import ru.privatix.lifenews.views.fragments.CloseAccountConfirmFragment

/**
 * Closing the account. CloseAccountConfirmFragment offers deleting the materials instead, or goes on to the
 * reason (CloseAccountFeedbackFragment) and the final consent; their results come to CloseAccountResultListener
 * (mode 0: the confirm screen's actions, mode 1: the reason). When a request is done the user goes back to
 * MainActivity (ActivityRunnable mode 0); a closed account is signed out first, so MainActivity hands over to
 * sign-in.
 */
class CloseAccountActivity : BaseActivity() {
    /** The reason given on the feedback screen; "closeAccount" without it shows an error. */
    @JvmField
    var feedback: String? = null

    // The requests answer on a network thread (an empty answer as null); the screen acts on the main thread.

    /** DeleteMaterialsRequest (deleteAllMaterials) is done. */
    @JvmField
    val materialsDeleted: (Unit?) -> Unit = {
        runOnUiThread {
            Toast.makeText(this, R.string.close_account_materials_deleted, Toast.LENGTH_SHORT).show()
            returnToMain()
        }
    }

    /** CloseAccountRequest (closeUserAccount) is done: the session is cleared before going back. */
    @JvmField
    val accountClosed: (Unit?) -> Unit = {
        runOnUiThread {
            (`authViewModel$delegate`.value as AuthViewModel).logout()
            returnToMain()
        }
    }

    /** Either request failed. */
    @JvmField
    val requestFailed: (List<Error>) -> Unit = { runOnUiThread { showError() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.setFragmentResultListener("confirmFragment", this, CloseAccountResultListener(this, 0))
        supportFragmentManager.setFragmentResultListener("feedbackFragment", this, CloseAccountResultListener(this, 1))
        if (savedInstanceState == null) showFragment(CloseAccountConfirmFragment())
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    fun showError() {
        Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show()
    }

    private fun returnToMain() {
        Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(this, 0), 500)
    }
}
