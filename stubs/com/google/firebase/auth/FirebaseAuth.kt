// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served by the registry): a plain
// in-process sign-in service with only the members the app calls. Results are real Play services Tasks.
// A signed-in user's ID token is "idtoken-<uid>", which the backend replacement accepts. Phone verification
// "sends" a six-digit code that it keeps (PhoneAuthProvider.lastSmsCode, for tests) and checks on sign-in;
// an e-mail link signs in the user whose e-mail it is;
// a custom token "custom-<uid>" signs in as <uid>; a provider's browser page (Google, Apple) is not
// available, so signing in with a provider signs in a new account of that provider at once.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.concurrent.TimeUnit
import kotlin.random.Random

open class AuthCredential internal constructor(val provider: String, internal val account: String)

class PhoneAuthCredential internal constructor(internal val verificationId: String, val smsCode: String) :
    AuthCredential("phone", verificationId)

class GetTokenResult internal constructor(val token: String?)

class AuthResult internal constructor(val user: FirebaseUser?, val credential: AuthCredential?)

class FirebaseAuthInvalidCredentialsException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseUser internal constructor(val uid: String, val isAnonymous: Boolean, val phoneNumber: String?) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult("idtoken-$uid" + (linkedPhone?.let { "|$it" } ?: "")))

    /** A phone number linked to this user; its ID token then carries it as a claim ("idtoken-<uid>|<phone>"). */
    internal var linkedPhone: String? = null

    /** Adds the credential's account to this user; a wrong SMS code fails as sign-in does. */
    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> =
        FirebaseAuth.check(credential)?.let { Tasks.forException(it) } ?: Tasks.forResult(AuthResult(this, credential)).also {
            (credential as? PhoneAuthCredential)?.let { linkedPhone = PhoneAuthProvider.sent[it.verificationId]?.first }
        }

    /** Makes the credential's phone this user's phone; a wrong SMS code fails as sign-in does. */
    fun updatePhoneNumber(credential: PhoneAuthCredential): Task<Void?> =
        FirebaseAuth.check(credential)?.let { Tasks.forException<Void?>(it) } ?: Tasks.forResult<Void?>(null).also {
            linkedPhone = PhoneAuthProvider.sent[credential.verificationId]?.first
        }

    override fun toString() = "FirebaseUser($uid)"

    // Settings (linking providers, re-authentication): the accounts linked to this user, kept in process.
    /** The user's e-mail; the service keeps the user it belongs to (FirebaseAuth.byEmail). */
    var email: String? = null
        set(value) { field = value; value?.let { FirebaseAuth.byEmail[it] = this } }
    val isEmailVerified: Boolean get() = email != null
    val providerData: MutableList<UserInfo> = mutableListOf()

    /** Links a new account of the provider, as its (unavailable) browser page would. */
    fun startActivityForLinkWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> {
        val n = ++FirebaseAuth.linkedAccounts
        providerData += UserInfo(provider.providerId, "${provider.providerId}-$n", "user$n@${provider.providerId.substringBefore('.')}.example", null)
        return Tasks.forResult(AuthResult(this, AuthCredential(provider.providerId, "$n")))
    }

    fun unlink(providerId: String): Task<AuthResult> {
        providerData.removeAll { it.providerId == providerId }
        return Tasks.forResult(AuthResult(this, null))
    }

    /** Checks the credential as sign-in does. */
    fun reauthenticate(credential: AuthCredential): Task<Void?> =
        FirebaseAuth.check(credential)?.let { Tasks.forException<Void?>(it) } ?: Tasks.forResult(null)
}

/** One account linked to a user. */
class UserInfo(val providerId: String, val uid: String, val email: String?, val displayName: String?)

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set
    val pendingAuthResult: Task<AuthResult>? = null

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        check(credential)?.let { return Tasks.forException(it) }
        // An e-mail link signs in the user that the address belongs to.
        credential.account.substringBefore('|').takeIf { credential.provider == "password" }?.let { byEmail[it] }?.let { return signIn(it, credential) }
        val phone = (credential as? PhoneAuthCredential)?.let { PhoneAuthProvider.sent[it.verificationId]?.first }
        return signIn(FirebaseUser(phone?.let { "phone" + it.filter(Char::isDigit) } ?: "${credential.provider}-${credential.account}", false, phone), credential)
    }

    fun signInWithCustomToken(token: String): Task<AuthResult> =
        if (token.startsWith("custom-") && token.length > 7) signIn(FirebaseUser(token.removePrefix("custom-"), false, null), null)
        else Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token is not valid"))

    fun signInAnonymously(): Task<AuthResult> = signIn(FirebaseUser("anonymous-${++accounts}", true, null), null)

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        signInWithCredential(AuthCredential(provider.providerId, "${++accounts}"))

    fun signOut() {
        currentUser = null
    }

    fun sendSignInLinkToEmail(email: String, settings: ActionCodeSettings): Task<Void?> {
        EmailAuthProvider.lastEmailLink = "${settings.url}&oobCode=${Random.nextInt(100000, 999999)}&email=$email"
        return Tasks.forResult(null)
    }

    private fun signIn(user: FirebaseUser, credential: AuthCredential?): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user, credential))
    }

    companion object {
        private val instance = FirebaseAuth()
        private var accounts = 0
        internal var linkedAccounts = 0
        internal val byEmail = HashMap<String, FirebaseUser>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        internal fun check(credential: AuthCredential): FirebaseException? =
            if (credential is PhoneAuthCredential && PhoneAuthProvider.sent[credential.verificationId]?.second != credential.smsCode)
                FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS code is not valid")
            else null
    }
}

class OAuthProvider private constructor(val providerId: String) {
    class Builder internal constructor(private val providerId: String) {
        fun build() = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential("google.com", idToken ?: accessToken.orEmpty())
}

class PhoneAuthOptions private constructor(internal val builder: Builder) {
    class Builder internal constructor(internal val auth: FirebaseAuth) {
        internal var phoneNumber = ""
        internal var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken) = this
        fun build() = PhoneAuthOptions(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}

object PhoneAuthProvider {
    /** Verification id -> the phone number and the code "sent" to it. */
    internal val sent = HashMap<String, Pair<String, String>>()

    /** The code of the latest verification, as the user would read it from the SMS. */
    @JvmStatic
    var lastSmsCode: String? = null
        private set

    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    /** "Sends" a code to the number (spaces, dashes and brackets aside) and reports it on the main thread, as the service does. */
    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        val callbacks = options.builder.callbacks!!
        val phone = options.builder.phoneNumber.filterNot { it in " -()" }
        val verificationId = "verification-${sent.size + 1}"
        val code = "%06d".format(Random.nextInt(1_000_000))
        Handler(Looper.getMainLooper()).post {
            if (!phone.matches(Regex("\\+\\d{10,15}"))) {
                callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The phone number is not valid"))
            } else {
                sent[verificationId] = phone to code
                lastSmsCode = code
                callbacks.onCodeSent(verificationId, ForceResendingToken())
            }
        }
    }

    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
}

// E-mail links (re-authentication in the settings): the "sent" link is kept (lastEmailLink, for tests);
// a credential from it re-authenticates the user whose address it was sent to.
class ActionCodeSettings private constructor(val url: String) {
    class Builder {
        private var url = ""
        fun setUrl(url: String) = apply { this.url = url }
        fun setHandleCodeInApp(status: Boolean) = this
        fun setAndroidPackageName(packageName: String, installIfNotAvailable: Boolean, minimumVersion: String?) = this
        fun build() = ActionCodeSettings(url)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

object EmailAuthProvider {
    @Volatile
    var lastEmailLink: String? = null

    @JvmStatic
    fun getCredentialWithLink(email: String, emailLink: String): AuthCredential = AuthCredential("password", "$email|$emailLink")
}
