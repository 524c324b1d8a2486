/*
 * Reloads payment history in the user view model for the given Int, the same kind of value the tab
 * selection passes elsewhere.
 */
package ru.privatix.lifenews.views.activities

internal class FinancesActivityOnCreate7(val activity: FinancesActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.userViewModel.loadPaymentHistory(p1)
    }
}
