/*
 * Copies the loading flag onto the confirmation dialogs: always onto the SMS dialog, and onto the
 * magic-link and pincode dialogs only while they are visible.
 */
package ru.privatix.lifenews.views.activities

class LoadingStateHandler(private val activity: FinancesActivity) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        activity.smsConfirmFragment?.setLoading(value)
        activity.magicLinkConfirmFragment?.takeIf { it.isVisible }?.showLoading(value)
        activity.pincodeConfirmFragment?.takeIf { it.isVisible }?.setLoading(value)
    }
}
