/*
 * Focus listener for the select-address screen that recolours the binding's separator: the theme's
 * colorAccent while the input has focus, its tickColor attribute otherwise.
 */
package ru.privatix.lifenews.domain.api;

import android.view.View;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.utils.extensions.ThemeAttributesKt;
import ru.privatix.lifenews.views.activities.SelectAddressActivity;

public final class FocusBackgroundListener implements View.OnFocusChangeListener
{
    public final ActivitySelectAddressBinding rowBinding;
    public final SelectAddressActivity activity;

    public FocusBackgroundListener(ActivitySelectAddressBinding rowBinding, SelectAddressActivity activity)
    {
        this.rowBinding = rowBinding;
        this.activity = activity;
    }

    // Recolours the indicator view depending on whether the input has focus.
    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        ActivitySelectAddressBinding binding = this.rowBinding;
        SelectAddressActivity activity = this.activity;
        // Only the separator changes, and the View argument is ignored, so the listener acts the
        // same for any view it is attached to.
        View focusBackground = binding.separator;
        if (hasFocus) {
            // The attribute is resolved on each change against the activity's current theme.
            focusBackground.setBackgroundColor(ThemeAttributesKt.resolveThemeAttribute(activity, R.attr.colorAccent));
        } else {
            focusBackground.setBackgroundColor(ThemeAttributesKt.resolveThemeAttribute(activity, R.attr.tickColor));
        }
    }
}
