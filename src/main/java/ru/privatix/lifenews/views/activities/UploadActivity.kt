/*
 * Lets a user review picked photos or videos, add a title, description and location, and start
 * their upload. onCreate binds the layout by hand, then shows either a single preview or a
 * swipeable slider, depending on how many paths the intent carries. It also wires the offer text,
 * the anonymous-login prompt, the location picker and the upload button. A tap on upload turns
 * each path into a MaterialSavedModel and hands it to the anonymous view model, or to
 * MaterialStorage plus MediaUploadService. The screen then moves to a progress or main screen.
 * Three flags gate the button through updateSubmitButton, and the progress popup's listener
 * follows the resume and pause cycle.
 */
package ru.privatix.lifenews.views.activities

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import coil.load
import coil.transform.RoundedCornersTransformation
import kotlinx.serialization.builtins.ListSerializer

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout

import java.io.File

import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.PickMediaContract
import ru.privatix.lifenews.domain.api.ActivityUploadBinding
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.data.repository.AuthManagerImpl
import ru.privatix.lifenews.domain.api.DialogClickListener
import ru.privatix.lifenews.domain.api.DialogConfirmListener
import ru.privatix.lifenews.domain.api.DialogHost
import ru.privatix.lifenews.domain.api.LinkSpan
import ru.privatix.lifenews.domain.api.MaterialStorage
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.domain.api.OfferCheckListener
import ru.privatix.lifenews.domain.api.TextChangeListener
import ru.privatix.lifenews.domain.api.UploadContentBinding
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.api.UploadPopupWindow
import ru.privatix.lifenews.domain.api.applyColor as changeColor
import ru.privatix.lifenews.domain.api.hide as gone
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.domain.api.show as visible
import ru.privatix.lifenews.domain.medialib.MediaUploadService
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.repositories.FileUploadRepository
import ru.privatix.lifenews.utils.extensions.dpToPx as dp
import ru.privatix.lifenews.utils.extensions.getScreenWidth
import ru.privatix.lifenews.utils.extensions.getThemeColor
import ru.privatix.lifenews.utils.extensions.isVideo
import ru.privatix.lifenews.viewmodels.AuthViewModel
import ru.privatix.lifenews.viewmodels.MaterialAnonimViewModel
import ru.privatix.lifenews.viewmodels.MaterialViewModel
import ru.privatix.lifenews.views.adapters.MediaSliderAdapter
import ru.privatix.lifenews.views.custom.DynamicHeightImageView

/**
 * Activity that collects the text fields for pending media and hands them to the upload path. The
 * suppression covers deprecated platform calls it makes, such as onBackPressed.
 */
@Suppress("DEPRECATION")
class UploadActivity : BaseActivity(), DialogHost {
    /**
     * Set in onCreate from hand-built bindings. Reading either one before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityUploadBinding
    /**
     * The included content part of binding, kept separately so the many view lookups below need no
     * cast.
     */
    lateinit var contentUploadBinding: UploadContentBinding

    /**
     * Path from the "param13media" extra, used in single mode. The upload and preview-tap handlers
     * dereference it with !!, so single mode expects it to be present.
     */
    var mediaPath: String? = null
    /**
     * Paths from the "UPLOAD_MULTIPLE_MEDIA" extra. Only a list of two or more switches the screen
     * to multiple mode.
     */
    var multipleMediaPaths: ArrayList<String>? = null
    /**
     * Chosen once in onCreate and read at tap time by the upload handler to decide which materials
     * to build.
     */
    var isMultipleMode = false
    val materialViewModel: MaterialViewModel by viewModels()
    val materialAnonimViewModel: MaterialAnonimViewModel by viewModels()
    /**
     * Profile id taken at creation time and copied into every material built here; it is null when
     * no profile is stored.
     */
    var userId: String? = null
    /**
     * Created in onCreate. Its listener is attached in onResume and cleared in onPause and
     * onDestroy.
     */
    var progressDialog: UploadPopupWindow? = null
    val authViewModel: AuthViewModel by viewModels()

    /**
     * Screen width, computed on first read and reused as the target size for both preview loaders.
     * On a 1080-pixel-wide screen, both the video cover and the image request 1080.
     */
    val requestedSize: Int by lazy {
        this.getScreenWidth()
    }
    /**
     * Conditions for enabling upload; all three must be true at the same time.
     */
    var titleFilled = false
    var descriptionFilled = false
    var offerAccepted = false

    /**
     * Recomputes the button state from the three flags. With title and description filled but the
     * offer unchecked, the button stays disabled.
     */
    fun updateSubmitButton() {
        contentUploadBinding.btnUpload.isEnabled = titleFilled && descriptionFilled && offerAccepted
    }

    /**
     * Binds views, fills the preview, then installs every listener. The click handlers read fields
     * such as isMultipleMode and mediaPath when tapped, not when installed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bind the layout views; a missing view fails with its resource name
        val root = layoutInflater.inflate(R.layout.activity_upload, null, false)
        // The content part comes from an included layout, so its children are looked up inside
        // includedView rather than in root.
        val includedView = ViewBindings.findChildViewById<View>(root, R.id.includedContentUpload)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.includedContentUpload))
        // Lookups whose result is discarded still throw when the view is absent. A layout lacking
        // btnLocation, content, content_linear_layout or the three text input layouts therefore
        // fails here at once.
        ViewBindings.findChildViewById<ImageView>(includedView, R.id.btnLocation)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.btnLocation))
        val btnUpload = ViewBindings.findChildViewById<AppCompatTextView>(includedView, R.id.btnUpload)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.btnUpload))
        val cbOfferta = ViewBindings.findChildViewById<AppCompatCheckBox>(includedView, R.id.cbOfferta)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.cbOfferta))
        ViewBindings.findChildViewById<FrameLayout>(includedView, R.id.content)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.content))
        ViewBindings.findChildViewById<LinearLayout>(includedView, R.id.content_linear_layout)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.content_linear_layout))
        val etDescription = ViewBindings.findChildViewById<EditText>(includedView, R.id.etDescription)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.etDescription))
        val etLocation = ViewBindings.findChildViewById<EditText>(includedView, R.id.etLocation)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.etLocation))
        val etTitle = ViewBindings.findChildViewById<EditText>(includedView, R.id.etTitle)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.etTitle))
        val flMultiplePreview = ViewBindings.findChildViewById<RelativeLayout>(includedView, R.id.flMultiplePreview)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.flMultiplePreview))
        val flSinglePreview = ViewBindings.findChildViewById<FrameLayout>(includedView, R.id.flSinglePreview)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.flSinglePreview))
        val ivPlay = ViewBindings.findChildViewById<ImageView>(includedView, R.id.ivPlay)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.ivPlay))
        val ivPreview = ViewBindings.findChildViewById<DynamicHeightImageView>(includedView, R.id.ivPreview)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.ivPreview))
        val scroll = ViewBindings.findChildViewById<NestedScrollView>(includedView, R.id.scroll)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.scroll))
        val sliderTabs = ViewBindings.findChildViewById<TabLayout>(includedView, R.id.sliderTabs)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.sliderTabs))
        ViewBindings.findChildViewById<TextInputLayout>(includedView, R.id.tlDescription)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.tlDescription))
        ViewBindings.findChildViewById<TextInputLayout>(includedView, R.id.tlLocation)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.tlLocation))
        ViewBindings.findChildViewById<TextInputLayout>(includedView, R.id.tlTitle)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.tlTitle))
        val tvActionLoginAnonym = ViewBindings.findChildViewById<AppCompatTextView>(includedView, R.id.tvActionLoginAnonym)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.tvActionLoginAnonym))
        val tvLoginAnonymHint = ViewBindings.findChildViewById<AppCompatTextView>(includedView, R.id.tvLoginAnonymHint)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.tvLoginAnonymHint))
        val tvOfferta = ViewBindings.findChildViewById<TextView>(includedView, R.id.tvOfferta)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.tvOfferta))
        // The included layout's root must be a FrameLayout, or this cast throws
        // ClassCastException.
        val includedLayout = includedView as FrameLayout
        val viewPagerSlider = ViewBindings.findChildViewById<ViewPager2>(includedView, R.id.viewPagerSlider)
            ?: throw NullPointerException("Missing required view with ID: " + includedView.resources.getResourceName(R.id.viewPagerSlider))
        // Argument order must match the UploadContentBinding constructor; includedLayout fills two
        // of its positions.
        val contentBinding = UploadContentBinding(
            includedLayout, btnUpload, cbOfferta, etDescription, etLocation, etTitle, flMultiplePreview,
            flSinglePreview, ivPlay, ivPreview, scroll, sliderTabs, tvActionLoginAnonym, tvLoginAnonymHint,
            tvOfferta, includedLayout, viewPagerSlider
        )
        val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.toolbar))

        // root must be a CoordinatorLayout. From here on the binding is the single source for the
        // toolbar and content views.
        binding = ActivityUploadBinding(root as CoordinatorLayout, contentBinding, toolbar)
        setContentView(binding.root)
        // Must run before the supportActionBar block below. Without it supportActionBar is null,
        // and the title and back icon would be silently skipped.
        setSupportActionBar(binding.toolbar as Toolbar)
        contentUploadBinding = binding.includedContentUpload as UploadContentBinding

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.mem_description)
            setHomeAsUpIndicator(R.drawable.ic_back_grey)
        }

        (binding.toolbar as Toolbar).changeColor("#ffffff")


        // A missing extra yields null. With no path in single mode, nothing is loaded into the
        // preview.
        mediaPath = intent?.getStringExtra("param13media")
        multipleMediaPaths = intent?.getStringArrayListExtra("UPLOAD_MULTIPLE_MEDIA")
        userId = AppSettings.userProfileModel?.id
        // Null, empty and one-element lists all fall into single mode, where the list is ignored
        // and only mediaPath is shown. A list of three paths selects the slider instead.
        if (multipleMediaPaths.isNullOrEmpty() || (multipleMediaPaths?.size ?: 0) < 2) {
            isMultipleMode = false
            contentUploadBinding.flMultiplePreview?.gone()
            contentUploadBinding.flSinglePreview?.visible()
            mediaPath?.let { path ->
                val isVideo = path.isVideo()
                val size = requestedSize
                // Videos get a cover frame plus a play icon, while images are decoded straight
                // from the file. Both use 8 dp corner rounding converted to pixels and the lazy
                // screen width as the size.
                if (isVideo) {
                    contentUploadBinding.ivPlay.visible()
                    FileUploadRepository.instance.getVideoCoverLocal(
                        path,
                        contentUploadBinding.ivPreview,
                        size,
                        8.dp(this),
                    )
                } else {
                    contentUploadBinding.ivPlay.gone()
                    // Coil loads the file asynchronously and applies the rounding and size set in
                    // this request block. this@UploadActivity is needed because this inside the
                    // block is the request builder.
                    contentUploadBinding.ivPreview.load(File(path)) {
                        transformations(RoundedCornersTransformation(8.dp(this@UploadActivity).toFloat()))
                        this.size(size)
                    }
                }
            }
        } else {
            contentUploadBinding.flMultiplePreview?.visible()
            contentUploadBinding.flSinglePreview?.gone()
            isMultipleMode = true
            val paths = multipleMediaPaths
            // A local copy is taken because a mutable property cannot be smart-cast to non-null.
            // This branch is only reached with two or more paths, so the check does not skip here.
            if (paths != null) {
                val sliderAdapter = MediaSliderAdapter().apply {
                    items = paths
                }
                contentUploadBinding.viewPagerSlider.adapter = sliderAdapter
                // attach needs the pager's adapter already set, which is why the adapter is
                // assigned just above. The empty lambda leaves the tabs untitled, one per page.
                TabLayoutMediator(contentUploadBinding.sliderTabs, contentUploadBinding.viewPagerSlider) { _, _ -> }.attach()
            }
        }

        // offerta
        val offertaView = contentUploadBinding.tvOfferta
        // The link covers characters 35 to 41 of the offer text, since end index 42 is exclusive.
        // The text must be at least 42 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        val offertaText = SpannableString(offertaView.text)
        val linkSpan = LinkSpan(offertaView, this, 0)
        offertaText.setSpan(linkSpan, 35, 42, 33)
        // The same range is underlined and tinted with the theme's secondary text color, so the
        // link stands out from the rest of the sentence.
        val linkColor = getThemeColor(this, android.R.attr.textColorSecondary)
        offertaText.setSpan(UnderlineSpan(), 35, 42, 18)
        offertaText.setSpan(ForegroundColorSpan(linkColor), 35, 42, 18)
        offertaView.text = offertaText
        // LinkMovementMethod is what lets clickable spans in this text react to taps.
        offertaView.movementMethod = LinkMovementMethod.getInstance()
        contentUploadBinding.cbOfferta.setOnCheckedChangeListener(OfferCheckListener(this, 2))

        contentUploadBinding.btnUpload.apply {
            // The button starts disabled, and only updateSubmitButton turns it on.
            isEnabled = false
            onClick {
                // Shared upload state is reset before every submission, in both modes.
                MaterialStorage.pending = emptyList()
                AppSettings.anonimUploadState = ""
                if (isMultipleMode) {
                    // The button is switched off at once and stays off while this handler builds
                    // and sends the materials, before the screen finishes.
                    this.isEnabled = false
                    val AnonymEnabled = AppSettings.isAnonymous
                    // Each path becomes its own material sharing the same title, description,
                    // location, coordinates and anonymous flag. Only mediaType differs: it is
                    // "video" when isVideo says so and "photo" otherwise. Two paths, one clip and
                    // one picture, give one "video" entry and one "photo" entry.
                    val materials = multipleMediaPaths?.map { path ->
                        MaterialSavedModel(
                            title = contentUploadBinding.etTitle.getText().toString(),
                            userId = userId,
                            mediaType = if (path.isVideo()) "video" else "photo",
                            description = contentUploadBinding.etDescription.getText().toString(),
                            locationUsr = contentUploadBinding.etLocation.getText().toString(),
                            createdAt = System.currentTimeMillis(),
                            lat = AppSettings.lat.toDouble(),
                            lon = AppSettings.lon.toDouble(),
                            localPath = path,
                            isAnonymous = AnonymEnabled,
                        )
                    } ?: emptyList()

                    // Anonymous uploads pass the whole list to the anonymous view model. Otherwise
                    // the materials are stored locally and the upload service is started with one
                    // Media per material.
                    if (AnonymEnabled) {
                        materialAnonimViewModel.uploadMaterials(ArrayList(materials))
                    } else {
                        val viewModel = materialViewModel
                        // Each localPath was set from a non-null path above, so the elvis fallback
                        // is not taken here.
                        val uploadMaterials = materials.map { material ->
                            Media(
                                loadRequest = UploadParams(
                                    path = material.localPath ?: "",
                                    isAnonymous = material.isAnonymous
                                )
                            )
                        }
                        MaterialStorage.addMaterials(materials)
                        MediaUploadService.startUpload(viewModel.application, uploadMaterials)
                    }

                    // Both modes report the same start event to Adjust and Firebase Analytics.
                    // When firebaseAnalytics is null, the log call is skipped.
                    Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN"))

                    AuthManagerImpl.firebaseAnalytics?.logEvent("start_upload", Bundle())

                    // Anonymous users go to the progress screen. Others return to MainActivity,
                    // where FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an
                    // existing instance.
                    if (AnonymEnabled) {
                        // při anonymním uploadu přejít na progress activity
                        this@UploadActivity.startActivity(Intent(this@UploadActivity, UploadProgressActivity::class.java))
                    } else {
                        this@UploadActivity.startActivity(Intent(this@UploadActivity, MainActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        })
                    }
                    // finish closes this screen so back navigation does not return to the
                    // submitted form.
                    finish()
                } else {
                    this.isEnabled = false
                    val AnonymEnabled = AppSettings.isAnonymous
                    // Single mode builds one material from mediaPath; mediaPath!! throws if the
                    // screen was opened without a path.
                    val material = MaterialSavedModel(
                        title = contentUploadBinding.etTitle.getText().toString(),
                        userId = userId,
                        mediaType = if (mediaPath!!.isVideo()) "video" else "photo",
                        description = contentUploadBinding.etDescription.getText().toString(),
                        locationUsr = contentUploadBinding.etLocation.getText().toString(),
                        createdAt = System.currentTimeMillis(),
                        lat = AppSettings.lat.toDouble(),
                        lon = AppSettings.lon.toDouble(),
                        localPath = mediaPath,
                        isAnonymous = AnonymEnabled,
                    )

                    if (AnonymEnabled) {
                        materialAnonimViewModel.uploadMaterials(arrayListOf(material))
                    } else {
                        val viewModel = materialViewModel
                        // The pending list is kept as JSON in settings. A non-empty string is
                        // decoded, the new material is inserted first at index 0, and the list is
                        // saved back. With two stored items the saved list holds three, the new
                        // one first. When nothing is stored, decoding is skipped and a one-item
                        // list is saved. Malformed JSON makes decodeFromString throw out of this
                        // click handler.
                        val savedJson = AppSettings.pendingMaterials
                        if (savedJson.length > 0) {
                            val materialsLocal = MaterialStorage.json.decodeFromString(
                                ListSerializer(MaterialSavedModel.serializer()),
                                savedJson
                            ).toMutableList()
                            materialsLocal.add(0, material)
                            MaterialStorage.save(materialsLocal)
                        } else {
                            MaterialStorage.save(listOf(material))
                        }
                        // Only the new material is sent to the service, even when the saved list
                        // also holds earlier ones.
                        MediaUploadService.startUpload(
                            viewModel.application,
                            listOf(
                                Media(
                                    loadRequest = UploadParams(
                                        path = material.localPath ?: "",
                                        isAnonymous = material.isAnonymous,
                                    )
                                )
                            )
                        )
                    }

                    Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN"))

                    AuthManagerImpl.firebaseAnalytics?.logEvent("start_upload", Bundle())

                    if (AnonymEnabled) {
                        // při anonymním uploadu přejít na progress activity
                        this@UploadActivity.startActivity(Intent(this@UploadActivity, UploadProgressActivity::class.java))
                    } else {
                        this@UploadActivity.startActivity(Intent(this@UploadActivity, MainActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        })
                    }
                    finish()
                }

            }
        }
        contentUploadBinding.etTitle.addTextChangedListener(TextChangeListener(this, 0))
        contentUploadBinding.etDescription.addTextChangedListener(TextChangeListener(this, 1))
        contentUploadBinding.tvActionLoginAnonym.apply {
            // underline the login action inside the hint text
            val spannable: Spannable = SpannableString.valueOf(text)
            // The underline lands only on the first case-insensitive match of this resource
            // string.
            val substring = getString(R.string.action_login_anonym)
            // indexOf ignores case. If the substring is absent, start is -1 and setSpan throws.
            // The catch then yields the text without the underline, so the view keeps its text.
            val underlined: Spannable? = try {
                val start = spannable.indexOf(substring, 0, true)
                spannable.setSpan(UnderlineSpan(), start, substring.length + start, 33)
                spannable
            } catch (e: Exception) {
                Log.d(
                    "ViewExtensions",
                    "exception in setColorOfSubstring, text=" + spannable + ", substring=" + substring,
                    e
                )
                spannable
            }
            setText(underlined)
            onClick {
                // The dialog cannot be cancelled, so it closes only through its OK or Cancel
                // button. OK is handled by a DialogConfirmListener bound to this activity.
                AlertDialog.Builder(this@UploadActivity, R.style.MyDialogTheme).apply {
                    setTitle(R.string.confirm_dialog_anonym_login)
                    setMessage(R.string.confirm_dialog_anonym_login_text)
                    setPositiveButton(
                        this@UploadActivity.getString(R.string.mem_ok),
                        DialogConfirmListener(this@UploadActivity, 2)
                    )
                    setNegativeButton(this@UploadActivity.getString(R.string.mem_cancel), DialogClickListener(4))
                    setCancelable(false)
                    create()
                    show()
                }
            }
        }

        // The popup is created here, but it gets its listener only in onResume, which runs after
        // onCreate.
        progressDialog = UploadPopupWindow(this)
        // Anonymous users see neither the login hint nor its action. The action's click listener
        // stays installed, but the view is gone.
        if (AppSettings.isAnonymous) {
            contentUploadBinding.tvLoginAnonymHint.gone()
            contentUploadBinding.tvActionLoginAnonym.gone()
        }
        // Tapping the single preview opens a detail viewer for the same media, packing the current
        // form text into a fresh material. In multiple mode the single preview is hidden, so this
        // tap cannot occur there.
        contentUploadBinding.ivPreview.onClick {
            val material = MaterialSavedModel(
                title = contentUploadBinding.etTitle.getText().toString(),
                userId = userId,
                mediaType = if (mediaPath!!.isVideo()) "video" else "photo",
                description = contentUploadBinding.etDescription.getText().toString(),
                locationUsr = contentUploadBinding.etLocation.getText().toString(),
                createdAt = System.currentTimeMillis(),
                lat = AppSettings.lat.toDouble(),
                lon = AppSettings.lon.toDouble(),
                localPath = mediaPath,
            )
            // mediaType is "photo" unless isVideo is true, so every video path goes to
            // VideoDetailActivity under its own extra key.
            if (material.mediaType == "photo") {
                startActivity(Intent(this, PhotoDetailActivity::class.java).apply {
                    putExtra("param13detailphotomedia", material)
                })
            } else {
                startActivity(Intent(this, VideoDetailActivity::class.java).apply {
                    putExtra("param13detailvideoomedia", material)
                })
            }
        }

        // location
        contentUploadBinding.etLocation.onClick {
            // The picker starts from whatever the field holds now, and its result arrives through
            // pickLocationLauncher.
            pickLocationLauncher.launch(contentUploadBinding.etLocation.getText().toString())
        }
    }
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as registerForActivityResult requires.
     */
    val pickLocationLauncher =
        // CameraMoveCallback's role here: the chosen address fills the location field; a null result
        // leaves it untouched.
        registerForActivityResult(PickMediaContract()) { if (it != null) contentUploadBinding.etLocation.setText(it) }

    /**
     * The listener is cleared before the popup is dismissed, so the activity is no longer attached
     * to it when it closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.listener = null
        progressDialog?.dismiss()
    }

    /**
     * The listener is held only while the activity is resumed: onResume attaches it and onPause
     * detaches it again.
     */
    override fun onPause() {
        super.onPause()
        progressDialog?.listener = null
    }

    override fun onResume() {
        super.onResume()
        progressDialog?.listener = this
    }

    /**
     * The home arrow behaves like the back key. Handled ids return true, and any other id is
     * passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_support -> {}
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    companion object {
        const val DEFAULT_FLAG = 0
    }
}
