/*
 * Rebuilds a regex match as group 1, maskedGroup twice, then group 2, separated by single spaces.
 */
package ru.privatix.lifenews.utils

internal class CardMaskFunction(
    private val maskedGroup: String,
) : (MatchResult) -> CharSequence {

    override fun invoke(it: MatchResult): CharSequence {
        val first: String = it.groupValues.get(1)
        val last: String = it.groupValues.get(2)
        return "$first $maskedGroup $maskedGroup $last"
    }
}
