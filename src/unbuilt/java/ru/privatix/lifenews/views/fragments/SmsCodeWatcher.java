package ru.privatix.lifenews.views.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

import kotlin.Result;

import ru.privatix.lifenews.domain.api.ArrayUtils;
import ru.privatix.lifenews.domain.api.NullChecks;
import ru.privatix.lifenews.domain.api.PhoneAuthState;
import ru.privatix.lifenews.domain.api.SmsCodeCredential;

/**
 * Watches one code input of SmsConfirmFragment. index is its position, and nextInput may be null,
 * which is checked before use.
 */
public final class SmsCodeWatcher implements TextWatcher {
    public final SmsConfirmFragment fragment;
    public final int index;
    public final EditText currentInput;
    public final EditText nextInput;

    public SmsCodeWatcher(
            SmsConfirmFragment fragment,
            int index,
            EditText currentInput,
            EditText nextInput
    ) {
        this.fragment = fragment;
        this.index = index;
        this.currentInput = currentInput;
        this.nextInput = nextInput;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(
            CharSequence text,
            int start,
            int count,
            int after
    ) {
    }

    /**
     * setText notifies the target field's TextWatchers, so every setText below can re-enter this
     * method.
     */
    @Override
    public final void onTextChanged(
            CharSequence text,
            int start,
            int before,
            int count
    ) {
        // Null or empty text, including the results of clearing or setText(null), is ignored here.
        if (!(text == null || text.length() == 0)) {
            ArrayList digits = fragment.digits;
            // digit comes from fragment.digits at this input's index. Later branches write it back
            // to undo unexpected edits.
            String digit = (String) kotlin.collections.d.x0(index, digits);
            int position = 0;
            // count is the number of new characters that replaced before old ones at start.
            switch (count) {
                case 1:
                    // Replacing several characters with one is ignored.
                    if (before > 1) {
                        return;
                    }
                    // The field now holds exactly one character. The code is complete only when
                    // all six inputs hold one each.
                    if (text.length() == 1) {
                        EditText[] inputs = fragment.inputs;
                        if (inputs == null) {
                            NullChecks.throwUninitializedProperty("inputs");
                            throw null;
                        }
                        ArrayList filledInputs = new ArrayList<>();
                        for (EditText input : inputs) {
                            if (input.getText().length() == 1) {
                                filledInputs.add(input);
                            }
                        }
                        String sixDigitsString = kotlin.collections.d.A0(
                                filledInputs,
                                "",
                                null,
                                null,
                                SmsConfirmFragment$code$2.INSTANCE,
                                30
                        );
                        // All six digits entered: build the credential and submit it
                        if (sixDigitsString.length() == 6) {
                            // This throws if phoneAuthManager has not been set, even though the
                            // credential below does not use it.
                            if (fragment.phoneAuthManager == null) {
                                NullChecks.throwUninitializedProperty("phoneAuthManager");
                                throw null;
                            }
                            String fbVerificationId = ((PhoneAuthState) fragment
                                    .getPhoneAuthViewModel()
                                    .phoneAuth
                                    .state
                                    .getValue())
                                    .getFbVerificationId();
                            // A null verification id from the view model state throws here, before
                            // any credential is built.
                            NullChecks.checkParameterNotNull(fbVerificationId, "verificationId");
                            Object credentialResult;
                            // If building the credential throws, the error is only wrapped and no
                            // sign-in is attempted.
                            try {
                                credentialResult = Result.constructor_impl(new SmsCodeCredential(
                                        fbVerificationId,
                                        sixDigitsString,
                                        null,
                                        true,
                                        null
                                ));
                            } catch (Throwable error) {
                                credentialResult = Result.constructor_impl(kotlin.b.a(error));
                            }
                            if (Result.isSuccess_impl(credentialResult)) {
                                SmsCodeCredential credential = (SmsCodeCredential) credentialResult;
                                fragment.getPhoneAuthViewModel().signInWithCredential(credential);
                            }
                        }
                        return;
                    }
                    // With one new character in a longer field, start tells whether it was typed
                    // before the digit (0) or after it (1). Other positions are ignored.
                    switch (start) {
                        case 0:
                            // Clearing first fires a callback with empty text, which the check
                            // above drops.
                            currentInput.setText(null);
                            currentInput.setText(kotlin.text.e.f1(1, text));
                            currentInput.requestFocus();
                            return;
                        case 1:
                            // Keep this input's digit and move the extra character to the next input
                            currentInput.setText(digit);
                            if (nextInput != null) {
                                nextInput.setText(kotlin.text.e.h1(1, text));
                                nextInput.requestFocus();
                                Editable editable = nextInput.getText();
                                if (editable != null) {
                                    // Moves the cursor to the end of the next input so typing
                                    // continues there.
                                    nextInput.setSelection(editable.length());
                                }
                            }
                            return;
                        default:
                            return;
                    }
                case 6:
                    // A whole code was pasted: spread its digits over the inputs
                    String sms = (start == 1
                            ? kotlin.text.e.h1(6, text)
                            : kotlin.text.e.f1(6, text)).toString();
                    // Anything other than exactly six characters leaves every input unchanged.
                    if (sms.length() == 6) {
                        EditText[] editTextArr = fragment.inputs;
                        if (editTextArr == null) {
                            NullChecks.throwUninitializedProperty("inputs");
                            throw null;
                        }
                        // Clears all inputs first so no stale digit survives. The clears arrive
                        // here as empty text and are ignored.
                        for (EditText editText : editTextArr) {
                            editText.getText().clear();
                        }
                        for (Object chunk : kotlin.text.e.b1(sms)) {
                            int nextPosition = position + 1;
                            // position can only go negative by int overflow.
                            if (position < 0) {
                                ArrayUtils.throwIndexOverflow();
                                throw null;
                            }
                            String digitText = (String) chunk;
                            EditText[] inputs = fragment.inputs;
                            if (inputs == null) {
                                NullChecks.throwUninitializedProperty("inputs");
                                throw null;
                            }
                            // Assumes at least six inputs. Fewer would throw
                            // ArrayIndexOutOfBoundsException.
                            inputs[position].setText(digitText);
                            position = nextPosition;
                        }
                    }
                    return;
                default:
                    // Other counts, such as a 2 to 5 character paste, restore the saved digit.
                    currentInput.setText(digit);
                    return;
            }
        }
    }
}
