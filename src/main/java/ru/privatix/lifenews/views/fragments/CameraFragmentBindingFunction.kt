/*
 * Builds a CameraFragmentBinding from the fragment's root view by finding each required child by
 * ID. It also looks inside the two included control layouts for their own children. Each lookup is
 * nested inside the success of the one before it, so the first missing view drops out of the
 * nesting and reaches a throw. The variables id, controlId and buttonId always hold the last ID
 * tried, so the exception names the view that was missing. The casts require the root to be a
 * FrameLayout, the bottom controls a LinearLayout and the button controls a FrameLayout, and they
 * throw ClassCastException otherwise.
 */
package ru.privatix.lifenews.views.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.otaliastudios.cameraview.CameraView
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.CameraBottomControlsBinding
import ru.privatix.lifenews.domain.api.CameraButtonControlsBinding
import ru.privatix.lifenews.domain.api.CameraFragmentBinding

object CameraFragmentBindingFunction : Function1<View, CameraFragmentBinding> {
    override fun invoke(view: View): CameraFragmentBinding {
        var id = R.id.camera
        val camera = ViewBindings.findChildViewById<CameraView>(view, id)
        if (camera != null) {
            // If this include is missing, id already points at it, so the final throw reports
            // includedCameraBottomControls rather than camera.
            id = R.id.includedCameraBottomControls
            val bottomControls = ViewBindings.findChildViewById<View>(view, id)
            if (bottomControls != null) {
                val bottomControlsLayout = bottomControls as LinearLayout
                // Child lookups here are scoped to the included LinearLayout and not the root. For
                // example, if flash is found but ivBtnTakePicture is absent, controlId is
                // ivBtnTakePicture when the throw runs.
                var controlId = R.id.ivBtnFlash
                val flashButton = ViewBindings.findChildViewById<AppCompatImageView>(bottomControls, controlId)
                if (flashButton != null) {
                    controlId = R.id.ivBtnTakePicture
                    val takePictureButton = ViewBindings.findChildViewById<AppCompatImageView>(bottomControls, controlId)
                    if (takePictureButton != null) {
                        controlId = R.id.ivBtnTurnCamera
                        val turnCameraButton = ViewBindings.findChildViewById<AppCompatImageView>(bottomControls, controlId)
                        if (turnCameraButton != null) {
                            // The included LinearLayout fills both of the first two constructor
                            // slots.
                            val bottomControlsBinding = CameraBottomControlsBinding(
                                bottomControlsLayout, bottomControlsLayout, flashButton, takePictureButton, turnCameraButton
                            )
                            // The button controls are looked up only after all three bottom
                            // buttons are found, so a failure there never masks a bottom-control
                            // failure.
                            id = R.id.includedCameraButtonControls
                            val buttonControls = ViewBindings.findChildViewById<View>(view, id)
                            if (buttonControls != null) {
                                var buttonId = R.id.tvRecordTime
                                val recordTime = ViewBindings.findChildViewById<AppCompatTextView>(buttonControls, buttonId)
                                if (recordTime != null) {
                                    buttonId = R.id.tvRewardText
                                    val rewardText = ViewBindings.findChildViewById<AppCompatTextView>(buttonControls, buttonId)
                                    if (rewardText != null) {
                                        val buttonControlsBinding = CameraButtonControlsBinding(
                                            buttonControls as FrameLayout, recordTime, rewardText
                                        )
                                        id = R.id.overlayCamera
                                        val overlay = ViewBindings.findChildViewById<View>(view, id)
                                        if (overlay != null) {
                                            id = R.id.topPanel
                                            val topPanel = ViewBindings.findChildViewById<View>(view, id)
                                            if (topPanel != null) {
                                                return CameraFragmentBinding(
                                                    view as FrameLayout, camera, bottomControlsBinding,
                                                    buttonControlsBinding, overlay, topPanel
                                                )
                                            }
                                        }
                                        // Reached with id set to overlayCamera when the overlay is
                                        // missing, or to topPanel when only the top panel is
                                        // missing.
                                        throw missingView(view, id)
                                    }
                                }
                                throw missingView(buttonControls, buttonId)
                            }
                            throw missingView(view, id)
                        }
                    }
                }
                throw missingView(bottomControls, controlId)
            }
        }
        throw missingView(view, id)
    }

    /**
     * Builds the exception without throwing it, so every call site writes throw. getResourceName
     * turns the numeric ID into its full resource name for the message.
     */
    private fun missingView(parent: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
}
