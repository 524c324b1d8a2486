/*
 * Forwards an authentication result to the owner's channel, suspending until emit returns.
 */
package ru.privatix.lifenews.data.repository

import ru.privatix.lifenews.domain.api.ResultBase

private suspend fun BiometryAuthManagerImpl.emitResult(result: ResultBase) {
    channel.emit(result)
}
