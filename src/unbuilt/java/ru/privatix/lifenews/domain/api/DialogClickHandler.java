/*
 * Routes a dialog button click to one of three fragments chosen by mode, and the mode also fixes
 * which fragment type is expected. Mode 0 releases the camera, refreshes the CameraFragment's
 * state and dismisses the dialog. Mode 1 starts browser-based Google sign-in through the login
 * fragment's AuthViewModel, passing its activity. Any other mode dismisses the dialog first and
 * then opens the settings confirmation with false. The clicked button index is never read.
 */
package ru.privatix.lifenews.domain.api;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.privatix.lifenews.viewmodels.AuthViewModel;
import ru.privatix.lifenews.views.fragments.CameraFragment;
import ru.privatix.lifenews.views.fragments.LoginIntroFragment;
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Cast in onClick to CameraFragment, LoginIntroFragment or SettingsSafetyFragment according to
     * mode; a mismatch throws ClassCastException.
     */
    public final Fragment fragment;


    public DialogClickHandler(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0:
                CameraFragment cameraFragment = (CameraFragment) fragment;
                PropertyRef[] properties = CameraFragment.DELEGATED_PROPERTIES;
                NullChecks.checkNotNullParameter(cameraFragment, "this$0");
                cameraFragment.releaseCamera();
                cameraFragment.updateState();
                dialogInterface.dismiss();
                return;

            case 1:
                LoginIntroFragment loginFragment = (LoginIntroFragment) fragment;
                FragmentCompanion loginCompanion = LoginIntroFragment.COMPANION;
                NullChecks.checkNotNullParameter(loginFragment, "this$0");
                AuthViewModel authViewModel = loginFragment.getAuthViewModel();
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so a click arriving after detachment fails here.
                FragmentActivity requireActivity = loginFragment.requireActivity();
                NullChecks.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                authViewModel.googleBrowserSignIn(requireActivity);
                return;

            default:
                SettingsSafetyFragment settingsFragment = (SettingsSafetyFragment) fragment;
                FragmentCompanion settingsCompanion = SettingsSafetyFragment.COMPANION;
                NullChecks.checkNotNullParameter(settingsFragment, "this$0");
                dialogInterface.dismiss();
                settingsFragment.openConfirmation(false);
                return;
        }
    }
}
