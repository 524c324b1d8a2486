/*
 * Cycles the flash mode ON to OFF, OFF to AUTO and AUTO to ON on each tap, and ignores taps while
 * capturing. The when is exhaustive over FLASH, so a new value needs its own branch.
 */
package ru.privatix.lifenews.views.fragments

import androidx.appcompat.widget.AppCompatImageView
import ru.privatix.lifenews.views.fragments.CameraFragment.FLASH

class CameraFragmentFlashToggle(private val fragment: CameraFragment) : Function1<AppCompatImageView, Unit> {
    override fun invoke(it: AppCompatImageView) {
        if (!fragment.isCapturing) {
            val newFlashMode = when (fragment.flashMode) {
                FLASH.ON -> FLASH.OFF
                FLASH.OFF -> FLASH.AUTO
                FLASH.AUTO -> FLASH.ON
            }
            fragment.setFlashMode(newFlashMode)
        }
    }
}
