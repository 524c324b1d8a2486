/*
 * Turns a String into an editable buffer for text input fields.
 */
package ru.privatix.lifenews.utils.extensions

import android.text.Editable

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
