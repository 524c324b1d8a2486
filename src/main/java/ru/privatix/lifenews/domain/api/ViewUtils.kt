@file:JvmName("ViewUtils2")

package ru.privatix.lifenews.domain.api

import android.graphics.Color
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.Toolbar

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun setOnClick(view: View, action: (View) -> Unit) = view.setOnClickListener { action(it) }

/** A click listener that ignores taps coming less than half a second after the last one it took. */
fun View.onSingleClick(action: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last.let { it == null || now - it >= 500 }) {
            last = now
            action(it)
        }
    }
}

/** Colours the toolbar's title and its navigation icon. */
fun Toolbar.applyColor(color: String) {
    val value = Color.parseColor(color)
    setTitleTextColor(value)
    navigationIcon?.setTint(value)
}

/** Makes a view that the layout keeps hidden visible. */
fun View.reveal() = show()

/** The text of a string resource, for a view that shows it (the status line falls back to it). */
fun android.widget.TextView.getStringAndHide(resId: Int): String = context.getString(resId)
