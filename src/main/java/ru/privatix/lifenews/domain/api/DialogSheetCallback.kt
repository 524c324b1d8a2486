package ru.privatix.lifenews.domain.api

import android.app.Dialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Closes the dialog once its sheet has been swiped away. */
class DialogSheetCallback(private val dialog: Dialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) dialog.dismiss()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
