/*
 * Reauthentication result that holds an error of any type, or null.
 */
package ru.privatix.lifenews.domain.api

data class Failure2(val error: Any?) : ReauthenticateResult() {
    /**
     * Prints as Failure, not Failure2.
     */
    override fun toString(): String = "Failure(error=$error)"
}
