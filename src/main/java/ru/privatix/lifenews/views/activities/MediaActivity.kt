/*
 * A media picker screen that asks for camera, audio and storage or media permissions, then sets
 * itself up from intent extras. Setup is passed to PermissionRequester as a trailing lambda, and
 * the rationale's onDenied callback closes the activity. Inside that lambda the GalleryViewModel
 * is observed: picked items either go back to the caller as a result or open UploadActivity. The
 * media type picks which load runs, which tabs appear and which one is selected. A gallery
 * fragment and a camera fragment fill their two containers.
 */
package ru.privatix.lifenews.views.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityMediaBinding
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.FeatureFlags
import ru.privatix.lifenews.domain.api.MediaTabListener
import ru.privatix.lifenews.domain.api.PermissionRationale
import ru.privatix.lifenews.domain.api.PermissionRequester
import ru.privatix.lifenews.domain.api.TabScrollRunnable
import ru.privatix.lifenews.domain.api.TabTouchListener
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.domain.api.show
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.observeLiveData
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.utils.extensions.replaceFragment
import ru.privatix.lifenews.viewmodels.GalleryViewModel
import ru.privatix.lifenews.views.fragments.CameraFragment
import ru.privatix.lifenews.views.fragments.CompleteRegistrationFragment
import ru.privatix.lifenews.views.fragments.GalleryFragment

class MediaActivity : BaseActivity() {

    /**
     * Read from the "param5media" extra. In GALLERY mode, true selects the gallery tab instead of
     * the streaming tab.
     */
    private var isFromCamera = false

    /**
     * Read from the "param3media" extra. True makes a chosen item come back to the caller as a
     * result instead of opening UploadActivity.
     */
    private var isSingleSelect = false

    // Storage permissions depend on the platform version
    private val permissions =
        arrayListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
            .apply {
                // R is API 30 and TIRAMISU is API 33. On API 29 both legacy storage permissions
                // are added, on API 31 only READ_EXTERNAL_STORAGE is added, and on API 33 or later
                // the two READ_MEDIA permissions are added instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) add(Manifest.permission.READ_EXTERNAL_STORAGE)
                else {
                    add(Manifest.permission.READ_MEDIA_IMAGES)
                    add(Manifest.permission.READ_MEDIA_VIDEO)
                }
            }
            .toTypedArray()

    /**
     * Assigned first thing in onCreate. Any access before that throws.
     */
    lateinit var binding: ActivityMediaBinding

    /**
     * Obtained through viewModels(), so the same instance outlives configuration changes of this
     * activity.
     */
    val viewModel: GalleryViewModel by viewModels()

    /**
     * Stays ALL until the permission callback reads the intent extras.
     */
    private var mediaType: MediaType = MediaType.ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        if (FeatureFlags.isCompleteRegistrationEnabled) {
            val isAnonymous = AppSettings.isAnonymous
            if (!isAnonymous) {
                val userModel = AppSettings.userProfileModel
                // True when there is no stored profile or its phone is null or empty.
                val needRegistration = userModel?.phone.isNullOrEmpty()
                // The tag lookup stops a second dialog from being shown when the fragment manager
                // already holds one, for example after recreation.
                if (needRegistration &&
                    supportFragmentManager.findFragmentByTag(CompleteRegistrationFragment.TAG) == null
                ) {
                    val dialogFragment = CompleteRegistrationFragment()
                    dialogFragment.arguments =
                        Bundle().apply { putBoolean("is_cancelable", false) }
                    dialogFragment.show(supportFragmentManager, CompleteRegistrationFragment.TAG)
                }
            }
        }

        PermissionRequester.requestPermissions(
            this,
            *permissions,
            rationale = PermissionRationale(onDenied = { finish() })
        ) {
            mediaType = intent?.extras?.let { extras ->
                val index = extras.getInt("param1media")
                // Bundle.getInt returns 0 for a missing key, so a missing extra yields the first
                // MediaType constant rather than ALL.
                if (index >= 0) MediaType.values()[index] else MediaType.ALL
            } ?: MediaType.ALL
            isFromCamera = intent?.extras?.getBoolean("param5media", false) ?: false
            isSingleSelect = intent?.extras?.getBoolean("param3media", false) ?: false

            // Tabs react to touches differently while loading
            viewModel.isLoading.observeLiveData(this) {
                val listener = when (it) {
                    true -> TabTouchListener(2)
                    else -> TabTouchListener(3)
                }
                // The tab views live inside the TabLayout's first child, which is cast to
                // LinearLayout. Each view there gets the same listener, and it is replaced on
                // every loading change.
                binding.tabLayout.getChildAt(0).let { view ->
                    view as LinearLayout
                    (0 until view.childCount).forEach { i ->
                        view.getChildAt(i).setOnTouchListener(listener)
                    }
                }
            }

            viewModel.showingLiveData.observeLiveData(this) {
                // In single-select mode the value goes back under "MediaUrl" with RESULT_OK and
                // the activity closes. Otherwise it is passed to UploadActivity as "param13media"
                // and this screen stays open.
                if (isSingleSelect) {
                    val intent = Intent()
                    intent.putExtra("MediaUrl", it)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    val intent = Intent(this, UploadActivity::class.java)
                    intent.putExtra("param13media", it)
                    startActivity(intent)
                }
            }
            // A list of several selections always opens UploadActivity, whatever isSingleSelect
            // is.
            viewModel.mediaLiveData.observeLiveData(this) {
                val intent = Intent(this, UploadActivity::class.java)
                intent.putStringArrayListExtra("UPLOAD_MULTIPLE_MEDIA", it)
                startActivity(intent)
            }

            // ALL and GALLERY share the mixed loader. LIVE and any other type start no load.
            when (mediaType) {
                MediaType.ALL, MediaType.GALLERY ->
                    viewModel?.loadMedia()
                MediaType.VIDEO ->
                    viewModel?.loadAllVideos()
                MediaType.PHOTO ->
                    viewModel?.loadAllImages()
                else -> {}
            }

            viewModel?.setSelectedMedia(mediaType)

            // The button hides itself before back navigation runs.
            binding.backButton.apply {
                show()
                setImageResource(R.drawable.ic_back_white)
                onClick {
                    hide()
                    onBackPressed()
                }
            }

            // The gallery fragment receives the same media type as an enum argument. Its container
            // is shown here and may be hidden again by the tab setup below.
            val fragment: Fragment = GalleryFragment()
            fragment.arguments = Bundle().apply {
                putEnum("param1gallery", mediaType)
            }
            replaceFragment(fragment, binding.contentGallery.id)
            binding.contentGallery.show()

            val tabStreaming = binding.tabLayout.newTab()
                .apply { text = getString(R.string.mem_streaming) }
            val tabGallery = binding.tabLayout.newTab()
                .apply { text = getString(R.string.mem_gallery) }
            binding.tabLayout.apply {
                // For example, a signed-in user in GALLERY mode who did not come from the camera
                // gets both tabs with streaming selected and the hint shown. An anonymous user in
                // the same mode gets a fixed gallery-only tab and the gallery container hidden.
                when (mediaType) {
                    MediaType.ALL -> {
                        tabMode = TabLayout.MODE_FIXED
                        addTab(tabGallery)
                        viewModel?.toggleIsShowing(true)
                        selectTab(tabGallery)
                        binding.contentGallery.hide()
                    }
                    MediaType.GALLERY -> {
                        val isAnonymous = AppSettings.isAnonymous
                        if (!isAnonymous) addTab(tabStreaming)
                        else tabMode = TabLayout.MODE_FIXED
                        addTab(tabGallery)
                        viewModel?.toggleIsShowing(isFromCamera || isAnonymous)
                        if (!isAnonymous && !isFromCamera) {
                            binding.hintText?.show()
                            selectTab(tabStreaming)
                            // Posted so the runnable runs on a later UI-thread pass, after the
                            // tabs added here exist.
                            post(TabScrollRunnable(this@MediaActivity, 0))
                        } else {
                            binding.hintText?.hide()
                            selectTab(tabGallery)
                            binding.contentGallery.hide()
                        }
                    }
                    MediaType.LIVE -> {
                        addTab(tabStreaming)
                        binding.hintText?.show()
                        selectTab(tabStreaming)
                        tabMode = TabLayout.MODE_FIXED
                        post(TabScrollRunnable(this@MediaActivity, 1))
                    }
                    else -> {}
                }
                // Registered after the initial selectTab calls, so those programmatic selections
                // do not reach this listener.
                addOnTabSelectedListener(MediaTabListener(this@MediaActivity))
            }

            // The camera fragment is attached for every media type, including ones that start no
            // gallery load.
            val cameraFragment: Fragment = CameraFragment()
            replaceFragment(cameraFragment, binding.cameraContainer.id)
        }
    }

}
