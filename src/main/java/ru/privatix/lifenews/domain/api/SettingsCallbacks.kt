package ru.privatix.lifenews.domain.api

import android.view.View
import android.view.ViewGroup
import ru.privatix.lifenews.views.fragments.MagicLinkConfirmFragment
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment

/** The PIN sheet of the security settings: the entered PIN is checked by the server before biometry is turned on. */
class SettingsPhoneAuthManager(private val fragment: SettingsSafetyFragment) : PhoneAuthManager {
    override fun onPincodeEntered(pincode: String) {
        fragment.pincodeSetupViewModel.verifyPincode(pincode)
    }
}

/**
 * The e-mail link sheet of the re-authentication: the link is sent to the address the sheet shows; the
 * "by text" choice switches to the SMS code.
 */
class MagicLinkCallback(private val fragment: SettingsSafetyFragment, private val confirmGetSecuredToken: Boolean) : MagicLinkCallback2 {
    override fun onMagicLinkSent(email: String) {
        fragment.reauthenticateViewModel.sendMagicLinkConfirmation(email)
    }

    override fun onConfirm() {
        fragment.openSmsConfirmByPhone(confirmGetSecuredToken)
    }
}

/** Posted on the e-mail link sheet's container once it is laid out: mode 15 lets the container take the sheet's full height. */
class AuthPromptRunnable(private val fragment: MagicLinkConfirmFragment, private val mode: Int, private val sheet: View, private val content: View) : Runnable {
    override fun run() {
        if (mode == 15 && fragment.isAdded) {
            sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
        }
    }
}
