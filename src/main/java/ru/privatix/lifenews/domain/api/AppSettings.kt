/*
 * Keeps app-wide settings as properties of one object, each delegated to a preference field
 * through PreferenceHolder, so reading or assigning a property reads or writes the stored value.
 * Nullable properties start as null and the rest start at the default passed to
 * bindToPreferenceField.
 */
package ru.privatix.lifenews.domain.api

import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import ru.privatix.lifenews.models.PaymentsModel
import ru.privatix.lifenews.models.ProfileModel

object AppSettings : PreferenceHolder() {
    var apiToken: String? by bindToPreferenceFieldNullable()
    var isCompleteRegistrationDialogShown: Boolean by bindToPreferenceField(false)
    /**
     * Stored as a Long that stays 0 until something assigns it.
     */
    var oneTapLoginCancelledAt: Long by bindToPreferenceField(0L)
    var isAnonymous: Boolean by bindToPreferenceField(false)
    var phoneAuthCodeSentAt: Long by bindToPreferenceField(0L)

    var fbIdToken: String? by bindToPreferenceFieldNullable()
    var fbLastAuthorizedAt: Long by bindToPreferenceField(0L)
    var userAuthProviders: List<String> by bindToPreferenceField(emptyList())
    
    var deviceId: String? by bindToPreferenceFieldNullable()
    /**
     * Empty string is the default until a value is assigned.
     */
    var customOAuthState: String by bindToPreferenceField("")
    var customOAuthCodeVerifier: String by bindToPreferenceField("")
    var encryptedPin: String by bindToPreferenceField("")
    var isBiometricEnabled: Boolean by bindToPreferenceField(false)

    var unconfirmedWithdrawId: String? by bindToPreferenceFieldNullable()
    /**
     * Whole model objects are kept here, next to a separately stored withdraw id.
     */
    var unconfirmedWithdrawModel: PaymentsModel? by bindToPreferenceFieldNullable()
    var userProfileModel: ProfileModel? by bindToPreferenceFieldNullable()

    var pendingMaterials: String by bindToPreferenceField("")

    var pushEnable: Boolean by bindToPreferenceField(true)
    var firstRun: Boolean by bindToPreferenceField(true)
    var introFinish: Boolean by bindToPreferenceField(false)

    /**
     * Coordinates are kept as strings, not numbers, and read "00.0" until first set.
     */
    var lat: String by bindToPreferenceField("00.0")
    var lon: String by bindToPreferenceField("00.0")
    var isGpsEnabledV2: Boolean by bindToPreferenceField(true)
    var themeSetting: String by bindToPreferenceField("system")

    /** An anonymous user's materials being uploaded (MaterialStorage.pending), as JSON. */
    var anonimUploadState: String by bindToPreferenceField("")
}
