package ru.privatix.lifenews.views.fragments

/** Which contact a requisite form edits. */
enum class RequisiteType {
    EMAIL,
    PHONE
}

/** The choices of the options sheet (PinOptionsFragment). */
enum class OptionsAction {
    ADD,
    CHANGE,
    CONFIRM,
    REMOVE
}
