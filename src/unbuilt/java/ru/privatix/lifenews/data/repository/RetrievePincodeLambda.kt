/*
 * Decrypts the stored pincode bytes with the supplied cipher, decodes them as UTF-8, and emits the
 * resulting PIN inside AuthSuccess.
 */
package ru.privatix.lifenews.data.repository

import javax.crypto.Cipher
import ru.privatix.lifenews.domain.api.AuthSuccess

private class RetrievePincodeLambda(
    private val owner: BiometryAuthManagerImpl,
    private val pincode: ByteArray
) : (Cipher) -> Unit {
    override fun invoke(cipher: Cipher) {
        val decrypted = owner.processData(cipher, pincode)
        val pin = String(decrypted, Charsets.UTF_8)
        owner.emitResult(AuthSuccess(pin))
    }
}
