package ru.privatix.lifenews.domain.api

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.privatix.lifenews.R

/** fragment_gallery: the grid of the device's photos and videos and the button that takes the selection. */
class GalleryBinding(private val rootView: View, val rvGallery: RecyclerView, val fab: FloatingActionButton) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = GalleryBinding(view, ViewCompat.requireViewById(view, R.id.rvGallery), ViewCompat.requireViewById(view, R.id.fab))
    }
}
