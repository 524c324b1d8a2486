package ru.privatix.lifenews.domain.api;

import android.view.View;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.utils.extensions.AppExtensions;
import ru.privatix.lifenews.views.activities.SelectAddressActivity;

/**
 * Colours the focus indicator view with the theme's accent while the field has focus.
 */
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
        int i = SelectAddressActivity.DEFAULT_FLAG;
        ActivitySelectAddressBinding binding = this.rowBinding;
        ru_2.n(binding, "$this_apply");
        SelectAddressActivity activity = this.activity;
        ru_2.n(activity, "this$0");
        View focusBackground = binding.focusBackground;
        if (hasFocus) {
            // The colour is resolved from the activity theme on every change, so it follows the
            // theme that is currently applied.
            focusBackground.setBackgroundColor(AppExtensions.resolveThemeAttribute(activity, R.attr.colorAccent));
        } else {
            // Without focus, the indicator shows the theme's tickColor attribute.
            focusBackground.setBackgroundColor(AppExtensions.resolveThemeAttribute(activity, R.attr.tickColor));
        }
    }
}
