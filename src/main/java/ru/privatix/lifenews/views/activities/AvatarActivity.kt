/*
 * Runs a media-choosing screen that hosts a gallery fragment and a camera fragment under a tab
 * bar. onCreate reads the media type and pick mode from the intent extras and starts the matching
 * load in GalleryViewModel. It then observes that view model: its loading state swaps the touch
 * listener on every tab, and each item it emits is either returned to the caller as a result or
 * passed on to UploadActivity. All setup happens in onCreate, and the binding must be inflated
 * first because the observers and the tab code read it.
 */
package ru.privatix.lifenews.views.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityMediaBinding
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AvatarPhotoTask
import ru.privatix.lifenews.domain.api.AvatarTabListener
import ru.privatix.lifenews.domain.api.BaseInjectedActivity
import ru.privatix.lifenews.domain.api.TabTouchListener
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.setOnClick
import ru.privatix.lifenews.domain.api.show
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.observeLiveData
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.utils.extensions.replaceFragment
import ru.privatix.lifenews.viewmodels.GalleryViewModel
import ru.privatix.lifenews.viewmodels.UserViewModel
import ru.privatix.lifenews.views.fragments.CameraFragment
import ru.privatix.lifenews.views.fragments.GalleryFragment

class AvatarActivity : BaseInjectedActivity() {

    /**
     * Assigned at the start of onCreate. Reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityMediaBinding: ActivityMediaBinding

    val galleryViewModel: GalleryViewModel by viewModels()

    private val userViewModel: UserViewModel by viewModels()

    /**
     * When true, an emitted item ends this activity with a result instead of opening the upload
     * screen.
     */
    var pickMode = false

    var mediaType = MediaType.ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityMediaBinding = ActivityMediaBinding.inflate(layoutInflater)
        setContentView(activityMediaBinding.root)

        supportActionBar?.hide()
        // The extra is used as an index into MediaType.values(). A null result happens only when
        // the extras are absent, because getInt returns 0 for a missing key. A negative value maps
        // to ALL.
        mediaType = intent?.extras?.getInt("param1media").let { type ->
            if (type == null || type < 0) MediaType.ALL else MediaType.values()[type]
        }
        pickMode = intent?.extras?.getBoolean("param3media", false) ?: false
        galleryViewModel.apply {
            isLoading.observeLiveData(this@AvatarActivity) {
                // One shared touch listener for every tab, chosen by the loading state
                val touchListener = if (it == true) TabTouchListener(0) else TabTouchListener(1)
                // This assumes the TabLayout's first child is the LinearLayout that holds the tab
                // views.
                val tabStrip: LinearLayout = activityMediaBinding.tabLayout.getChildAt(0) as LinearLayout
                var i = 0
                while (i < tabStrip.childCount) {
                    tabStrip.getChildAt(i).setOnTouchListener(touchListener)
                    i++
                }
            }
            showingLiveData.observeLiveData(this@AvatarActivity) { item ->
                if (pickMode) {
                    val intent = Intent()
                    val uri = item
                    intent.putExtra("MediaUrl", uri)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    val intent = Intent(this@AvatarActivity, UploadActivity::class.java)
                    intent.putExtra("param13media", item)
                    startActivity(intent)
                }
            }
            // Media types other than ALL, VIDEO and PHOTO start no load. The selection is still
            // recorded on the next line.
            when (mediaType) {
                MediaType.ALL -> loadMedia()
                MediaType.VIDEO -> loadAllVideos()
                MediaType.PHOTO -> loadAllImages()
                else -> {
                }
            }
            setSelectedMedia(mediaType)
        }
        val close = activityMediaBinding.backButton
        close.show()
        close.setImageResource(R.drawable.ic_back_white)
        setOnClick(close) {
            // The button hides itself before the back action runs.
            close.hide()
            onBackPressed()
        }
        val fragment = GalleryFragment()
        val bundle = Bundle()
        // The gallery fragment gets the same media type under its own key.
        bundle.putEnum("param1gallery", mediaType)
        fragment.arguments = bundle
        replaceFragment(fragment, activityMediaBinding.contentGallery.id)
        val frame = activityMediaBinding.contentGallery
        frame.show()
        val tabLayout = activityMediaBinding.tabLayout
        val tab1 = tabLayout.newTab()
        tab1.setText(getString(R.string.mem_photo))
        val tab2 = tabLayout.newTab()
        tab2.setText(getString(R.string.mem_gallery))
        // Tabs are added only for ALL and PHOTO. PHOTO always uses fixed mode, while ALL uses it
        // only for anonymous users. The posted task runs after layout, with 0 for ALL and 1 for
        // PHOTO.
        when (mediaType) {
            MediaType.ALL -> {
                if (AppSettings.isAnonymous == true) {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED)
                }
                tabLayout.addTab(tab1)
                tabLayout.addTab(tab2)
                tabLayout.selectTab(tab1)
                activityMediaBinding.tabLayout.post(AvatarPhotoTask(this, 0))
            }
            MediaType.PHOTO -> {
                tabLayout.addTab(tab1)
                tabLayout.addTab(tab2)
                tabLayout.setTabMode(TabLayout.MODE_FIXED)
                tabLayout.selectTab(tab1)
                activityMediaBinding.tabLayout.post(AvatarPhotoTask(this, 1))
            }
            else -> {
            }
        }
        // This listener is registered after the initial selectTab call, so it does not receive
        // that first selection.
        activityMediaBinding.tabLayout.addOnTabSelectedListener(AvatarTabListener(this))
        replaceFragment(CameraFragment(), activityMediaBinding.cameraContainer.id)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
