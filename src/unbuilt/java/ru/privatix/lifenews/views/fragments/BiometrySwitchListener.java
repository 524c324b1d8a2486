package ru.privatix.lifenews.views.fragments;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import kotlin.collections.EmptyList;

import ru.privatix.lifenews.domain.api.AppSettings;
import ru.privatix.lifenews.domain.api.FragmentCompanion;
import ru.privatix.lifenews.domain.api.NullChecks;
import ru.privatix.lifenews.domain.api.SettingsPhoneAuthManager;

/**
 * Handles the biometry switch of a SettingsSafetyFragment. Turning it on asks for the pincode, and
 * turning it off clears the stored pin.
 */
public final class BiometrySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsSafetyFragment fragment;

    public BiometrySwitchListener(SettingsSafetyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(
            CompoundButton buttonView,
            boolean isChecked
    ) {
        FragmentCompanion companion;
        SettingsSafetyFragment this_ = fragment;
        companion = SettingsSafetyFragment.Companion;
        NullChecks.checkParameterNotNull(this_, "this$0");
        if (isChecked) {
            // Enabling biometry first requires confirming the pincode
            PincodeConfirmDialogs pincodeCompanion = PincodeConfirmFragment.Companion;
            FragmentManager childFragmentManager = this_.getChildFragmentManager();
            NullChecks.checkExpressionNotNull(childFragmentManager, "getChildFragmentManager(...)");
            // No alternative confirmation methods are offered. The dialog is kept on the fragment
            // so it can be reached later.
            this_.pincodeConfirmFragment = PincodeConfirmDialogs.showPincodeConfirm(
                    childFragmentManager,
                    new SettingsPhoneAuthManager(this_),
                    EmptyList.INSTANCE,
                    new SettingsSafetyFragment$biometrySwitchOnCheckedChangeListener$1$2(this_)
            );
            return;
        }
        // Switching off writes an empty encrypted pin at once, with no confirmation step.
        AppSettings.INSTANCE.setEncryptedPin("");
    }
}
