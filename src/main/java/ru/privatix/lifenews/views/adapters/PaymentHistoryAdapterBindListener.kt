/*
 * Click handler fixed to one payment item at construction, passing it to the adapter's onItemClick
 * whichever view was clicked.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View
import ru.privatix.lifenews.domain.api.PaymentItem

class PaymentHistoryAdapterBindListener(private val adapter: PaymentHistoryAdapter, private val item: PaymentItem) : (View) -> Unit{
    override fun invoke(it: View) {
        adapter.onItemClick(item)
    }
}
