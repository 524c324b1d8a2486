package ru.privatix.lifenews.domain.api

import ru.privatix.lifenews.repositories.ConfirmationMethod

/** The texts of a requisite form; a null text is not shown. */
data class RequisiteContent(val title: String?, val subtitle: String?, val remark: String?)

/** Switches that the app reads before offering a flow. */
object FeatureFlags {
    /** Re-authentication in the settings offers the e-mail link first. */
    const val DEFAULT_USE_MAGIC_LINK_CONFIRMATION = true

    /** MediaActivity asks a signed-in user without a phone number to complete the registration. */
    const val isCompleteRegistrationEnabled = true
}

/**
 * The ways the signed-in user can confirm an action, in the order PIN_CODE, MAGIC_LINK, SMS_OTP, BIOMETRY.
 * With no stored profile the list is empty, even if an encrypted PIN exists.
 */
fun getAvailableConfirmationMethods(): List<ConfirmationMethod> {
    val list = ArrayList<ConfirmationMethod>()
    val profile = AppSettings.userProfileModel
    if (profile != null) {
        if (profile.isPincodeEnabled == true) list.add(ConfirmationMethod.PIN_CODE)
        if (profile.email != null) list.add(ConfirmationMethod.MAGIC_LINK)
        if (profile.phone != null) list.add(ConfirmationMethod.SMS_OTP)
        if (AppSettings.encryptedPin.isNotEmpty()) list.add(ConfirmationMethod.BIOMETRY)
    }
    return list.toList()
}

/** What the e-mail link sheet (MagicLinkConfirmFragment) tells its host. */
interface MagicLinkCallback2 {
    /** The sheet opened for [email]: the link is to go there. */
    fun onMagicLinkSent(email: String)

    /** The user asked to confirm by text instead. */
    fun onConfirm()
}

/** A view list shown or hidden at once. */
fun List<android.view.View>.show() = forEach { it.show() }

fun List<android.view.View>.hide() = forEach { it.hide() }

/** The crash reporter. */
fun errorReporter() = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
