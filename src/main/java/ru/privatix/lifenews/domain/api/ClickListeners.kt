package ru.privatix.lifenews.domain.api

import android.view.View

/** A click listener that hands the clicked view over with its own type. */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.setClickListener(action: (T) -> Unit) = setOnClickListener { action(it as T) }
