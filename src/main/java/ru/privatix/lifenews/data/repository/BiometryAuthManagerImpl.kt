/*
 * Guards sensitive actions with the AndroidX biometric prompt and keeps a user pin encrypted under
 * a cipher that the prompt is bound to. storePincodeSecurely and retrievePincode open a prompt
 * bound to a cipher, and the chosen (Cipher) -> Unit callback then either encrypts the pin into
 * AppSettings or decrypts it back. authenticateIfExpired opens a prompt without a cipher and
 * records the time, so further calls within five minutes skip the prompt. Pin results and failures
 * are pushed to resultFlow through emitResult rather than returned, so a caller has to collect
 * resultFlow before starting a prompt. Failures are reported to Crashlytics and mapped to
 * BiometryAuthFailure values.
 */
package ru.privatix.lifenews.data.repository

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity

import javax.crypto.Cipher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthFailure
import ru.privatix.lifenews.domain.api.AuthSuccess
import ru.privatix.lifenews.domain.api.BiometricAuthCallback
import ru.privatix.lifenews.domain.api.BiometricAuthCallback2
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.CryptoManager
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import ru.privatix.lifenews.domain.api.PinCodeRetrieved
import ru.privatix.lifenews.domain.api.Resource
import ru.privatix.lifenews.repositories.BiometryAuthFailure

/**
 * Биометрия
 */
class BiometryAuthManagerImpl(val context: Activity, val cryptoManager: CryptoManager) :
    BiometryAuthManager, CryptoManager by cryptoManager {

    /**
     * Epoch millis stamped by DummyPromptCallback; the initial 0 means the first
     * authenticateIfExpired call always shows a prompt.
     */
    var lastAuthTime: Long = 0
    /**
     * SharedFlow with default settings and no replay: emit waits for current collectors, and a
     * result emitted while nobody collects is lost.
     */
    val mutableResultFlow = MutableSharedFlow<Resource>()
    val resultFlow = mutableResultFlow.asSharedFlow()
    val compatibilityException by lazy { Exception("API is not compatible for biometric.auth") }
    /**
     * Lazy, so it first reads allowedAuthenticators (declared below) after construction has set
     * it. Only BIOMETRIC_SUCCESS yields true; every other code, including none enrolled, yields
     * false. Any exception, such as a context that is not a FragmentActivity, is reported and
     * rethrown as the single shared compatibilityException.
     */
    val isHardwarePresent: StateFlow<Boolean> by lazy {
        val res: Boolean
        try {
            val biometricManager = BiometricManager.from(getFragmentActivity())
            res = when (biometricManager.canAuthenticate(allowedAuthenticators)) {
                BiometricManager.BIOMETRIC_SUCCESS -> true
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> false
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
                else -> false
            }
        } catch (ex: Exception) {
            ErrorReporter.getInstance().recordException(compatibilityException)
            throw compatibilityException
        }
        MutableStateFlow(res)
    }

    fun retrievePincode() {
        val encrypted = AppSettings.encryptedPin
        // encryptedPin holds "<Base64 iv>::<Base64 ciphertext>" as written by
        // StorePincodeCallback; NO_WRAP Base64 never contains ':', so the first "::" is always the
        // separator.
        val (first, second) = encrypted.split("::", limit = 2)
        val iv = Base64.decode(first, Base64.NO_WRAP)
        val storedPinData = Base64.decode(second, Base64.NO_WRAP)
        try {
            // createDecryptCipher is served by the cryptoManager delegate and is initialised with
            // the iv saved at encryption time.
            val cipher = createDecryptCipher(iv)
            showPrompt(
                title = "Подтвердите действие",
                description = "Вы подтверждаете вывод средств со счета",
                cipher = cipher,
                callback = RetrievePincodeCallback(storedPinData = storedPinData))

        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    override fun authenticateIfExpired(andThen: () -> Unit) {
        val now = System.currentTimeMillis()
        // 5 * 60 * 1000 = 300000 ms. With lastAuthTime = 1_000_000, a call at 1_299_999 runs
        // andThen at once, while a call at 1_300_000 shows the prompt.
        val expired = now >= lastAuthTime + 5 * 60 * 1000 //5 минут
        if (!expired) {
            andThen()
            return
        }

        try {
            // DummyPromptCallback stamps lastAuthTime before running andThen, which opens the next
            // five-minute window.
            showDummyBiometricPrompt(
                DummyPromptCallback(andThen))

        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Works like showPrompt but without a CryptoObject, so the prompt only checks the user;
     * callback is handed to BiometricAuthCallback2 together with this manager.
     */
    fun showDummyBiometricPrompt(callback: () -> Unit) {
        val fragmentActivity = getFragmentActivity()
        val biometricManager = BiometricManager.from(fragmentActivity)

        val authenticators = allowedAuthenticators

        val authenResult = biometricManager.canAuthenticate(authenticators)
        // fromErrorCode returns null only for BIOMETRIC_SUCCESS; any other code is emitted as
        // AuthFailure and no prompt is shown.
        fromErrorCode(authenResult)?.let {
            emitResult(AuthFailure(it, null))
            return //Error --> go out
        }

        //Success --> go on
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Подтвердите действие")
            .setDescription("Просмотр реквизитов")
            .setAllowedAuthenticators(authenticators)

        // Below API 30 only BIOMETRIC_STRONG is allowed, and androidx then requires a negative
        // button. From API 30 DEVICE_CREDENTIAL is allowed and the library rejects a negative
        // button, so the button is set only on the older path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            promptInfoBuilder.setNegativeButtonText(context.getString(R.string.mem_cancel))
        }

        val biometricPrompt = BiometricPrompt(fragmentActivity, BiometricAuthCallback2(callback, this))
        // Show the prompt from the main thread's queue
        Handler(Looper.getMainLooper()).postDelayed({ biometricPrompt.authenticate(promptInfoBuilder.build()) }, 0)
    }

    /**
     * On API 30 and above the user may fall back to the device pin, pattern or password; below
     * that only strong biometrics count.
     */
    val allowedAuthenticators: Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) BIOMETRIC_STRONG or DEVICE_CREDENTIAL
        else BIOMETRIC_STRONG

    private inner class RetrievePincodeCallback(private val storedPinData: ByteArray): (Cipher) -> Unit {
        override fun invoke(cipher: Cipher) {
            // Decrypts with the cipher that the prompt was bound to; UTF-8 decoding mirrors the
            // encoding in StorePincodeCallback.
            val bytes = cipher.doFinal(storedPinData)
            val result = bytes.toString(Charsets.UTF_8)
            emitResult(PinCodeRetrieved(result))
        }
    }

    private inner class StorePincodeCallback(private val pincode: String): (Cipher) -> Unit {
        override fun invoke(cipher: Cipher) {
            // runCipherWithIv yields the iv and the ciphertext; both are stored so that
            // retrievePincode can rebuild a decrypt cipher.
            val (iv, bytes) = cryptoManager.runCipherWithIv(cipher, pincode.toByteArray(Charsets.UTF_8))
            val encrypted = "${Base64.encodeToString(iv, Base64.NO_WRAP)}::${Base64.encodeToString(bytes, Base64.NO_WRAP)}"
            AppSettings.encryptedPin = encrypted

            // The flag is set only after encryptedPin has been written, so it is never turned on
            // without a stored pin.
            AppSettings.isBiometricEnabled = true

            emitResult(AuthSuccess(null))
        }
    }

    private inner class DummyPromptCallback(private val andThen: () -> Unit): () -> Unit {
        override fun invoke() {
            //Set lastAuthTime
            lastAuthTime = System.currentTimeMillis()

            andThen()
        }
    }

    /**
     * The encrypt cipher is created before the prompt is shown; errors during creation go to
     * handleException and come out as AuthFailure OTHER.
     */
    fun storePincodeSecurely(pincode: String) {
        try {
            showPrompt(
                title = "Завершите настройку",
                description = "Это позволит подтверждать вывод средств без использования пин-кода",
                cipher = cryptoManager.createEncryptCipher(),
                callback = StorePincodeCallback(pincode))

        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Shared path for both pin prompts: it checks canAuthenticate, builds the prompt, binds cipher
     * through a CryptoObject and passes callback, with this manager, to BiometricAuthCallback.
     */
    fun showPrompt(
        title: String,
        description: String,
        cipher: Cipher,
        callback: (Cipher) -> Unit
    ) {
        val fragmentActivity = getFragmentActivity()
        val biometricManager = BiometricManager.from(fragmentActivity)

        val authenticators = allowedAuthenticators

        val authenResult = biometricManager.canAuthenticate(authenticators)
        fromErrorCode(authenResult)?.let {
            emitResult(AuthFailure(it, null))
            return //Error --> go out
        }

        //Success --> go on
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setDescription(description)
            .setAllowedAuthenticators(authenticators)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            promptInfoBuilder.setNegativeButtonText(context.getString(R.string.mem_cancel))
        }

        val biometricPrompt = BiometricPrompt(fragmentActivity, BiometricAuthCallback(this, callback))
        // Show the prompt from the main thread's queue
        Handler(Looper.getMainLooper()).postDelayed({
            biometricPrompt.authenticate(promptInfoBuilder.build(), BiometricPrompt.CryptoObject(cipher))
        }, 0)
    }

    fun emitResult(result: Resource) {
        // Each call starts its own coroutine in a fresh Default scope, so the caller never
        // suspends while collectors are slow.
        CoroutineScope(Dispatchers.Default).launch {
            mutableResultFlow.emit(result)
        }
    }


    /**
     * BiometricPrompt and BiometricManager here need a FragmentActivity; a plain Activity fails
     * the cast, which is reported and rethrown to the caller.
     */
    fun getFragmentActivity(): FragmentActivity = try {
        context as FragmentActivity
    }catch (ex: Exception) {
        ErrorReporter.getInstance().recordException(ex)
        throw ex
    }

    companion object {
        /**
         * Returns null only for success, and no code maps to USER_CANCELLED or OTHER. Unknown
         * codes are reported with the raw code and treated as FEATURE_UNAVAILABLE.
         */
        @JvmStatic
        fun fromErrorCode(code: Int): BiometryAuthFailure? = when (code) {
            BiometricManager.BIOMETRIC_SUCCESS -> null//Success
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> BiometryAuthFailure.HARDWARE_UNAVAILABLE //Hardware unavailable
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometryAuthFailure.AUTHENTICATION_NOT_SET
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometryAuthFailure.FEATURE_UNAVAILABLE
            else -> {
                val ex = Exception("Unable to proceed with biometric authentication. Code #$code.")
                ErrorReporter.getInstance().recordException(ex)
                BiometryAuthFailure.FEATURE_UNAVAILABLE
            }
        }
    }

    /**
     * This when has no else branch, so a new BiometryAuthFailure value needs a message here or the
     * code will not compile.
     */
    fun getFailureMessage(type: BiometryAuthFailure): String = when (type) {
        BiometryAuthFailure.USER_CANCELLED -> "Вы отменили операцию"
        BiometryAuthFailure.FEATURE_UNAVAILABLE -> "Извините, это устройство не поддерживает данную функцию."
        BiometryAuthFailure.HARDWARE_UNAVAILABLE -> "К сожалению, в данный момент сканер биометрии недоступен. Пожалуйста, повторите попытку позже."
        BiometryAuthFailure.AUTHENTICATION_NOT_SET -> "Пожалуйста, убедитесь, что вы уже отсканировали биометрию в настройках этого устройства."
        BiometryAuthFailure.OTHER -> "Что-то пошло не так. Возможно, это устройство не поддерживает данную функцию."
    }

    fun handleException(exception: Exception) {
        // Every exception is collapsed into OTHER, so collectors cannot tell a crypto error from a
        // prompt error; the detail only reaches Crashlytics.
        ErrorReporter.getInstance().recordException(exception)
        emitResult(AuthFailure(BiometryAuthFailure.OTHER, null))
    }
}
