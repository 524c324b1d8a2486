/*
 * No-op callback with no arguments: every call does nothing and returns Unit.
 */
package ru.privatix.lifenews.views.adapters

object PaymentHistoryAdapterUpdateClick : () -> Unit{
    override fun invoke() = Unit
}
