/*
 * Keeps a row of single-character SMS code inputs on an SmsConfirmFragment in step as the user
 * types, overtypes or pastes. Each watcher knows its own input, its position in the fragment's
 * code digits list and the input after it, which may be null. A single typed character is kept to
 * one per box with any overflow moved to the next box, a six-character paste is spread over the
 * inputs, and once six boxes each hold one character a Firebase phone credential is built from the
 * stored verification id and passed to the view model. Only onTextChanged does work.
 */
package ru.privatix.lifenews.views.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class SmsCodeWatcher implements TextWatcher {
    public final SmsConfirmFragment fragment;
    /**
     * Position of this box in the fragment's code digits list, used to restore this box's previous
     * digit.
     */
    public final int index;
    public final EditText currentInput;
    /**
     * Box that receives overflow and focus; when null, an overflowing character is dropped.
     */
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

    /**
     * Both this and beforeTextChanged are empty; all handling is in onTextChanged.
     */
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

    @Override
    public final void onTextChanged(
            CharSequence text,
            int start,
            int before,
            int count
    ) {
        // Empty text is ignored, so clearing a box, including the clears done during a paste,
        // never re-runs this logic.
        if (!(text == null || text.length() == 0)) {
            ArrayList digits = fragment.getCodeDigits();
            // Previous digit for this box, or null when the list has no entry at index;
            // setText(null) then empties the box.
            String digit = (String) CollectionsKt.getOrNull(digits, index);
            int position = 0;
            // count is how many characters were just inserted: 1 for a keystroke, 6 for a pasted
            // code; any other size, including 0 for a deletion that leaves text, restores the old
            // digit.
            switch (count) {
                case 1:
                    // One character replacing more than one is left as it is.
                    if (before > 1) {
                        return;
                    }
                    // The box holds exactly one character, so check whether the whole code is now
                    // complete.
                    if (text.length() == 1) {
                        EditText[] inputs = fragment.inputs;
                        if (inputs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("inputs");
                            throw null;
                        }
                        // Only boxes holding exactly one character are collected, in input order;
                        // for example, boxes holding 4, 8, 1, 5, 1 and 6 join to "481516".
                        ArrayList filledInputs = new ArrayList<>();
                        for (EditText input : inputs) {
                            if (input.getText().length() == 1) {
                                filledInputs.add(input);
                            }
                        }
                        String sixDigitsString = CollectionsKt.joinToString(
                                filledInputs,
                                "",
                                "",
                                "",
                                -1,
                                "...",
                                input -> ((EditText) input).getText().toString()
                        );
                        // All six digits entered: build the credential and submit it
                        if (sixDigitsString.length() == 6) {
                            // phoneAuthManager must be initialized by now, otherwise this throws.
                            if (fragment.phoneAuthManager == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("phoneAuthManager");
                                throw null;
                            }
                            String fbVerificationId = fragment
                                    .getViewModel()
                                    .getStateHolder()
                                    .getState()
                                    .getValue()
                                    .getFbVerificationId();
                            // A null verification id throws here, before any credential is built.
                            Intrinsics.checkNotNullParameter(fbVerificationId, "verificationId");
                            PhoneAuthCredential credential;
                            // If building the credential throws, the error is dropped and no
                            // sign-in is attempted.
                            try {
                                credential = PhoneAuthProvider.getCredential(
                                        fbVerificationId,
                                        sixDigitsString
                                );
                            } catch (Throwable error) {
                                credential = null;
                            }
                            if (credential != null) {
                                // Verification continues in the view model with the built
                                // credential.
                                fragment.getViewModel().proceedWithCredential(credential);
                            }
                        }
                        return;
                    }
                    // The box now holds more than one character after a single insertion, and
                    // start tells where the new one went.
                    switch (start) {
                        case 0:
                            // Each setText re-enters this watcher: the null clears it with empty
                            // text and returns, then the single character runs the completeness
                            // check.
                            currentInput.setText(null);
                            // A character typed in front of the old digit wins: a box holding "5"
                            // that gets "3" typed at position 0 reads "35" and becomes "3".
                            currentInput.setText(StringsKt.take(text, 1));
                            currentInput.requestFocus();
                            return;
                        case 1:
                            // Keep this input's digit and move the extra character to the next input
                            currentInput.setText(digit);
                            if (nextInput != null) {
                                // For example, with "5" stored and "3" typed after it, this box
                                // goes back to "5" and the next box gets "3", with focus and the
                                // cursor at its end.
                                nextInput.setText(StringsKt.takeLast(text, 1));
                                nextInput.requestFocus();
                                Editable editable = nextInput.getText();
                                if (editable != null) {
                                    nextInput.setSelection(editable.length());
                                }
                            }
                            return;
                        // Insertions further right are left as they are.
                        default:
                            return;
                    }
                case 6:
                    // A whole code was pasted: spread its digits over the inputs
                    String sms = (start == 1
                            ? StringsKt.takeLast(text, 6)
                            : StringsKt.take(text, 6)).toString();
                    if (sms.length() == 6) {
                        EditText[] editTextArr = fragment.inputs;
                        if (editTextArr == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("inputs");
                            throw null;
                        }
                        // All boxes are cleared first; each clear re-enters the watchers with
                        // empty text, which return at once.
                        for (EditText editText : editTextArr) {
                            editText.getText().clear();
                        }
                        // Character i goes into inputs[i], so there must be at least six inputs or
                        // this throws ArrayIndexOutOfBoundsException. Each one-character setText
                        // re-enters that box's watcher, so writing the sixth box completes the
                        // code and submits it.
                        for (Object chunk : StringsKt.chunked(sms, 1)) {
                            int nextPosition = position + 1;
                            if (position < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            String digitText = (String) chunk;
                            EditText[] inputs = fragment.inputs;
                            if (inputs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inputs");
                                throw null;
                            }
                            inputs[position].setText(digitText);
                            position = nextPosition;
                        }
                    }
                    return;
                default:
                    // Any other insertion size, such as pasting three characters, puts back this
                    // box's stored digit, or empties the box when none is stored.
                    currentInput.setText(digit);
                    return;
            }
        }
    }
}
