/*
 * Returns the full screen width, read through the context of the holder's card view.
 */
package ru.privatix.lifenews.views.adapters

import ru.privatix.lifenews.utils.extensions.getScreenWidth

class TaskHolderRequestedSize(private val holder: TaskHolder): () -> Int{
    override operator fun invoke() = holder.cardView.context.getScreenWidth()
}
