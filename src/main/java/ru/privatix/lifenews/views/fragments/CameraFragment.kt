package ru.privatix.lifenews.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.Surface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.io.File
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.CoroutineScopes
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.domain.api.show
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.viewmodels.GalleryViewModel
import ru.privatix.lifenews.views.activities.StreamingActivity

/**
 * The camera of the media screens (MediaActivity, AvatarActivity): a photo, or the start of a live stream
 * (LIVE, chosen on the streaming tab). A photo goes to the host as the gallery's pick (showingLiveData).
 */
class CameraFragment : Fragment(R.layout.fragment_camera) {
    enum class FLASH { ON, OFF, AUTO }

    val binding by viewBinding(CameraFragmentBindingFunction)
    private val galleryViewModel: GalleryViewModel by activityViewModels()

    var mediaType: MediaType? = MediaType.PHOTO
    private var flash = FLASH.AUTO
    val flashMode: FLASH
        get() = flash
    var isCameraSwitching = false
    var isCapturing = false
    var isProcessing = false
    /** What the task pays for the chosen media type; null when it is free. */
    var price: Int? = null

    val cameraSwitchRunnable = Runnable { isCameraSwitching = false }

    /** The screen's rotation in degrees (0, 90, 180, 270). */
    val rotation: Int
        get() = when (requireActivity().windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

    private val cameraListener = object : CameraListener() {
        override fun onPictureShutter() {
            isCapturing = true
        }

        override fun onPictureTaken(result: PictureResult) {
            isCapturing = false
            isProcessing = true
            val dir = requireContext().getExternalFilesDir("Pictures") ?: requireContext().filesDir
            result.toFile(File(dir, "IMG_${System.currentTimeMillis()}.jpg")) { file ->
                isProcessing = false
                if (file != null) galleryViewModel.showingLiveData.postValue(file.path)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.camera.setLifecycleOwner(viewLifecycleOwner)
        binding.camera.addCameraListener(cameraListener)
        val controls = binding.includedCameraBottomControls
        controls.ivBtnFlash.onClick { CameraFragmentFlashToggle(this)(controls.ivBtnFlash) }
        controls.ivBtnTakePicture.onClick { CameraFragmentCaptureClick(this)(controls.ivBtnTakePicture) }
        controls.ivBtnTurnCamera.onClick { CameraFragmentCameraSwitchClick(this)(controls.ivBtnTurnCamera) }
        // Taps on the overlay and the controls' strip stop there.
        binding.overlayCamera.onClick(CameraFragmentIgnoreView)
        controls.layout.onClick { CameraFragmentIgnoreLinearLayout(controls.layout) }
        setFlashMode(flashMode)
        galleryViewModel.selectedMedia.observe(viewLifecycleOwner) { CameraFragmentMediaTypeListener(this)(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            galleryViewModel.isShowingState.collect { updateOverlayVisibility(it) }
        }
        resetControls()
    }

    fun setFlashMode(mode: FLASH) {
        flash = mode
        binding.camera.flash = when (mode) {
            FLASH.ON -> Flash.ON
            FLASH.OFF -> Flash.OFF
            FLASH.AUTO -> Flash.AUTO
        }
        binding.includedCameraBottomControls.ivBtnFlash.setImageResource(
            when (mode) {
                FLASH.ON -> R.drawable.ic_flash_on
                FLASH.OFF -> R.drawable.ic_flash_off
                FLASH.AUTO -> R.drawable.ic_flash_auto
            }
        )
    }

    /** The task's reward for this media type, shown over the shutter. */
    fun requestPayment(price: Int) {
        this.price = price
        binding.includedCameraButtonControls.tvRewardText.text = getString(R.string.camera_reward, price)
        binding.includedCameraButtonControls.tvRewardText.show()
    }

    fun startFreeCapture() {
        price = null
        binding.includedCameraButtonControls.tvRewardText.hide()
    }

    /** Controls as the media type wants them: no flash for a stream; the timer hidden until a recording. */
    fun resetControls() {
        val controls = binding.includedCameraBottomControls
        if (mediaType == MediaType.LIVE) controls.ivBtnFlash.hide() else controls.ivBtnFlash.show()
        binding.includedCameraButtonControls.tvRecordTime.hide()
    }

    fun stopPreview() = binding.camera.close()

    /** The stream takes over the camera: StreamingActivity opens for the task being answered, if any. */
    fun restartPreview() {
        startActivity(Intent(requireContext(), StreamingActivity::class.java)
            .putExtra(StreamingActivity.EXTRA_TASK_ID, CoroutineScopes.taskId))
    }

    fun releaseCamera() = binding.camera.close()

    /** Back to the camera for the current media type. */
    fun updateState() {
        binding.camera.mode = if (mediaType == MediaType.LIVE) Mode.VIDEO else Mode.PICTURE
        resetControls()
        binding.camera.open()
    }
}
