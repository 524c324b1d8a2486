// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served by the registry):
// a plain do-nothing replacement with only the members the app calls.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {}

    object Event {
        const val LOGIN = "login"
    }
}
