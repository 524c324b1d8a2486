/*
 * An image click handler that shows a PIN options dialog on the safety fragment's child fragment
 * manager. CHANGE opens a new PIN setup screen, and REMOVE sends a removal request and clears the
 * stored PIN.
 */
package ru.privatix.lifenews.views.fragments

import android.widget.ImageView
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.usecases.BaseUseCase as BaseUseCase2
import ru.privatix.lifenews.domain.api.PinRemoveRequest
import ru.privatix.lifenews.views.activities.SettingsActivity

internal class PinOptionsClickHandler(private val fragment: SettingsSafetyFragment) : Function1<ImageView, Unit> {

    override fun invoke(it: ImageView) {
        PinOptionsFragment.showOptionsDialog(
            fragment.childFragmentManager,
            listOf(OptionsAction.CHANGE, OptionsAction.REMOVE)
        ) {
            // Inside this callback, it is the chosen OptionsAction and shadows the clicked
            // ImageView.
            when (it) {
                OptionsAction.CHANGE -> {
                    val setupFragment = SettingsPincodeSetupFragment()
                    (fragment.activity as? SettingsActivity)?.openFragment(setupFragment)
                }
                OptionsAction.REMOVE -> {
                    // The callback reloads the profile through the fragment's userViewModel.
                    BaseUseCase2.enqueueWithDefaultError(PinRemoveRequest()) {
                        fragment.userViewModel.loadProfile(null)
                    }
                    // The stored PIN is cleared right after enqueuing and does not wait for the
                    // request's callback.
                    AppSettings.encryptedPin = ""
                }
                else -> {}
            }
        }
    }
}
