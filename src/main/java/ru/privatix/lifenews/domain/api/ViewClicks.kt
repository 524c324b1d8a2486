package ru.privatix.lifenews.domain.api

import android.view.View

/** The click listener form the settings screens use. */
fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }
