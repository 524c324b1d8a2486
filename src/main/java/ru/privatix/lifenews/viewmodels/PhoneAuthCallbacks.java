/*
 * Wraps Firebase phone-verification callbacks so that PhoneAuthViewModel hears of each event
 * first. Each event is then passed on to an optional delegate set of callbacks. Completion goes
 * straight to the view model. A failure is first reduced to a known ErrorType and then reported
 * through a coroutine. A sent code is first stored as state and then announced through a
 * coroutine.
 */
package ru.privatix.lifenews.viewmodels;

import androidx.lifecycle.ViewModelKt;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken;
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ru.privatix.lifenews.domain.api.ErrorType;
import ru.privatix.lifenews.domain.api.OnSmsCodeSent;
import ru.privatix.lifenews.domain.api.UnknownAuthError;

public final class PhoneAuthCallbacks extends OnVerificationStateChangedCallbacks {
    /**
     * May be null, and then the view model alone handles the events. Each callback checks for null
     * before forwarding.
     */
    public final OnVerificationStateChangedCallbacks callbacks;
    public final PhoneAuthViewModel viewModel;

    public PhoneAuthCallbacks(PhoneAuthViewModel phoneAuthViewModel, OnVerificationStateChangedCallbacks onVerificationStateCallbacks) {
        this.viewModel = phoneAuthViewModel;
        this.callbacks = onVerificationStateCallbacks;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        Intrinsics.checkNotNullParameter(phoneAuthCredential, "credential");
        // The credential reaches the view model before the delegate, so the sign-in attempt starts
        // even if the delegate throws.
        this.viewModel.proceedWithCredential(phoneAuthCredential);
        OnVerificationStateChangedCallbacks onVerificationStateCallbacks = this.callbacks;
        if (onVerificationStateCallbacks != null) {
            onVerificationStateCallbacks.onVerificationCompleted(phoneAuthCredential);
        }
    }

    @Override
    public void onVerificationFailed(FirebaseException firebaseException) {
        Intrinsics.checkNotNullParameter(firebaseException, "e");
        // Any error type that reports itself as unknown is replaced by the UnknownAuthError
        // singleton, so the view model always receives a non-null, specific failure.
        ErrorType errorType = ErrorType.Companion.from(firebaseException);
        if (errorType.isUnknown()) {
            errorType = null;
        }
        if (errorType == null) {
            errorType = UnknownAuthError.INSTANCE;
        }
        ErrorType failure = errorType;
        // EmptyCoroutineContext adds nothing, so the suspend handler runs on the dispatcher that
        // the view model scope already uses.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PhoneAuthViewModelCallbacksKt.onVerificationFailed(this.viewModel, failure, continuation));
        OnVerificationStateChangedCallbacks onVerificationStateCallbacks = this.callbacks;
        if (onVerificationStateCallbacks != null) {
            onVerificationStateCallbacks.onVerificationFailed(firebaseException);
        }
    }

    @Override
    public void onCodeSent(String verificationId, ForceResendingToken parcelableRecord) {
        Intrinsics.checkNotNullParameter(verificationId, "verificationId");
        Intrinsics.checkNotNullParameter(parcelableRecord, "token");
        OnSmsCodeSent onSmsCodeSent = new OnSmsCodeSent(null, verificationId, parcelableRecord);
        PhoneAuthViewModel phoneAuthViewModel = this.viewModel;
        // The state holding the verification id and resend token is emitted synchronously, before
        // the coroutine is launched. A later code entry or resend can therefore find them.
        phoneAuthViewModel.emitState(onSmsCodeSent);
        BuildersKt.launch(ViewModelKt.getViewModelScope(phoneAuthViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PhoneAuthViewModelCallbacksKt.onCodeSent(phoneAuthViewModel, continuation));
        OnVerificationStateChangedCallbacks onVerificationStateCallbacks = this.callbacks;
        if (onVerificationStateCallbacks != null) {
            onVerificationStateCallbacks.onCodeSent(verificationId, parcelableRecord);
        }
    }
}
