/*
 * Encrypts the pincode as UTF-8 bytes with the given cipher, saves the ciphertext and IV together
 * as one setting, then emits AuthSuccess with no PIN.
 */
package ru.privatix.lifenews.data.repository

import android.util.Base64
import javax.crypto.Cipher
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthSuccess

private class StorePincodeLambda(
    private val owner: BiometryAuthManagerImpl,
    private val pincode: String
) : (Cipher) -> Unit {
    override fun invoke(cipher: Cipher) {
        val bytes = pincode.toByteArray(Charsets.UTF_8)
        val (encrypted, iv) = owner.processDataWithIv(cipher, bytes)
        val encryptedStr = Base64.encodeToString(encrypted, Base64.NO_WRAP)
        val ivStr = Base64.encodeToString(iv, Base64.NO_WRAP)
        // Both parts are Base64 without line breaks and are joined by "::", so a reader can split
        // on that separator.
        AppSettings.encryptedPin = "$encryptedStr::$ivStr"
        owner.emitResult(AuthSuccess(null))
    }
}
