/*
 * Back-press handler for the finances screen that acts on how many fragments are on the back
 * stack, then pops one in every case.
 */
package ru.privatix.lifenews.views.activities

import android.view.View

import ru.privatix.lifenews.R

internal class FinancesActivityOnCreate3(val activity: FinancesActivity) : (androidx.activity.OnBackPressedCallback) -> Unit {
    override fun invoke(it: androidx.activity.OnBackPressedCallback) {
        val fm = activity.supportFragmentManager
        when (fm.backStackEntryCount) {
            0 -> activity.finish()
            // One entry means this pop returns to the root screen, so the root title comes back
            // and the back button and balance text are hidden.
            1 -> {
                activity.setTitleText(activity.getString(R.string.mem_finance))
                activity.setBackVisible(false)
                activity.binding.balanceText.visibility = View.GONE
            }
        }
        activity.supportFragmentManager.popBackStack()
    }
}
