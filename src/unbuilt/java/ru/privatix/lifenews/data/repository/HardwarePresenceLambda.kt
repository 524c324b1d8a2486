/*
 * Reports biometric hardware as present unless compatibilityException currently holds
 * HARDWARE_UNAVAILABLE, so every other failure value still yields true.
 */
package ru.privatix.lifenews.data.repository

import ru.privatix.lifenews.repositories.BiometryAuthFailure

private class HardwarePresenceLambda(private val owner: BiometryAuthManagerImpl) : () -> Boolean {
    override fun invoke(): Boolean {
        return owner.compatibilityException.value != BiometryAuthFailure.HARDWARE_UNAVAILABLE
    }
}
