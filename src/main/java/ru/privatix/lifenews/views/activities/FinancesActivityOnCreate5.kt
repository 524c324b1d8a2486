/*
 * Click handler that passes an empty description to the activity's showDescription.
 */
package ru.privatix.lifenews.views.activities

import android.widget.FrameLayout

internal class FinancesActivityOnCreate5(val activity: FinancesActivity) : (FrameLayout) -> Unit {
    override fun invoke(it: FrameLayout) {
        activity.showDescription("")
    }
}
