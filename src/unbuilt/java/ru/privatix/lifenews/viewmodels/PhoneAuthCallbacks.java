package ru.privatix.lifenews.viewmodels;

import androidx.lifecycle.ViewModelKt;

import com.google.firebase.FirebaseException;

import ru.privatix.lifenews.domain.api.CoroutineBuilders;
import ru.privatix.lifenews.domain.api.ErrorType;
import ru.privatix.lifenews.domain.api.Intrinsics;
import ru.privatix.lifenews.domain.api.OnSmsCodeSent;
import ru.privatix.lifenews.domain.api.OnVerificationStateCallbacks;
import ru.privatix.lifenews.domain.api.ParcelableRecord;
import ru.privatix.lifenews.domain.api.PhoneAuthCredential;
import ru.privatix.lifenews.domain.api.UnknownAuthError;

/**
 * Wraps an optional callbacks object, which may be null. Each event is applied to the view model
 * first and only then forwarded to the wrapped callbacks, if any.
 */
public final class PhoneAuthCallbacks extends OnVerificationStateCallbacks {
    public final OnVerificationStateCallbacks callbacks;
    public final PhoneAuthViewModel viewModel;

    public PhoneAuthCallbacks(PhoneAuthViewModel phoneAuthViewModel, OnVerificationStateCallbacks onVerificationStateCallbacks) {
        this.viewModel = phoneAuthViewModel;
        this.callbacks = onVerificationStateCallbacks;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        Intrinsics.checkNotNullParameter(phoneAuthCredential, "credential");
        // The view model acts on the credential before the wrapped callbacks see it.
        this.viewModel.proceedWithCredential(phoneAuthCredential);
        OnVerificationStateCallbacks onVerificationStateCallbacks = this.callbacks;
        if (onVerificationStateCallbacks != null) {
            onVerificationStateCallbacks.onVerificationCompleted(phoneAuthCredential);
        }
    }

    @Override
    public void onVerificationFailed(FirebaseException firebaseException) {
        Intrinsics.checkNotNullParameter(firebaseException, "e");
        ErrorType errorType = ErrorType.Companion.from(firebaseException);
        // An error type marked unknown is replaced by UnknownAuthError. The launched coroutine
        // therefore always gets a non-null error type.
        if (errorType.isUnknown()) {
            errorType = null;
        }
        if (errorType == null) {
            errorType = UnknownAuthError.INSTANCE;
        }
        CoroutineBuilders.launch$default(ViewModelKt.getViewModelScope(this.viewModel), null, null, new PhoneAuthViewModel$createPhoneAuthCallbacks$1$onVerificationFailed$1(errorType, null), 3);
        OnVerificationStateCallbacks onVerificationStateCallbacks = this.callbacks;
        if (onVerificationStateCallbacks != null) {
            onVerificationStateCallbacks.onVerificationFailed(firebaseException);
        }
    }

    @Override
    public void onCodeSent(String verificationId, ParcelableRecord parcelableRecord) {
        Intrinsics.checkNotNullParameter(verificationId, "verificationId");
        Intrinsics.checkNotNullParameter(parcelableRecord, "token");
        OnSmsCodeSent onSmsCodeSent = new OnSmsCodeSent(null, verificationId, parcelableRecord, 1, null);
        PhoneAuthViewModel phoneAuthViewModel = this.viewModel;
        // Two separate coroutines are launched here. The state carrying the verification id and
        // token is emitted in the first, but this code does not fix the order in which the two
        // finish.
        CoroutineBuilders.launch$default(ViewModelKt.getViewModelScope(phoneAuthViewModel), null, null, new PhoneAuthViewModel$emitState$1(phoneAuthViewModel, onSmsCodeSent, null), 3);
        CoroutineBuilders.launch$default(ViewModelKt.getViewModelScope(phoneAuthViewModel), null, null, new PhoneAuthViewModel$createPhoneAuthCallbacks$1$onCodeSent$1(null), 3);
        OnVerificationStateCallbacks onVerificationStateCallbacks = this.callbacks;
        if (onVerificationStateCallbacks != null) {
            onVerificationStateCallbacks.onCodeSent(verificationId, parcelableRecord);
        }
    }
}
