/*
 * Carries out the choice made in the phone options dialog: confirming opens SMS confirmation for
 * the pending number, adding or changing opens the single phone form, and removing sends a profile
 * update.
 */
package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.RequisiteContent
import ru.privatix.lifenews.models.ProfileModel

internal class PhoneOptionsHandler(
    private val fragment: SettingsSafetyFragment
) : (OptionsAction) -> Unit {

    override fun invoke(action: OptionsAction) {
        when (action) {
            // If no unconfirmed phone is cached, CONFIRM does nothing.
            OptionsAction.CONFIRM -> AppSettings.userProfileModel
                ?.unconfirmedPhone
                ?.let(fragment::openSmsConfirmForProfile)
            // CHANGE and ADD open the same phone form and differ only in the title string.
            OptionsAction.CHANGE -> fragment.openSingleRequisiteForm(
                RequisiteType.PHONE,
                RequisiteContent(
                    title = fragment.getString(R.string.phone_change),
                    subtitle = fragment.getString(R.string.phone_cta),
                    remark = fragment.getString(R.string.phone_remark),
                )
            )
            OptionsAction.ADD -> fragment.openSingleRequisiteForm(
                RequisiteType.PHONE,
                RequisiteContent(
                    title = fragment.getString(R.string.phone_add),
                    subtitle = fragment.getString(R.string.phone_cta),
                    remark = fragment.getString(R.string.phone_remark),
                )
            )
            // Removal sends a profile whose phone is the empty string, tagged as a PHONE update.
            OptionsAction.REMOVE -> fragment.profileSecureViewModel.updateProfile(
                ProfileModel(phone = ""),
                RequisiteType.PHONE,
            )
            else -> Unit
        }
    }
}
