package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment;

public final class SettingsSafetyCallback implements MagicLinkCallback2 {
    public final SettingsSafetyFragment fragment;

    public SettingsSafetyCallback(SettingsSafetyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The sheet's "by text" choice is ignored; only the sheet's address reaches the view model.
     */
    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onMagicLinkSent(String email) {
        // The new address gets its confirmation link, with no filtering here.
        this.fragment.getProfileSecureViewModel().launchEmailConfirmationFlow(email);
    }
}
