/*
 * No-op chat message click callback: every call ignores its arguments and returns Unit.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View
import ru.privatix.lifenews.models.ChatMessageModel

object ChatDetailAdapterItemClick : (ChatMessageModel, View, Int) -> Unit{
    override fun invoke(p1: ChatMessageModel, p2: View, p3: Int) = Unit
}
