/*
 * Click handler that starts a withdrawal to the phone in the saved user profile, passing an empty
 * phone when there is no profile or no phone.
 */
package ru.privatix.lifenews.views.activities

import android.widget.FrameLayout

import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.models.ProfileModel

internal class FinancesActivityOnCreate6(val activity: FinancesActivity) : (FrameLayout) -> Unit {
    override fun invoke(it: FrameLayout) {
        val profile: ProfileModel? = AppSettings.userProfileModel
        val phone: String = profile?.phone ?: ""
        FinancesActivity.requestWithdrawByPhone(activity, phone)
    }
}
