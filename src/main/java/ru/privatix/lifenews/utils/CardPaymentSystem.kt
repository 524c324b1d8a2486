package ru.privatix.lifenews.utils

/** The payment system of a card number. */
enum class CardPaymentSystem { Visa, Mir, MasterCard, Undefined }
