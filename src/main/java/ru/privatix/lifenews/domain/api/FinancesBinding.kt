/*
 * Holds the views of the finances screen. inflate() inflates activity_finances without a parent,
 * finds each child by id and passes them to the constructor in parameter order. The summary's
 * balance and income views are grouped into their own FinancesSummaryBinding. The caller then
 * attaches root itself.
 */
package ru.privatix.lifenews.domain.api

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import ru.privatix.lifenews.R
import ru.privatix.lifenews.views.custom.ChipTabView

/** activity_finances: the collapsing bar with the balance, the withdrawal buttons, the history filter and list. */
class FinancesBinding(
    val root: CoordinatorLayout,
    val appBar: AppBarLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val toolbar: Toolbar,
    @JvmField val tvActivitySubtitle: TextView,
    val balanceText: TextView,
    val summary: FinancesSummaryBinding,
    val withdrawCard: FrameLayout,
    val withdrawPhone: FrameLayout,
    val tabs: ChipTabView,
    val recyclerView: RecyclerView,
    val fragmentContainer: FrameLayout
) {
    companion object {
        /**
         * Inflating with a null parent means the root's own layout_ attributes are not applied
         * until the caller adds it to a parent.
         */
        fun inflate(inflater: LayoutInflater): FinancesBinding {
            val root = inflater.inflate(R.layout.activity_finances, null, false) as CoordinatorLayout
            // The arguments are positional, so their order must match the constructor's
            // parameters. requireViewById throws if an id is missing from activity_finances. A
            // view whose class differs from the parameter's type fails with a ClassCastException
            // at this call.
            return FinancesBinding(
                root, requireViewById(root, R.id.appBar), requireViewById(root, R.id.collapsingToolbar),
                requireViewById(root, R.id.toolbar), requireViewById(root, R.id.tvActivitySubtitle),
                requireViewById(root, R.id.balanceText),
                FinancesSummaryBinding(requireViewById(root, R.id.summaryBalance), requireViewById(root, R.id.summaryIncome)),
                requireViewById(root, R.id.withdrawCard), requireViewById(root, R.id.withdrawPhone),
                requireViewById(root, R.id.tabs), requireViewById(root, R.id.recyclerView),
                requireViewById(root, R.id.fragmentContainer)
            )
        }
    }
}

/** The balance and the total income of the finances screen. */
class FinancesSummaryBinding(val balance: View, val income: View)
