/*
 * Builds the provider's authorization URI from a CustomOAuthConfig. Six parameters are always
 * appended, and seven more are appended only when their value is non-null. The result is parsed
 * authUrl?client_id=...&redirect_uri=..., in the order of the appends.
 */
package ru.privatix.lifenews.domain.api

import android.net.Uri
import unnamed.CustomOAuthConfig

/**
 * The custom OAuth provider's authorization address (CommonUtils.buildAuthorizationUri, whose file stays out
 * of the build). Optional parameters are appended only when non-null; Uri.Builder encodes each value.
 */
fun buildAuthorizationUri(config: CustomOAuthConfig): Uri {
    // buildUpon keeps any query already in authUrl, and the new parameters are added after it.
    val builder = Uri.parse(config.authUrl)
        .buildUpon()
        .appendQueryParameter("client_id", config.clientId)
        .appendQueryParameter("redirect_uri", config.redirectUri)
        .appendQueryParameter("scope", config.scope)
        .appendQueryParameter("response_type", config.responseType)
        .appendQueryParameter("code_challenge", config.codeChallenge)
        .appendQueryParameter("code_challenge_method", config.codeChallengeMethod)
    // Each optional parameter is added only if set; with only state set, the URI ends in
    // ...&code_challenge_method=<method>&state=<state>.
    config.state?.let { builder.appendQueryParameter("state", it) }
    config.optionalScope?.let { builder.appendQueryParameter("optional_scope", it) }
    config.scheme?.let { builder.appendQueryParameter("scheme", it) }
    config.deviceId?.let { builder.appendQueryParameter("device_id", it) }
    config.deviceName?.let { builder.appendQueryParameter("device_name", it) }
    // The value is sent as its toString() text.
    config.forceConfirm?.let { builder.appendQueryParameter("force_confirm", it.toString()) }
    config.language?.let { builder.appendQueryParameter("language", it) }
    return builder.build()
}
