/*
 * Routes a reauthentication result: a REAUTHENTICATED success closes any open confirmation sheets,
 * other success statuses are ignored, and failures go to the fragment's shared request-error
 * display.
 */
package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.repositories.ReauthenticateStatus

internal fun SettingsSafetyFragment.handleReauthResult(result: ReauthenticateResult) {
    (result as? ReauthenticateSuccess)?.let {
        when (it.data) {
            // Close whichever confirmation sheet is open once reauthentication succeeds
            ReauthenticateStatus.REAUTHENTICATED -> {
                smsConfirmFragment?.dismiss()
                visibleMagicLinkFragment?.dismiss()
            }
            else -> Unit
        }
    }
    (result as? Failure2)?.let {
        SettingsSafetyFragment.showRequestError(this, it.error as ErrorType)
    }
}
