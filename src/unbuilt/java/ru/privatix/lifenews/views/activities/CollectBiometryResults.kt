/*
 * Collects the biometry manager's result flow into a BiometryResultCollector for the activity,
 * suspending until the flow ends or the caller is cancelled; the cast requires the manager to be a
 * BiometryAuthManagerImpl.
 */
package ru.privatix.lifenews.views.activities

import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.domain.api.BiometryResultCollector

internal suspend fun collectBiometryResults(activity: FinancesActivity) {
    val manager = activity.biometryAuthManager as BiometryAuthManagerImpl
    manager.resultFlow.collect(BiometryResultCollector(activity))
}
