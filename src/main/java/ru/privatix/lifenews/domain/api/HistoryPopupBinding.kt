package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** fragment_history_popup: the details of one payment. */
class HistoryPopupBinding(
    val root: View,
    val closeButton: TextView,
    val dateTimeText: TextView,
    val description: TextView,
    val destInfo: TextView,
    val historyIcon: ImageView,
    val iconContainer: View,
    val repeatButton: TextView,
    val showHiddenBtn: ImageView,
    val statusIcon: ImageView,
    val sumText: TextView
)
