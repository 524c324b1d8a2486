/*
 * Toggles one index in a set of revealed items. Hiding always succeeds at once, while revealing
 * goes through biometric authentication when the hardware is present.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.domain.api.BiometryAuthManager

internal class RevealToggleAction(
    private val index: Int,
    private val revealedIndices: Set<Int>,
    private val setRevealedIndices: (Set<Int>) -> Unit,
    private val biometryAuthManager: BiometryAuthManager
) : () -> Unit {
    override fun invoke() {
        // Each new set is built from the snapshot given at construction; for example, {0, 2} with
        // index 2 becomes {0}.
        if (index in revealedIndices) {
            setRevealedIndices(revealedIndices - index)
        } else if (!(biometryAuthManager as BiometryAuthManagerImpl).isHardwarePresent.value) {
            // Biometry is unavailable, so the item is revealed without authentication
            setRevealedIndices(revealedIndices + index)
        } else {
            // The index is added only inside the callback passed to authenticateIfExpired, so the
            // item stays hidden unless that callback runs.
            biometryAuthManager.authenticateIfExpired {
                setRevealedIndices(revealedIndices + index)
            }
        }
    }
}
