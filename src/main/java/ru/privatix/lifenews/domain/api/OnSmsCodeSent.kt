/*
 * PhoneAuthEvent holding the Firebase verification id, its ForceResendingToken under a local
 * alias, and an optional resend count that defaults to null.
 */
package ru.privatix.lifenews.domain.api

import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken as ParcelableRecord

data class OnSmsCodeSent(val resendCount:Int? = null,
                         val fbVerificationId: String,
                         val fbForceResendingToken: ParcelableRecord
    ) : PhoneAuthEvent()
