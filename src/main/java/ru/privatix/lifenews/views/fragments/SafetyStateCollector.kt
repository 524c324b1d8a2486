/*
 * Collects the security view model's flows while the fragment is at least STARTED, restarting on
 * each return to STARTED and cancelling below it. Loading and event flows go to collectors
 * supplied by the fragment. Email results are handled inline: a reauthentication success dismisses
 * the SMS confirmation, a MustReauthenticate failure shows a non-cancelable session-expired
 * dialog, and any other failure shows the request error and dismisses the magic-link sheet.
 */
package ru.privatix.lifenews.views.fragments

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.domain.api.MustReauthenticate

/**
 * Наблюдает за состоянием экрана безопасности, пока фрагмент находится в состоянии STARTED.
 */
internal suspend fun CoroutineScope.collectSafetyState(fragment: SettingsSafetyFragment) {
    // repeatOnLifecycle suspends until the lifecycle is destroyed, so the calling coroutine stays
    // suspended here.
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val vm = fragment.profileSecureViewModel

        // Each flow is launched in the repeatOnLifecycle scope, so all three are cancelled
        // together when the fragment stops.
        vm.loading.onEach(fragment.phoneLoadingCollector()).launchIn(this@repeatOnLifecycle)

        vm.events.onEach(fragment.eventCollector()).launchIn(this@repeatOnLifecycle)

        vm.emailResults.onEach { emailResult ->
            if (emailResult is ReauthenticateSuccess) {
                fragment.smsConfirmFragment?.dismiss()
            }
            if (emailResult is Failure2) {
                val errorFail = emailResult.error
                if (errorFail is MustReauthenticate) {
                    val builder = AlertDialog.Builder(fragment.requireContext())
                    builder.setTitle("Ваша сессия истекла")
                    builder.setMessage("Пожалуйста, авторизуйтесь")
                    // OK closes the dialog and opens the confirmation (what DialogClickHandler does for this screen).
                    builder.setPositiveButton(fragment.getString(R.string.mem_ok)) { dialog, _ ->
                        dialog.dismiss(); fragment.openConfirmation(false) }
                    // Non-cancelable, so the only way out is the OK button.
                    builder.setCancelable(false)
                    builder.create()
                    builder.show()
                } else {
                    // The cast throws ClassCastException if the error is not an ErrorType.
                    SettingsSafetyFragment.showRequestError(fragment, emailResult.error as ErrorType)
                    val bottomSheetDialogFragment = fragment.visibleMagicLinkFragment
                    bottomSheetDialogFragment?.dismiss()
                }
            }
        }
            .launchIn(this@repeatOnLifecycle)
    }
}
