/*
 * Submits one requisite value by building a ProfileModel with only the phone or only the email
 * set, then passing it with its type to the security view model.
 */
package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.models.ProfileModel

/** Single-requisite form submit: updates the phone or the email of the profile. */
internal class SingleRequisiteFormHandler(
    private val fragment: SettingsSafetyFragment,
) : (String, RequisiteType) -> Unit {
    override fun invoke(v: String, t: RequisiteType) {
        // Any other RequisiteType is ignored, so nothing is sent and no error is raised.
        when (t) {
            RequisiteType.PHONE ->
                fragment.profileSecureViewModel.updateProfile(ProfileModel(phone = v), RequisiteType.PHONE)
            RequisiteType.EMAIL ->
                fragment.profileSecureViewModel.updateProfile(ProfileModel(email = v), RequisiteType.EMAIL)
            else -> Unit
        }
    }
}
