/*
 * Maps a regex match to replacementChar, prefixed by one space when the matched text contains a
 * hyphen.
 */
package ru.privatix.lifenews.utils

internal class PhoneMaskFunction(
    private val replacementChar: Char,
) : (MatchResult) -> CharSequence {

    override fun invoke(it: MatchResult): CharSequence {
        val isSpace = it.value.contains('-')
        return if (isSpace) {
            " $replacementChar"
        } else {
            "$replacementChar"
        }
    }
}
