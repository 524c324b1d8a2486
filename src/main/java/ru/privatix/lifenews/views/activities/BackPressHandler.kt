/*
 * Callable that hands a call to the activity's back-press dispatcher.
 */
package ru.privatix.lifenews.views.activities

class BackPressHandler(private val activity: FinancesActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
