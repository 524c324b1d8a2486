/*
 * Returns 50 dp converted to pixels through the holder's root view context.
 */
package ru.privatix.lifenews.views.adapters

import ru.privatix.lifenews.utils.extensions.dpToPx

class ChatHolderRequestedSize(private val holder: ChatHolder) : () -> Int{
    override fun invoke(): Int
        = 50.dpToPx(holder.root.context)
}
