/*
 * Handler that closes the finances activity when invoked.
 */
package ru.privatix.lifenews.views.activities

internal class FinancesActivitySetupRecyclerView13(val activity: FinancesActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
