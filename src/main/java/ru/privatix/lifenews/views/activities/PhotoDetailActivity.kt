/*
 * Shows one photo full screen in a zoomable PhotoView, using a MaterialSavedModel passed in the
 * launching intent. onCreate builds the view binding by hand, sets up the action bar and picks the
 * image source: a local file when the model is local, otherwise a sized remote URL. Both paths
 * load through Coil at the screen width.
 */
package ru.privatix.lifenews.views.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import coil.load
import com.github.chrisbanes.photoview.PhotoView
import java.io.File
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityPhotoDetailBinding
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.utils.extensions.appendSizeToUrl
import ru.privatix.lifenews.utils.extensions.getScreenWidth

class PhotoDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPhotoDetailBinding
    /**
     * Computed once, on first use in onCreate, then shared by both load paths.
     */
    private val requestedSize = lazy { getScreenWidth(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_photo_detail, null, false)
        // The inflated root must contain R.id.photoView; if it does not, startup fails here with
        // the resource name in the message.
        val photoView = ViewBindings.findChildViewById<PhotoView>(view, R.id.photoView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.photoView)
            )
        // The cast assumes the layout's root is a FrameLayout.
        val layout = view as FrameLayout
        binding = ActivityPhotoDetailBinding(0, photoView, layout)
        setContentView(layout)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.mem_view)
            setHomeAsUpIndicator(R.drawable.ic_back_grey)
        }

        // Nothing is loaded when the extra is missing, or when the chosen path or url is null.
        intent.getParcelableExtra<MaterialSavedModel>("param13detailphotomedia")?.apply {
            if (isLocal) {
                localPath?.let { path ->
                    val target = binding.photoView as PhotoView
                    val file = File(path)
                    val size = requestedSize.value
                    target.load(file) {
                        // Coil decodes to a square of screen width on each side.
                        size(size, size)
                        // Hardware bitmaps live in graphics memory and cannot be modified after
                        // decoding.
                        bitmapConfig(Bitmap.Config.HARDWARE)
                    }
                }
            } else {
                url?.let { photoUrl ->
                    val target = binding.photoView as PhotoView
                    // The request URL is built from the screen width and the model's url.
                    val sizedUrl = appendSizeToUrl(requestedSize.value, photoUrl)
                    val size = requestedSize.value
                    target.load(sizedUrl) {
                        size(size, size)
                        bitmapConfig(Bitmap.Config.HARDWARE)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The up arrow acts the same as the system back action.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
