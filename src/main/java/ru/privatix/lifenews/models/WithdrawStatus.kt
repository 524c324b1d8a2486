/*
 * Lists withdrawal states, each paired with its lowercase string value.
 */
package ru.privatix.lifenews.models

enum class WithdrawStatus(val string: String) {
    CREATED("created"),
    CONFIRMED("confirmed"),
    FINISHED("finished"),
    REJECTED("rejected")
}
