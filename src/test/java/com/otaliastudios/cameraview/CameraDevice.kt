package com.otaliastudios.cameraview

import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.size.Size

/**
 * The camera device, which Robolectric lacks: a picture "taken" by the device reaches the view's listeners as
 * the library delivers it (shutter, then the JPEG).
 */
object CameraDevice {
    fun deliverPicture(view: CameraView, jpeg: ByteArray, width: Int = 4, height: Int = 3) {
        val result = PictureResult(PictureResult.Stub().apply {
            data = jpeg
            format = PictureFormat.JPEG
            size = Size(width, height)
            facing = view.facing
        })
        view.mListeners.toList().forEach {
            it.onPictureShutter()
            it.onPictureTaken(result)
        }
    }
}
