package ru.privatix.lifenews.domain.api

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import ru.privatix.lifenews.R
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.views.activities.AvatarActivity

/** The generated (Hilt) base of AvatarActivity; nothing is injected into it. */
abstract class BaseInjectedActivity : AppCompatActivity()

/** AvatarActivity's tabs: the gallery tab shows the gallery over the camera, the photo tab the camera. */
class AvatarTabListener(private val activity: AvatarActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val gallery = activity.activityMediaBinding.contentGallery
        if (tab?.text == activity.getString(R.string.mem_gallery)) {
            gallery.show()
        } else {
            gallery.hide()
            activity.galleryViewModel.setSelectedMedia(MediaType.PHOTO)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
