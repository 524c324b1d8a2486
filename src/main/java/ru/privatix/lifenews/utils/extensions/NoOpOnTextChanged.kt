/*
 * A stateless on-text-changed callback that ignores the text and all three offsets.
 */
package ru.privatix.lifenews.utils.extensions

internal object NoOpOnTextChanged : (CharSequence, Int, Int, Int) -> Unit {
    override fun invoke(
        text: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {}
}
