package ru.privatix.lifenews.utils.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/** The colour (or other value) that the context's theme gives the attribute. */
fun Context.resolveThemeAttribute(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.data
}
