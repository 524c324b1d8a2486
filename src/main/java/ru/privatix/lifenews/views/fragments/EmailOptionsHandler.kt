/*
 * Turns an options action picked for the email entry into a step on the given fragment: open the
 * add or change form, show the confirmation dialog for a pending address, or clear the address
 * through the view model; any other action does nothing.
 */
package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.RequisiteContent
import ru.privatix.lifenews.domain.api.SettingsSafetyCallback
import ru.privatix.lifenews.models.ProfileModel

internal class EmailOptionsHandler(
    private val fragment: SettingsSafetyFragment,
) : (OptionsAction) -> Unit {
    override fun invoke(action: OptionsAction) {
        val requisiteCta = fragment.getString(R.string.email_cta)
        val requisiteRemark = fragment.getString(R.string.email_remark)
        when (action) {
            // Add and change open the same single-requisite form for the email type and differ
            // only in the heading string passed first.
            OptionsAction.ADD -> {
                val type = RequisiteType.EMAIL
                val string = fragment.getString(R.string.email_add)
                fragment.openSingleRequisiteForm(type, RequisiteContent(string, requisiteCta, requisiteRemark))
            }

            OptionsAction.CHANGE -> {
                val type = RequisiteType.EMAIL
                val string = fragment.getString(R.string.email_change)
                fragment.openSingleRequisiteForm(type, RequisiteContent(string, requisiteCta, requisiteRemark))
            }

            OptionsAction.CONFIRM -> {
                // Nothing happens when there is no stored profile or it has no unconfirmed
                // address; the shown dialog is kept on the fragment.
                AppSettings.userProfileModel?.unconfirmedEmail?.let { email ->
                    fragment.magicLinkConfirmFragment =
                        MagicLinkConfirmFragment.show(
                            fragment.childFragmentManager,
                            SettingsSafetyCallback(fragment),
                            email,
                            emptyList(),
                            true,
                        )
                }
            }

            // Removal sends a profile model holding only an email value, tagged with the email
            // requisite type.
            OptionsAction.REMOVE -> fragment.profileSecureViewModel.updateProfile(ProfileModel(email = ""), RequisiteType.EMAIL)
            else -> {}
        }
    }
}
