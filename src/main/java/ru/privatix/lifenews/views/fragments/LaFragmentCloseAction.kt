package ru.privatix.lifenews.views.fragments

import android.widget.ImageView
import ru.privatix.lifenews.domain.api.hide

/**
 * Handles the close button tap and navigates back to the previous screen.
 */
internal class LaFragmentCloseAction(private val closeButton: ImageView, private val fragment: LaFragment) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        closeButton.hide()
        fragment.activity?.onBackPressed()
    }
}
