/*
 * Routes a tap on a payment's text: when the item's actionable flag is set the adapter's update
 * callback runs, otherwise its back callback runs.
 */
package ru.privatix.lifenews.views.adapters

import android.widget.TextView
import ru.privatix.lifenews.domain.api.ActionablePaymentItem
import ru.privatix.lifenews.domain.api.PaymentItem

class PaymentHistoryAdapterActionClick(private val item: PaymentItem, private val adapter: PaymentHistoryAdapter) : (TextView) -> Unit{
    override fun invoke(it: TextView) {
        if ((item as ActionablePaymentItem).actionable)
            adapter.onUpdateClick()
        else
            adapter.onBackClick()
    }

}
