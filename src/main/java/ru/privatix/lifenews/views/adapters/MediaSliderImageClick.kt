/*
 * On an image click, opens VideoDetailActivity carrying a MaterialSavedModel that marks the stored
 * path as a local video; the clicked image is not used.
 */
package ru.privatix.lifenews.views.adapters

import android.content.Intent
import android.view.View
import android.widget.ImageView
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.views.activities.VideoDetailActivity

class MediaSliderImageClick(private val view: View, private val path: String): (ImageView) -> Unit{
    override fun invoke(p1: ImageView) {
        // With no context, nothing is started.
        view.context?.let {
            val intent = Intent(it, VideoDetailActivity::class.java)
            // Code reading this model back from the intent must use this same key.
            intent.putExtra(
                "param13detailvideoomedia",
                MaterialSavedModel(mediaType = "video", isLocal = true, localPath = path)
            )
            it.startActivity(intent)
        }
    }
}
