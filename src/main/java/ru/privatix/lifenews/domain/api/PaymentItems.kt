package ru.privatix.lifenews.domain.api

import ru.privatix.lifenews.utils.CardPaymentSystem
import ru.privatix.lifenews.utils.PhoneUtils

/** A row of the payment history: a date header, a payment (ContentItem), the loader, or the empty / error state. */
abstract class PaymentItem(private val sectionIndex: Int) {
    open fun getSectionIndex(): Int = sectionIndex
}

/** A header over the payments of one day or month. */
class HeaderItem(val title: String) : PaymentItem(-1)

/** Shown while the history loads. */
object LoadingItem : PaymentItem(-1)

/** Shown for an empty history, or when it could not be loaded. */
class EmptyErrorItem(val isError: Boolean) : PaymentItem(-1)

/** What the payment history is built with: the phone formatter of the phone withdrawals. */
class HistoryMapper(val phoneFormatter: PhoneUtils)

/** The payment system of a card number by its first digits (IIN ranges). */
object CardPaymentSystemDetector {
    fun detect(cardNumber: String): CardPaymentSystem {
        val digits = cardNumber.filter { it.isDigit() }
        val prefix4 = digits.take(4).toIntOrNull() ?: return CardPaymentSystem.Undefined
        val prefix2 = prefix4 / 100
        return when {
            digits.startsWith("4") -> CardPaymentSystem.Visa
            prefix4 in 2200..2204 -> CardPaymentSystem.Mir
            prefix2 in 51..55 || prefix4 in 2221..2720 -> CardPaymentSystem.MasterCard
            else -> CardPaymentSystem.Undefined
        }
    }
}
