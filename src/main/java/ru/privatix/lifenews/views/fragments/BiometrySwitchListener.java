/*
 * Reacts to the biometry switch of a SettingsSafetyFragment. Turning it on does not enable
 * anything directly: it opens a pincode confirmation dialog in the fragment's child fragment
 * manager and stores that dialog on the fragment. Turning it off overwrites the stored encrypted
 * pin with an empty string.
 */
package ru.privatix.lifenews.views.fragments;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.domain.api.AppSettings;
import ru.privatix.lifenews.domain.api.SettingsPhoneAuthManager;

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
        SettingsSafetyFragment.Companion companion;
        SettingsSafetyFragment this_ = fragment;
        companion = SettingsSafetyFragment.Companion;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        if (isChecked) {
            // Enabling biometry first requires confirming the pincode
            FragmentManager childFragmentManager = this_.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
            // The dialog is offered no alternative confirmation methods,
            // SettingsSafetyBiometrySync is its dismiss handler, and the returned dialog is kept
            // in pincodeConfirmFragment so the fragment can reach it later.
            this_.pincodeConfirmFragment = PincodeConfirmDialogs.showPincodeConfirm(
                    childFragmentManager,
                    new SettingsPhoneAuthManager(this_),
                    Collections.emptyList(),
                    new SettingsSafetyBiometrySync(this_)
            );
            return;
        }
        // Switching off needs no confirmation and takes effect immediately.
        AppSettings.INSTANCE.setEncryptedPin("");
    }
}
