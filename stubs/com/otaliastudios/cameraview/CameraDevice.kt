// Plain stand-in for the camera device, which Robolectric lacks (no camera to open, no preview surface): the
// camera screen lays out CameraDeviceView, the library's CameraView on CameraDevice, the library's Camera1
// engine whose capture answers takePicture() with a placeholder picture, a JPEG of one solid colour. It reaches
// the view's listeners as the library delivers a picture: shutter, then the picture.
package com.otaliastudios.cameraview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.engine.Camera1Engine
import com.otaliastudios.cameraview.engine.CameraEngine
import com.otaliastudios.cameraview.size.Size
import java.io.ByteArrayOutputStream

class CameraDeviceView(context: Context, attrs: AttributeSet?) : CameraView(context, attrs) {
    override fun instantiateCameraEngine(engine: Engine, callback: CameraEngine.Callback): CameraEngine = CameraDevice(callback)
}

class CameraDevice(callback: CameraEngine.Callback) : Camera1Engine(callback) {
    override fun takePicture(stub: PictureResult.Stub) {
        val picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        stub.data = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        stub.size = Size(picture.width, picture.height)
        stub.format = PictureFormat.JPEG
        stub.facing = facing
        callback.dispatchOnPictureShutter(false)
        callback.dispatchOnPictureTaken(stub)
    }
}
