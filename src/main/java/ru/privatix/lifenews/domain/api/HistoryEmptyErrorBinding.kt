package ru.privatix.lifenews.domain.api

import android.view.View

/** history_empty_error: the empty / error state of the payment history with its action button. */
class HistoryEmptyErrorBinding(val root: View, val actionButton: View, val subtitle: View, val title: View, val mode: Int)
