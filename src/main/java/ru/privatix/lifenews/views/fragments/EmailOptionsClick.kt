/*
 * Click handler for the email row's options icon: it works out the email's state from the cached
 * profile, then opens an options dialog whose choices match that state, and passes the chosen
 * option to EmailOptionsHandler.
 */
package ru.privatix.lifenews.views.fragments

import android.widget.ImageView
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment.Companion.RequisiteState

internal class EmailOptionsClick(
    private val fragment: SettingsSafetyFragment
) : (ImageView) -> Unit {

    override fun invoke(v: ImageView) {
        // A pending unconfirmed email takes priority over a confirmed one, and a null profile or
        // empty fields give BLANK.
        val status = when {
            AppSettings.userProfileModel?.unconfirmedEmail?.isNotEmpty() == true -> {
                RequisiteState.UNCONFIRMED
            }
            AppSettings.userProfileModel?.email?.isNotEmpty() == true -> {
                RequisiteState.CONFIRMED
            }
            else -> {
                RequisiteState.BLANK
            }
        }
        PinOptionsFragment.showOptionsDialog(
            fm = fragment.childFragmentManager,
            options = SettingsSafetyFragment.getRequisiteOptions(status),
            onOption = EmailOptionsHandler(fragment),
        )
    }
}
