/*
 * Shows one saved material passed in through the launching intent: its date, title, description,
 * location, moderation status and media, which is a photo, an uploaded video or a stream. onCreate
 * builds the view binding by hand and fills the text fields. It then picks a media path from the
 * material's mediaType and, for streams, from its mediaStatus. Each video path adds one Video to
 * the Brightcove view, registers a VIDEO_SIZE_KNOWN listener and a custom media controller, and
 * lets a tap on the preview image or the play icon start playback. In landscape the action bar is
 * replaced by a close button and a title inside the layout.
 */
package ru.privatix.lifenews.views.activities

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import coil.load
import com.brightcove.player.appcompat.BrightcovePlayerActivity
import com.brightcove.player.event.EventListener
import com.brightcove.player.event.EventType
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView
import com.github.chrisbanes.photoview.PhotoView
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.MaterialDetailBinding
import ru.privatix.lifenews.domain.api.VideoSizeListener
import ru.privatix.lifenews.domain.api.getStringAndHide
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.domain.api.reveal
import ru.privatix.lifenews.domain.api.show
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.utils.extensions.formateDate
import ru.privatix.lifenews.utils.extensions.getScreenWidth
import ru.privatix.lifenews.utils.extensions.appendSizeToUrl
import ru.privatix.lifenews.utils.extensions.setTextOrHide

/**
 * Extends BrightcovePlayerActivity from the Brightcove appcompat package, which is what makes the
 * supportActionBar calls in onCreate available.
 */
class MaterialDetailActivity : BrightcovePlayerActivity() {
    /**
     * Screen width, computed once on first access; the same number goes to appendSizeToUrl and to
     * Coil's size(), so a 1080 px wide screen passes 1080 to both.
     */
    private val requestedSize by lazy {
        getScreenWidth()
    }

    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MaterialDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ivPlay, photoView and video are required in every layout variant
        binding = layoutInflater.inflate(R.layout.activity_material_detail, null, false).let { root ->
            fun missingView(id: Int) = NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )

            // Optional views stay nullable, so each later use goes through ?. and does nothing in
            // a layout variant that lacks the view.
            val frMedia = ViewBindings.findChildViewById<FrameLayout>(root, R.id.frMedia)
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
            // Only these three lookups throw; the NullPointerException names the missing id
            // through getResourceName, so a broken layout fails at launch rather than later.
            val ivPlay = ViewBindings.findChildViewById<ImageView>(root, R.id.ivPlay)
                ?: throw missingView(R.id.ivPlay)
            val llTitle = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llTitle)
            val photoView = ViewBindings.findChildViewById<PhotoView>(root, R.id.photoView)
                ?: throw missingView(R.id.photoView)
            val tvDescription = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDescription)
            val tvLocation = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvLocation)
            val tvStatus = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvStatus)
            val tvTimestamp = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTimestamp)
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
            val tvTitleR = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitleR)
            val video = ViewBindings.findChildViewById<BrightcoveExoPlayerTextureVideoView>(root, R.id.video)
                ?: throw missingView(R.id.video)

            // Arguments are positional and must follow MaterialDetailBinding's constructor order;
            // swapping two views of the same type, such as two AppCompatTextViews, would still
            // compile but wire the wrong widget.
            MaterialDetailBinding(
                root,
                frMedia,
                ivClose,
                ivPlay,
                llTitle,
                photoView,
                tvDescription,
                tvLocation,
                tvStatus,
                tvTimestamp,
                tvTitle,
                tvTitleR,
                video,
                0
            )
        }
        // The findViewById call below only finds views after the inflated root is attached here.
        setContentView(binding.root)

        // LinkMovementMethod lets links inside the status text respond to taps; when the layout
        // has no tvStatus the lookup returns null and this is skipped.
        findViewById<AppCompatTextView>(R.id.tvStatus)?.run {
            movementMethod = LinkMovementMethod.getInstance()
        }

        // In portrait this bar shows the mem_view title and a grey back arrow, whose tap reaches
        // onOptionsItemSelected as android.R.id.home.
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.mem_view))
            setHomeAsUpIndicator(R.drawable.ic_back_grey)
        }

        // Orientation is checked once, at creation; in landscape the hidden action bar's title and
        // back control are taken over by tvTitleR and ivClose.
        if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
            supportActionBar?.hide()

            binding.run {
                tvTitleR?.text = getString(R.string.mem_view)

                // The close icon calls onBackPressed, the same action the home arrow triggers in
                // portrait.
                ivClose?.run {
                    reveal()
                    onClick {
                        onBackPressed()
                    }
                }
            }
        }

        // The screen is closed when the material has nothing that could be shown
        intent.getParcelableExtra<MaterialSavedModel>("param13detailmedia")?.let { material ->
            binding.run {
                // A missing createdAt passes null to setTextOrHide, so formateDate only ever
                // receives a value; the pattern gives day, full month name, year, then 24-hour
                // time.
                tvTimestamp?.setTextOrHide(material.createdAt?.let { formateDate("dd MMMM yyyy, HH:mm", it) })
                tvTitle?.setTextOrHide(material.title)
                tvDescription?.setTextOrHide(material.description)
                tvLocation?.setTextOrHide(material.locationUsr)

                // Each known status prefers the material's statusMessage and falls back to a
                // string resource only when that is null or empty; any status not listed leaves
                // tvStatus as inflated.
                when (material.status) {
                    "created",
                    "accepted" -> {
                        tvStatus?.run {
                            text = if (!material.statusMessage.isNullOrEmpty()) {
                                material.statusMessage
                            } else {
                                // "created" and "accepted" share this branch and the same fallback
                                // string.
                                getStringAndHide(R.string.material_on_moderation)
                            }
                        }
                    }

                    "rejected" -> {
                        tvStatus?.run {
                            text = if (!material.statusMessage.isNullOrEmpty()) {
                                material.statusMessage
                            } else {
                                getStringAndHide(R.string.material_reject)
                            }
                            // Rejected and editor-accepted materials also get an icon at the start
                            // of the status text; the zeros mean no top, right or bottom drawable.
                            setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_reject_player,
                                0,
                                0,
                                0
                            )
                        }
                    }

                    "accepted_editor" -> {
                        tvStatus?.run {
                            text = if (!material.statusMessage.isNullOrEmpty()) {
                                material.statusMessage
                            } else {
                                getStringAndHide(R.string.material_accepted_editor)
                            }
                            setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_accepted_player,
                                0,
                                0,
                                0
                            )
                        }
                    }

                    "delayed" -> {
                        tvStatus?.run {
                            text = if (!material.statusMessage.isNullOrEmpty()) {
                                material.statusMessage
                            } else {
                                getStringAndHide(R.string.material_delayed)
                            }
                        }
                    }
                }

                // An unrecognised or null mediaType falls to the last branch and shows the error
                // placeholder; "photo" hides the video view, while "stream" and "video" set up
                // playback.
                when (material.mediaType) {
                    "stream" -> {
                        // A null cover skips this block entirely, leaving ivPlay and photoView as
                        // inflated; an empty cover hides the play icon and shows the stream
                        // placeholder without loading anything.
                        material.cover?.let { cover ->
                            if (cover.isNotEmpty()) {
                                ivPlay?.show()

                                photoView?.run {
                                    load(appendSizeToUrl(requestedSize, cover)) {
                                        size(requestedSize)
                                        placeholder(R.drawable.placeholder_stream)
                                    }
                                }
                            } else {
                                ivPlay?.hide()
                                photoView?.setImageResource(R.drawable.placeholder_stream)
                            }
                        }

                        // A "done" stream plays material.url; any other mediaStatus, null
                        // included, plays hlsUrl. When the chosen URL is null or blank, the video
                        // view is never filled or shown.
                        when (material.mediaStatus) {
                            "done" -> {
                                material.url?.takeUnless { it.isBlank() }?.let { url ->
                                    video?.also { zvuText ->
                                        val vide = Video.createVideo(url)
                                        zvuText.add(vide)
                                        // VideoSizeListener gets the activity, the video view and
                                        // a number that differs per path: 1 here, 2 on the hlsUrl
                                        // path and 0 for uploaded videos.
                                        zvuText.eventEmitter.on(
                                            EventType.VIDEO_SIZE_KNOWN,
                                            VideoSizeListener(this@MaterialDetailActivity, zvuText, 1)
                                        )

                                        // Both tap handlers do the same thing: start playback,
                                        // then hide the preview image and the play icon, whichever
                                        // of the two was tapped.
                                        photoView?.onClick {
                                            video?.start()
                                            it.hide()
                                            ivPlay?.hide()
                                        }

                                        ivPlay?.onClick {
                                            video?.start()
                                            photoView?.hide()
                                            it.hide()
                                        }

                                        video?.setMediaController(
                                            BrightcoveMediaController(
                                                video,
                                                R.layout.media_controller_custom
                                            )
                                        )

                                        // Reached only when a non-blank URL was found, so the view
                                        // stays as inflated otherwise.
                                        video?.show()
                                    }
                                }
                            }

                            else -> {
                                material.hlsUrl?.takeUnless { it.isBlank() }?.let { hlsUrl ->
                                    video?.also { zvuText ->
                                        val vide = Video.createVideo(hlsUrl)
                                        zvuText.add(vide)
                                        zvuText.eventEmitter.on(
                                            EventType.VIDEO_SIZE_KNOWN,
                                            VideoSizeListener(this@MaterialDetailActivity, zvuText, 2)
                                        )

                                        photoView?.onClick {
                                            video?.start()
                                            it.hide()
                                            ivPlay?.hide()
                                        }

                                        ivPlay?.onClick {
                                            video?.start()
                                            photoView?.hide()
                                            it.hide()
                                        }

                                        video?.setMediaController(
                                            BrightcoveMediaController(
                                                video,
                                                R.layout.media_controller_custom
                                            )
                                        )

                                        video?.show()
                                    }
                                }
                            }
                        }
                    }

                    "photo" -> {
                        // For photos, a null or blank url leaves photoView showing whatever the
                        // layout gives it; a failed or pending load shows placeholder_error rather
                        // than the stream placeholder.
                        video?.hide()

                        photoView?.apply {
                            material.url?.let { url ->
                                url.takeUnless { it.isBlank() }?.let {
                                    load(appendSizeToUrl(requestedSize, url)) {
                                        size(requestedSize)
                                        placeholder(R.drawable.placeholder_error)
                                    }
                                }
                            }
                        }
                    }

                    "video" -> {
                        // For uploaded videos the preview image is hidden up front, so the play
                        // icon over the video view is the visible way to start.
                        ivPlay?.show()
                        photoView?.hide()

                        (material.url ?: material.localPath)?.let { url ->
                            video?.let { zvuText ->
                                val vide = Video.createVideo(url)
                                // The URL is material.url when present, otherwise localPath; when
                                // both are null this whole block is skipped, so ivPlay stays shown
                                // with no click handler.
                                zvuText.add(vide)
                                zvuText.eventEmitter.on(
                                    EventType.VIDEO_SIZE_KNOWN,
                                    VideoSizeListener(this@MaterialDetailActivity, zvuText, 0)
                                )
                                // DID_PLAY hides the play icon however playback starts, including
                                // from the media controller, not only through the tap handlers
                                // below.
                                zvuText.eventEmitter.on(
                                    EventType.DID_PLAY,
                                    EventListener { binding.ivPlay.hide() }
                                )

                                zvuText.setMediaController(
                                    BrightcoveMediaController(
                                        video,
                                        R.layout.media_controller_custom
                                    )
                                )

                                zvuText.show()
                            }

                            // Same handler pair as the stream paths; since photoView is already
                            // hidden in this branch, ivPlay is the one a user can tap.
                            photoView?.onClick {
                                video?.start()

                                it.hide()
                                ivPlay?.hide()
                            }

                            ivPlay?.onClick {
                                video?.start()

                                photoView?.hide()
                                it.hide()
                            }
                        }
                    }

                    else -> photoView?.setImageResource(R.drawable.placeholder_error)
                }
            }
        } ?: run {
            // Runs when the intent has no "param13detailmedia" extra; the views were inflated but
            // none of the fields above were filled.
            finish()
        }
    }

    /**
     * Home presses call onBackPressed and return true to mark the item handled; any other id goes
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
