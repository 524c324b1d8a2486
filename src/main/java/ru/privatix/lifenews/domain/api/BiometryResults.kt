package ru.privatix.lifenews.domain.api

import ru.privatix.lifenews.repositories.BiometryAuthFailure

/** What BiometryAuthManagerImpl.resultFlow carries. */
sealed class Resource

/** A prompt passed; data is null, or what it unlocked. */
open class AuthSuccess(val data: String?) : Resource()

/** A prompt could not be shown or failed, with the system's message if any. */
data class AuthFailure(val failure: BiometryAuthFailure, val message: String?) : Resource()

/** The stored PIN, decrypted after a passed prompt. */
class PinCodeRetrieved(val pincode: String) : AuthSuccess(pincode)
