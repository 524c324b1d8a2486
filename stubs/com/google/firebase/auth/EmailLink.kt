// Stand-in for Firebase Authentication's e-mail link sign-in (com.google.firebase:firebase-auth, not served by
// the registry), beside FirebaseAuth.kt: sending a link "delivers" it (EmailLinks.lastLink, for tests), a
// delivered link is recognised, and its credential signs in the account of that e-mail address.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ActionCodeSettings private constructor(val url: String) {
    class Builder {
        private var url = ""
        fun setUrl(url: String) = apply { this.url = url }
        fun setHandleCodeInApp(status: Boolean) = this
        fun build() = ActionCodeSettings(url)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

object EmailLinks {
    /** The links sent, by e-mail address. */
    internal val sent = HashMap<String, String>()
    var lastLink: String? = null
        internal set
}

fun FirebaseAuth.sendSignInLinkToEmail(email: String, actionCodeSettings: ActionCodeSettings): Task<Void?> {
    val link = "https://lifenews.page.link/?link=" + Uri.encode("https://auth.lifenews/__/auth/action?mode=signIn&oobCode=${EmailLinks.sent.size + 1}&continueUrl=" + Uri.encode(actionCodeSettings.url))
    EmailLinks.sent[email] = link
    EmailLinks.lastLink = link
    return Tasks.forResult(null)
}

fun FirebaseAuth.isSignInWithEmailLink(link: String): Boolean = link in EmailLinks.sent.values

object EmailAuthProvider {
    @JvmStatic
    fun getCredentialWithLink(email: String, emailLink: String): AuthCredential = AuthCredential("password", email)
}

/** The e-mail address of an account signed in by an e-mail link. */
val FirebaseUser.email: String?
    get() = uid.takeIf { it.startsWith("password-") }?.removePrefix("password-")
