package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.repositories.LinkAuthProviderStatus

/**
 * Only a success reporting LINKED refreshes provider views. Other statuses do nothing, and a
 * Failure2 shows its error.
 */
internal suspend fun SettingsSafetyFragment.handleReauthResult(kd: ReauthenticateResult) {
    (kd as? ReauthenticateSuccess)?.let { result ->
        when (result.data) {
            LinkAuthProviderStatus.LINKED -> {
                updateProviderViews()
            }
            else -> Unit
        }
    }
    (kd as? Failure2)?.let { showRequestError(it.error) }
}
