/*
 * Reacts to each edit of a phone-number field. It normalizes the text, has the view model's
 * validator parse and format it, posts the validity flag to the view model's validation state and,
 * when the formatted text differs from the input, rewrites the field with it. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package ru.privatix.lifenews.domain.api;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.utils.PhoneUtils;
import ru.privatix.lifenews.utils.extensions.EditablesKt;

public final class EditTextWatcher implements TextWatcher {
    public final PhoneValidatorFormatter viewModel;
    public final EditText editText;

    public EditTextWatcher(PhoneValidatorFormatter viewModel, EditText editText) {
        this.viewModel = viewModel;
        this.editText = editText;
    }

    public final void afterTextChanged(Editable editable) {
        String input = String.valueOf(editable);
        PhoneValidatorFormatter viewModel = this.viewModel;
        // Calling getClass only dereferences the validator, so a null validator fails here with a
        // NullPointerException before any normalization.
        viewModel.validator.getClass();
        String phone = PhoneUtils.normalize(input).component1();
        Pair result = viewModel.validator.parseAndValidate(phone);
        boolean valid = (Boolean) result.component1();
        String text = (String) result.component2();
        viewModel.validationState.postValue(valid);
        // Replace the field content with the formatted text and keep the cursor at the end
        if (!Intrinsics.areEqual(input, text)) {
            Editable formatted = EditablesKt.toEditable(text);
            // Calling setText fires this watcher again with the formatted text; the equality check
            // above is what stops the recursion once formatting no longer changes the text.
            this.editText.setText(formatted);
            CharSequence current = this.editText.getText();
            if (current != null) {
                this.editText.setSelection(current.length());
            }
        }
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
