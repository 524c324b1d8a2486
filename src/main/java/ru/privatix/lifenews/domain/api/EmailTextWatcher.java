/*
 * Watches an input field and enables the fragment's enter view only while the current text is a
 * valid e-mail address. The work happens entirely in onTextChanged on each edit; the before and
 * after callbacks are left empty.
 */
package ru.privatix.lifenews.domain.api;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

import ru.privatix.lifenews.views.fragments.SingleRequisiteFormFragment;

public final class EmailTextWatcher implements TextWatcher {
    public final SingleRequisiteFormFragment fragment;

    public EmailTextWatcher(SingleRequisiteFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Enable the button only for a valid e-mail address
        View button = fragment.getBinding().getTvEnter();
        String text = String.valueOf(s);
        // The length test short-circuits, so empty text disables the view without running the
        // e-mail pattern.
        button.setEnabled(text.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(text).matches());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
