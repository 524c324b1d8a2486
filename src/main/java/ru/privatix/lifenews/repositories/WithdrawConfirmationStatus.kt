package ru.privatix.lifenews.repositories

/** Where a withdrawal's confirmation stands: the e-mail link was sent, or the payment is confirmed. */
enum class WithdrawConfirmationStatus { EMAIL_SENT, CONFIRMED }
