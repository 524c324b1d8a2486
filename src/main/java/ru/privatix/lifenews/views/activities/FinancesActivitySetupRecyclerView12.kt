/*
 * Refresh handler that reloads the profile and the payment history of the tab currently selected.
 */
package ru.privatix.lifenews.views.activities

internal class FinancesActivitySetupRecyclerView12(val activity: FinancesActivity) : () -> Unit {
    override fun invoke() {
        activity.userViewModel.loadProfile(null)
        activity.userViewModel.loadPaymentHistory(activity.binding.tabs.selected)
    }
}
