package ru.privatix.lifenews.domain.api

import ru.privatix.lifenews.views.fragments.CameraFragment

/** Posted after the camera's mode changed: the controls follow the new mode. */
class ModeSwitchRunnable(private val fragment: CameraFragment, private val mode: Int) : Runnable {
    override fun run() {
        fragment.resetControls()
    }
}
