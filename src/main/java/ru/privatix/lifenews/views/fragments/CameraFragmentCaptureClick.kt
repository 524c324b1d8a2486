/*
 * Handles a tap on the capture button according to fragment.mediaType. For LIVE it resets the
 * controls and then either restarts the preview or shows an orientation dialog. For PHOTO it works
 * only while the fragment is neither capturing nor processing. In that case it either leaves VIDEO
 * mode through a paid or free start followed by a ModeSwitchRunnable, or it takes a picture. Any
 * other media type, including null, does nothing.
 */
package ru.privatix.lifenews.views.fragments

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.otaliastudios.cameraview.controls.Mode
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.CoroutineScopes
import ru.privatix.lifenews.domain.api.ModeSwitchRunnable
import ru.privatix.lifenews.models.MediaType

class CameraFragmentCaptureClick(private val fragment: CameraFragment) : Function1<AppCompatImageView, Unit> {
    override fun invoke(it: AppCompatImageView) {
        when (fragment.mediaType) {
            MediaType.LIVE -> {
                fragment.resetControls()
                val rotation = fragment.rotation
                // Rotation 90 or 270 takes the landscape branch, which stops the preview and then
                // restarts it. Rotation 0 or 180 takes the dialog branch.
                if (rotation != 0 && rotation != 180) {
                    fragment.stopPreview()
                    fragment.restartPreview()
                } else {
                    // Portrait orientation: ask the user to rotate the device first
                    fragment.context?.let {
                        // A null context skips the dialog, so in portrait nothing happens after
                        // the reset.
                        val alertDialog = AlertDialog.Builder(it, R.style.MyDialogTheme)
                        // The view is inflated with a null parent. If the activity is null, the
                        // dialog is shown without the custom view.
                        val dialogView = fragment.activity?.layoutInflater?.inflate(R.layout.orientation_confirmation_dialog, null)
                        dialogView?.let {
                            alertDialog.setView(it)
                        }
                        // DialogClickHandler's camera role: release the camera, refresh the state, then dismiss.
                        alertDialog.setPositiveButton(fragment.getString(R.string.mem_understand)) { dialog, _ ->
                            fragment.releaseCamera()
                            fragment.updateState()
                            dialog.dismiss()
                        }
                        // A non-cancelable dialog can be closed only by its positive button, so
                        // releaseCamera and updateState always run before it is dismissed.
                        alertDialog.setCancelable(false)
                        alertDialog.create()
                        alertDialog.show()
                    }
                }
            }
            MediaType.PHOTO -> {
                if (!fragment.isCapturing && !fragment.isProcessing) {
                    when (fragment.binding.camera.mode) {
                        Mode.VIDEO -> {
                            if (fragment.binding.camera.mode != Mode.PICTURE) {
                                fragment.binding.camera.mode = Mode.PICTURE
                            }

                            // A PHOTO product with price above zero requests payment, for example
                            // price 50 calls requestPayment(50). A null product list, no PHOTO
                            // product, a null price or a price of zero or less all lead to
                            // startFreeCapture.
                            val products = CoroutineScopes.products
                            val payable = products?.find { it.mediaType == MediaType.PHOTO }
                            if (payable != null) {
                                val price = payable.price
                                if (price != null) {
                                    if (price > 0) {
                                        fragment.requestPayment(price)
                                    } else {
                                        fragment.startFreeCapture()
                                    }
                                } else {
                                    fragment.startFreeCapture()
                                }
                            } else {
                                fragment.startFreeCapture()
                            }

                            // Posted after the payment decision on every VIDEO-mode tap, whichever
                            // start method was called.
                            fragment.binding.camera.post(ModeSwitchRunnable(fragment, 2))
                        }
                        else -> {
                            // Any mode other than VIDEO takes a picture.
                            fragment.binding.camera.takePicture()
                        }
                    }
                    // Runs after either mode branch, but only when the capture guard allowed the
                    // tap.
                    fragment.resetControls()
                }
            }
            else -> {}
        }
    }
}
