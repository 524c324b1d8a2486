/*
 * Adapts TextWatcher to function objects: each of the three TextWatcher methods forwards its
 * arguments unchanged to the function given for it at construction. All three functions are
 * invoked without a null check, so each must be non-null.
 */
package ru.privatix.lifenews.domain.api;

import android.text.Editable;
import android.text.TextWatcher;

public final class LambdaTextWatcher implements TextWatcher {

    public final OneArgFunction afterTextChangedCallback;
    public final FourArgFunction beforeTextChangedCallback;
    public final FourArgFunction onTextChangedCallback;


    public LambdaTextWatcher(OneArgFunction afterTextChangedCallback, FourArgFunction beforeTextChangedCallback, FourArgFunction onTextChangedCallback) {
        this.afterTextChangedCallback = afterTextChangedCallback;
        this.beforeTextChangedCallback = beforeTextChangedCallback;
        this.onTextChangedCallback = onTextChangedCallback;
    }


    @Override
    public void afterTextChanged(Editable s) {
        afterTextChangedCallback.invoke(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The int arguments are boxed for the FourArgFunction call and keep TextWatcher's order.
        beforeTextChangedCallback.invoke(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedCallback.invoke(s, start, before, count);
    }


}
