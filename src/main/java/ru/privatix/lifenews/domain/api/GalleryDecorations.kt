package ru.privatix.lifenews.domain.api

import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.lifenews.repositories.FileUploadRepository

/** The same gap on every side of each grid cell. */
class SpacingItemDecoration2(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}

/** Dialog buttons. Mode 2, "proceed" of the gallery's clear-queue dialog: the old uploads are dropped and the dialog closes. */
class ClickListener2(private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (mode == 2) FileUploadRepository.instance.deleteAllUploads()
        dialog?.dismiss()
    }
}
