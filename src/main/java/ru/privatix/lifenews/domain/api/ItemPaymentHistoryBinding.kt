package ru.privatix.lifenews.domain.api

import android.view.View

/** item_payment_history: a payment row (date, description, means icon, sum, title, icon container, status badge). */
class ItemPaymentHistoryBinding(
    val root: View,
    val date: View,
    val description: View,
    val icon: View,
    val sum: View,
    val title: View,
    val iconContainer: View,
    val statusIcon: View
)
