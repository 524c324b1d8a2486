/*
 * Turns each withdrawal-confirmation result into UI. A CONFIRMED success closes the confirmation
 * dialogs, opens a success screen and reloads history and profile, and a failure becomes an error
 * message.
 */
package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ErrorWrapper
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.InvalidCodeError
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.models.BaseExceptionEnum
import ru.privatix.lifenews.repositories.WithdrawConfirmationStatus
import ru.privatix.lifenews.views.fragments.SuccessResultFragment

class ConfirmationResultHandler(private val activity: FinancesActivity) : suspend (ReauthenticateResult) -> Unit {
    override suspend fun invoke(result: ReauthenticateResult) {
        // A success with any status other than CONFIRMED falls to the empty branch and changes
        // nothing.
        if (result is ReauthenticateSuccess) {
            val data = result.data
            when (data) {
                WithdrawConfirmationStatus.CONFIRMED -> {
                    // The SMS dialog is dismissed with no visibility check, while the magic-link
                    // and pincode dialogs are dismissed only when visible.
                    activity.smsConfirmFragment?.dismiss()
                    activity.magicLinkConfirmFragment?.takeIf { it.isVisible }?.dismiss()
                    activity.pincodeConfirmFragment?.takeIf { it.isVisible }?.dismiss()
                    // With BackPressHandler, the success screen's callback triggers the activity's
                    // back press.
                    SuccessResultFragment.open(
                        activity.supportFragmentManager,
                        activity.resources.getString(R.string.withdraw_success_message),
                        BackPressHandler(activity)
                    )
                    with(activity.userViewModel) {
                        // Reloads history for the tab currently selected in the activity, then
                        // reloads the profile.
                        loadPaymentHistory(activity.binding.tabs.selected)
                        loadProfile(null)
                    }
                }
                else -> {}
            }
        }
        // This is checked on its own, apart from the success case. The when compares errors by
        // equality against newly built ErrorWrapper values, and any unmatched error gets the
        // generic try-later message.
        if (result is Failure2) {
            val error = result.error
            when (error) {
                InvalidCodeError -> activity.showError(activity.resources.getString(R.string.invalidated_code))
                ErrorWrapper(BaseExceptionEnum.EXCEPTION_RATE_LIMIT) -> activity.showError(activity.resources.getString(R.string.more_counter_try_later))
                ErrorWrapper(BaseExceptionEnum.EXCEPTION_NETWORK) -> activity.showError("Проверьте подключение к Интернету")
                else -> activity.showError(activity.resources.getString(R.string.error_try_later))
            }
        }
    }
}
