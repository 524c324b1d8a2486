/*
 * A TextWatcher whose mode selects the screen. Modes 0 and 1 compare the profile name or location
 * field with its stored value, record whether it changed, and refresh the save button. Every other
 * mode reacts to the address input of SelectAddressActivity. Only afterTextChanged does any work.
 */
package ru.privatix.lifenews.views.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ru.privatix.lifenews.domain.api.ActivitySelectAddressBinding;
import ru.privatix.lifenews.domain.api.AppSettings;
import ru.privatix.lifenews.domain.api.GeocodeQueryEvent;
import ru.privatix.lifenews.models.ProfileModel;

public final class InputTextWatcher implements TextWatcher {
    public final int mode;
    public final AppCompatActivity activity;

    public InputTextWatcher(AppCompatActivity appCompatActivity, int mode) {
        this.mode = mode;
        this.activity = appCompatActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String name = null;
        switch (this.mode) {
            case 0:
                ProfileActivity profileActivity = (ProfileActivity) this.activity;
                ProfileModel userProfileModel = AppSettings.INSTANCE.getUserProfileModel();
                if (userProfileModel != null) {
                    name = userProfileModel.getName();
                }
                // String.valueOf turns a null Editable into "null". areEqual tolerates a null
                // stored name. For example, a stored name of null and typed text "Ann" gives
                // changed = true.
                profileActivity.setNameChanged(!Intrinsics.areEqual((Object) name, String.valueOf(editable)));
                profileActivity.updateSaveButton();
                return;
            case 1:
                ProfileActivity profileActivity2 = (ProfileActivity) this.activity;
                String location;
                if (profileActivity2.getSavedLocation() == null) {
                    location = null;
                } else {
                    location = profileActivity2.getSavedLocation();
                }
                boolean changed;
                if (!Intrinsics.areEqual((Object) location, String.valueOf(editable))) {
                    changed = true;
                } else {
                    changed = false;
                }
                profileActivity2.setLocationChanged(changed);
                // Called after each flag update, so the button reflects the latest name and
                // location state together.
                profileActivity2.updateSaveButton();
                return;
            default:
                // A null Editable leaves the buttons and the query flow untouched.
                if (editable != null) {
                    SelectAddressActivity selectAddressActivity = (SelectAddressActivity) this.activity;
                    ActivitySelectAddressBinding binding = selectAddressActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Empty text disables accept and hides the clear button. With one or more
                    // characters, accept is enabled and the clear button is shown.
                    boolean enabled = editable.length() > 0;
                    binding.acceptBtn.setEnabled(enabled);
                    View clearTextBtn = binding.clearTextBtn;
                    Intrinsics.checkNotNullExpressionValue(clearTextBtn, "clearTextBtn");
                    clearTextBtn.setVisibility(editable.length() <= 0 ? View.GONE : View.VISIBLE);
                    // Each edit emits a GeocodeQueryEvent that pairs the current map centre with
                    // the full text. The emit suspends inside the activity's lifecycle scope, so
                    // it stops with that scope.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(selectAddressActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> selectAddressActivity.getQueryFlow().emit(new GeocodeQueryEvent(selectAddressActivity.centerPoint, editable.toString()), continuation));
                }
                return;
        }
    }

    /**
     * Intentionally empty; the change checks need only the final text.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
