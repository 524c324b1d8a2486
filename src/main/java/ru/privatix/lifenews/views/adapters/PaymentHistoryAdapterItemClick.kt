/*
 * No-op callback taking a content item: every call ignores it and returns Unit.
 */
package ru.privatix.lifenews.views.adapters

import ru.privatix.lifenews.domain.api.ContentItem

object PaymentHistoryAdapterItemClick : (ContentItem) -> Unit{
    override fun invoke(p1: ContentItem) = Unit
}
