/*
 * No-op chat room click callback: every call ignores its arguments and returns Unit.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View
import ru.privatix.lifenews.models.ChatRoomsModel

object ChatAdapterItemClick : (ChatRoomsModel, View, Int) -> Unit{
    override fun invoke(p1: ChatRoomsModel, p2: View, p3: Int) = Unit
}
