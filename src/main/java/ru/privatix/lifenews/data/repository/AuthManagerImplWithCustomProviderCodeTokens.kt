/*
 * Exchanges a provider authorization code for custom tokens through the API service, sending the
 * stored code verifier, a device id and a device name, and suspends until the call finishes.
 */
package ru.privatix.lifenews.data.repository

import android.os.Build
import java.util.UUID
import retrofit2.await
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.models.CustomTokenAuthorizationResponseModel

internal suspend fun fetchCustomTokens(provider: String, code: String, deviceId: String?): CustomTokenAuthorizationResponseModel {
    val codeVerifier = AppSettings.customOAuthCodeVerifier
    // Falls back to the stored device id, creating and persisting one if none exists yet
    val id = deviceId ?: AppSettings.deviceId ?: UUID.randomUUID().toString().also {
        AppSettings.deviceId = it
    }
    // Keeps at most the last 99 characters, so a 120-character manufacturer and model string loses
    // its first 21.
    val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}".takeLast(99)

    return ApiClient.service
        .customTokenAuthorization(
            provider = provider,
            code = code,
            codeVerifier = codeVerifier,
            deviceId = id,
            deviceName = deviceName
        )
        .await()
}
