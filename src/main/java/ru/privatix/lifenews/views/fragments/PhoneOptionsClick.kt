/*
 * Click handler for the phone row's options icon: it picks the phone's state from the cached
 * profile and shows an options dialog for that state, which PhoneOptionsHandler handles.
 */
package ru.privatix.lifenews.views.fragments

import android.widget.ImageView
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment.Companion.RequisiteState

internal class PhoneOptionsClick(
    private val fragment: SettingsSafetyFragment
) : (ImageView) -> Unit {

    override fun invoke(v: ImageView) {
        // An unconfirmed phone takes priority even when a confirmed one exists, and a null profile
        // gives BLANK.
        val status = when {
            AppSettings.userProfileModel?.unconfirmedPhone?.isNotEmpty() == true -> {
                RequisiteState.UNCONFIRMED
            }
            AppSettings.userProfileModel?.phone?.isNotEmpty() == true -> {
                RequisiteState.CONFIRMED
            }
            else -> RequisiteState.BLANK
        }
        PinOptionsFragment.showOptionsDialog(
            fm = fragment.childFragmentManager,
            options = SettingsSafetyFragment.getRequisiteOptions(status),
            onOption = PhoneOptionsHandler(fragment)
        )
    }
}
