/*
 * Switches the camera between back and front facing on a tap. The fragment's isCameraSwitching
 * flag is set to true at the start of every accepted tap, so further taps do nothing while it
 * stays set. The toggle runs only when the fragment is not capturing.
 */
package ru.privatix.lifenews.views.fragments

import androidx.appcompat.widget.AppCompatImageView
import com.otaliastudios.cameraview.controls.Facing

class CameraFragmentCameraSwitchClick(private val fragment: CameraFragment) : Function1<AppCompatImageView, Unit> {
    override fun invoke(it: AppCompatImageView) {
        if (!fragment.isCameraSwitching) {
            fragment.isCameraSwitching = true
            if (!fragment.isCapturing) {
                val camera = fragment.binding.camera
                when (camera.facing) {
                    Facing.BACK -> camera.setFacing(Facing.FRONT)
                    Facing.FRONT -> camera.setFacing(Facing.BACK)
                    else -> { }
                }
                val facingAfterToggle = camera.facing
                // cameraSwitchRunnable is posted on the camera view to run 2000 ms after the
                // toggle. Facings other than BACK and FRONT are left as they are.
                fragment.binding.camera.postDelayed(fragment.cameraSwitchRunnable, 2000)
            }
        }
    }
}
