/*
 * Turns a re-authentication result into the next UI step. A success carrying EMAIL or PHONE reads
 * the still-unconfirmed value from the cached profile, closes the requisite form, and opens the
 * magic-link or SMS confirmation. A Failure2 with a known profile-secure error shows the matching
 * "already in use" dialog or a retry-later toast. Other data values and errors are ignored.
 */
package ru.privatix.lifenews.views.fragments

import android.os.Bundle
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.domain.api.SettingsSafetyCallback
import ru.privatix.lifenews.domain.api.usecases.PatchProfileSecureError
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.ProfileError

/**
 * Handles the result of re-authentication: opens the requisite form for a confirmed email/phone or shows the
 * appropriate error dialog when the change was rejected by the server.
 */
internal suspend fun SettingsSafetyFragment.handleReauthenticateResult(result: ReauthenticateResult) {
    // The success and failure checks are independent; a result matching neither type does nothing.
    if (result is ReauthenticateSuccess) {
        when (result.data) {
            RequisiteType.EMAIL -> {
                // If the profile or its unconfirmed email is null, the function returns early and
                // the requisite form stays open.
                val email = AppSettings.userProfileModel?.unconfirmedEmail ?: return
                singleRequisiteFormFragment?.dismiss()
                // The magic-link screen is reused for the new email, with no other confirmation
                // methods.
                magicLinkConfirmFragment = MagicLinkConfirmFragment.show(
                    childFragmentManager,
                    SettingsSafetyCallback(this),
                    email,
                    listOf(),
                    true
                )
            }
            RequisiteType.PHONE -> {
                // Same early return as for email: without an unconfirmed phone, nothing is
                // dismissed or opened.
                val phone = AppSettings.userProfileModel?.unconfirmedPhone ?: return
                singleRequisiteFormFragment?.dismiss()
                openSmsConfirmForProfile(phone)
            }
            else -> {}
        }
    }
    if (result is Failure2) {
        when (val failure = result.error as ProfileError) {
            PatchProfileSecureError.ERR_PHONE_UNAVAILABLE -> {
                // A null data value is passed as an empty string.
                PhoneAlreadyInUseFragment.show(childFragmentManager, failure.data ?: "")
            }
            PatchProfileSecureError.ERR_EMAIL_UNAVAILABLE -> {
                val fragment = EmailAlreadyInUseFragment()
                fragment.arguments = Bundle()
                fragment.show(childFragmentManager, EmailAlreadyInUseFragment.tag)
            }
            // Invalid attributes and unspecified errors share one generic message.
            PatchProfileSecureError.ERR_INVALID_ATTRIBUTES, PatchProfileSecureError.ERR_OTHER -> {
                showToast(resources.getString(R.string.error_try_later))
            }
            else -> {}
        }
    }
}
