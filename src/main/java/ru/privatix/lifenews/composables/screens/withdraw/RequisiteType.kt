package ru.privatix.lifenews.composables.screens.withdraw

/** Where the money is withdrawn to. */
enum class RequisiteType { PHONE, CARD }
