/*
 * Handles the outcome of linking an auth provider: a success may refresh the provider views, and a
 * Failure2 shows a request error.
 */
package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.repositories.LinkAuthProviderStatus

internal suspend fun SettingsSafetyFragment.handleLinkAuthResult(kd: ReauthenticateResult) {
    (kd as? ReauthenticateSuccess)?.let { result ->
        when (result.data) {
            LinkAuthProviderStatus.LINKED -> {
                updateProviderViews()
            }
            else -> Unit
        }
    }
    (kd as? Failure2)?.let { SettingsSafetyFragment.showRequestError(this, it.error as ErrorType) }
}
