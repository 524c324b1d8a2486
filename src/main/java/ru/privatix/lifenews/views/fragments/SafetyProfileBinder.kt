/*
 * Fills the safety settings screen from a ProfileModel: the phone and email rows with their
 * pending unconfirmed values, and the PIN block. Each profile it receives is written straight into
 * the fragment's binding, so the binding must exist at call time. Phone and email each fall back
 * first to the Firebase current user and then to a fixed placeholder. The PIN flag decides which
 * views are shown, whether the biometry fields are enabled and which click handler is attached.
 */
package ru.privatix.lifenews.views.fragments

import androidx.core.view.isVisible
import com.google.firebase.auth.FirebaseAuth
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.setClickListener
import ru.privatix.lifenews.domain.api.show
import ru.privatix.lifenews.models.ProfileModel

internal class SafetyProfileBinder(
    private val fragment: SettingsSafetyFragment,
) : (ProfileModel) -> Unit {
    override fun invoke(profile: ProfileModel) {
        val phoneSection = fragment.binding.phoneRow
        // Телефон аккаунта Firebase используется, если в профиле телефона нет.
        val firebaseAuthPhone =
            FirebaseAuth.getInstance().currentUser?.phoneNumber
        // Blank counts as missing: a profile phone of "" falls through to the Firebase number, and
        // if that is null or blank too the placeholder is shown.
        phoneSection.valueText.text = profile.phone?.takeIf { it.isNotBlank() }
            ?: firebaseAuthPhone?.takeIf { it.isNotBlank() }
            ?: "не указан"
        phoneSection.unconfirmedText.text = profile.unconfirmedPhone
        // The unconfirmed badge is hidden for both a null and an empty pending phone.
        phoneSection.unconfirmed.isVisible = !profile.unconfirmedPhone.isNullOrEmpty()

        val emailSection = fragment.binding.emailRow
        val currentUser = FirebaseAuth.getInstance().currentUser
        // Email аккаунта Firebase учитывается, только если он подтверждён.
        val firebaseAuthEmail =
            if (currentUser != null && currentUser.isEmailVerified) currentUser.email else null
        // Same chain as the phone: the profile email, then the verified Firebase email, then the
        // placeholder.
        emailSection.valueText.text = profile.email?.takeIf { it.isNotBlank() }
            ?: firebaseAuthEmail?.takeIf { it.isNotBlank() }
            ?: "не указан"
        emailSection.unconfirmedText.text = profile.unconfirmedEmail
        emailSection.unconfirmed.isVisible = !profile.unconfirmedEmail.isNullOrEmpty()

        // isPincodeEnabled is nullable, and null is treated as disabled.
        val pinEnabled = profile.isPincodeEnabled == true
        val pinSection = fragment.binding.biometryRow
        pinSection.pinStateTextView.text = if (pinEnabled) {
            fragment.getString(R.string.mem_safety_pin_active)
        } else {
            fragment.getString(R.string.mem_safety_pin_inactive)
        }
        val pinMenuBtn = pinSection.pinMenuBtn
        val activeViews = listOf(pinMenuBtn)
        val pinEnableBtn = pinSection.setupPinBtn
        val inactiveViews = listOf(pinSection.pinHint, pinEnableBtn)
        if (pinEnabled) {
            activeViews.show()
            inactiveViews.hide()
            // The biometry fields are enabled only while a PIN is active.
            fragment.setBiometryFieldsEnabled(true)
            pinMenuBtn.isEnabled = true
            pinMenuBtn.setClickListener(PinOptionsClickHandler(fragment))
        } else {
            activeViews.hide()
            inactiveViews.show()
            fragment.setBiometryFieldsEnabled(false)
            // In the disabled state only the setup button gets a handler; the menu button is
            // hidden.
            pinEnableBtn.setClickListener(PinChangeTextClick(fragment))
        }
    }
}
