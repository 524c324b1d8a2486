package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.domain.api.ReauthenticateResult

// The collectors of the security screen's flows (ObserveLinkAuthFlows, SafetyStateCollector).

/** While a provider is being linked, the Yandex and VK actions are disabled. */
internal fun linkAuthLoadingCollector(fragment: SettingsSafetyFragment): suspend (Boolean) -> Unit = { fragment.updateEnabledState(it) }

internal fun linkAuthResultsCollector(fragment: SettingsSafetyFragment): suspend (ReauthenticateResult) -> Unit = { fragment.handleLinkAuthResult(it) }

/** The contact change's loading shows on its form and on the e-mail link sheet. */
internal fun SettingsSafetyFragment.phoneLoadingCollector(): suspend (Boolean) -> Unit = { applyLoadingState(it) }

/** The contact change's results (ProfileSecureViewModel.events). */
internal fun SettingsSafetyFragment.eventCollector(): suspend (Any) -> Unit = { (it as? ReauthenticateResult)?.let { result -> handleReauthenticateResult(result) } }
