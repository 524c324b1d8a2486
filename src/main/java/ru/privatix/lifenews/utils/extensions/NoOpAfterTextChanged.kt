/*
 * A stateless after-text-changed callback that ignores the Editable it receives.
 */
package ru.privatix.lifenews.utils.extensions

import android.text.Editable

internal object NoOpAfterTextChanged : (Editable) -> Unit {
    override fun invoke(editable: Editable) {}
}
