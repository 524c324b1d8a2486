/*
 * Hold the camera screen's views as view-binding classes, each built from views that are passed in
 * already found. CameraFragmentBinding holds the two control bindings as its included layouts, so
 * their views are reached through it. Each getRoot returns the private rootView the binding was
 * built with.
 */
package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.otaliastudios.cameraview.CameraView

class CameraBottomControlsBinding(
    private val rootView: LinearLayout,
    val layout: LinearLayout,
    val ivBtnFlash: AppCompatImageView,
    val ivBtnTakePicture: AppCompatImageView,
    val ivBtnTurnCamera: AppCompatImageView,
) : ViewBinding {
    override fun getRoot() = rootView
}

class CameraButtonControlsBinding(
    private val rootView: FrameLayout,
    val tvRecordTime: AppCompatTextView,
    val tvRewardText: AppCompatTextView,
) : ViewBinding {
    override fun getRoot() = rootView
}

class CameraFragmentBinding(
    private val rootView: FrameLayout,
    val camera: CameraView,
    val includedCameraBottomControls: CameraBottomControlsBinding,
    val includedCameraButtonControls: CameraButtonControlsBinding,
    val overlayCamera: View,
    val topPanel: View,
) : ViewBinding {
    override fun getRoot() = rootView
}
