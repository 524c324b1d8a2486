package ru.privatix.lifenews.views.fragments

import androidx.core.view.isVisible
import com.google.firebase.auth.FirebaseAuth
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ViewVisibilityUtils
import ru.privatix.lifenews.models.ProfileModel

/**
 * Fills the phone, email and PIN sections from one profile. The fragment binding must exist when
 * this is called.
 */
internal class SafetyProfileBinder(
    private val fragment: SettingsSafetyFragment,
) : (ProfileModel) -> Unit {
    override fun invoke(profile: ProfileModel) {
        val phoneSection = fragment.binding.phoneSection
        // Телефон аккаунта Firebase используется, если в профиле телефона нет.
        val firebaseAuthPhone =
            FirebaseAuth.getInstance().currentUser?.phoneNumber
        // Blank counts as absent. The profile phone wins, then the Firebase phone, then the
        // placeholder.
        phoneSection.phoneText.text = profile.phone?.takeIf { it.isNotBlank() }
            ?: firebaseAuthPhone?.takeIf { it.isNotBlank() }
            ?: "не указан"
        phoneSection.unconfirmedPhoneText.text = profile.unconfirmedPhone
        // The unconfirmed row is shown only for a non-empty value, so both null and "" hide it.
        phoneSection.unconfirmedPhone.isVisible = !profile.unconfirmedPhone.isNullOrEmpty()

        val emailSection = fragment.binding.emailSection
        val currentUser = FirebaseAuth.getInstance().currentUser
        // Email аккаунта Firebase учитывается, только если он подтверждён.
        val firebaseAuthEmail =
            if (currentUser != null && currentUser.isEmailVerified) currentUser.email else null
        // Same order as the phone: profile email, then the verified Firebase email, then the
        // placeholder.
        emailSection.emailText.text = profile.email?.takeIf { it.isNotBlank() }
            ?: firebaseAuthEmail?.takeIf { it.isNotBlank() }
            ?: "не указан"
        emailSection.unconfirmedEmailText.text = profile.unconfirmedEmail
        emailSection.unconfirmedEmail.isVisible = !profile.unconfirmedEmail.isNullOrEmpty()

        // A null flag counts as disabled.
        val pinEnabled = profile.isPincodeEnabled == true
        val pinSection = fragment.binding.pinSection
        pinSection.pinStatus.text = if (pinEnabled) {
            fragment.getString(R.string.mem_safety_pin_active)
        } else {
            fragment.getString(R.string.mem_safety_pin_inactive)
        }
        val pinMenuBtn = pinSection.pinMenuBtn
        val activeViews = listOf(pinMenuBtn)
        val pinEnableBtn = pinSection.pinEnableBtn
        val inactiveViews = listOf(pinSection.pinHint, pinEnableBtn)
        // Exactly one group is visible: the menu button when the PIN is on, the hint and enable
        // button when it is off.
        if (pinEnabled) {
            ViewVisibilityUtils.show(activeViews)
            ViewVisibilityUtils.hide(inactiveViews)
            fragment.setPinControlsEnabled(true)
            ViewVisibilityUtils.enable(pinMenuBtn)
            ViewVisibilityUtils.setOnClick(pinMenuBtn) { fragment.showPinMenu() }
        } else {
            ViewVisibilityUtils.hide(activeViews)
            ViewVisibilityUtils.show(inactiveViews)
            fragment.setPinControlsEnabled(false)
            ViewVisibilityUtils.setOnClick(pinEnableBtn) { fragment.openPinSetup() }
        }
    }
}
