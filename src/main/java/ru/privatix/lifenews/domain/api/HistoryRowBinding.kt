package ru.privatix.lifenews.domain.api

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import ru.privatix.lifenews.R

/** One view over its root: the payment history's date header (item_history_header) or its loader (mode 3). */
class HistoryRowBinding(val mode: Int, val view: View, val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HistoryRowBinding {
            val root = inflater.inflate(R.layout.item_history_header, parent, false)
            return HistoryRowBinding(1, ViewCompat.requireViewById(root, R.id.headerTitle), root)
        }
    }
}
