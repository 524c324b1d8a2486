/*
 * Fills the finance balance views from a loaded profile: header text, summary balance and total
 * income, each formatted with the roubles string resource.
 */
package ru.privatix.lifenews.views.activities

import android.widget.TextView

import ru.privatix.lifenews.R
import ru.privatix.lifenews.models.ProfileModel

internal class FinancesActivityOnResume1(val activity: FinancesActivity) : (ProfileModel) -> Unit {
    override fun invoke(it: ProfileModel) {
        val unit: String = activity.getString(R.string.roubles, it.balance)
        activity.binding.balanceText.text = "Баланс $unit"
        (activity.binding.summary.balance as TextView).text = unit
        (activity.binding.summary.income as TextView).text = activity.getString(R.string.roubles, it.totalIncome)
        // Stores a numeric balance; a missing or non-integer balance such as 12.5 becomes 0.
        activity.balanceValue = it.balance?.let { balance -> balance.toIntOrNull() } ?: 0
    }
}
