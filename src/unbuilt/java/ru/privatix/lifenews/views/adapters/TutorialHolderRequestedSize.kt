/*
 * Returns 60 percent of the screen width as a Float, so 1000 px gives 600.0.
 */
package ru.privatix.lifenews.views.adapters

import ru.privatix.lifenews.utils.extensions.getScreenWidth

class TutorialHolderRequestedSize(private val holder: TutorialHolder): () -> Float{
    override operator fun invoke() = holder.cardView.context.getScreenWidth() * 0.6f
}
