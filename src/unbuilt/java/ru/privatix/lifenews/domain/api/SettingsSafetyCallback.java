package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment;

public final class SettingsSafetyCallback implements MagicLinkCallback2 {
    public final SettingsSafetyFragment fragment;

    public SettingsSafetyCallback(SettingsSafetyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing is ignored; only entered text reaches the view model.
     */
    @Override
    public final void onCleared() {
    }

    @Override
    public final void onInput(String str) {
        FragmentCompanion fragmentCompanion = SettingsSafetyFragment.Companion;
        // Each input is submitted as is, with no filtering here.
        this.fragment.getProfileSecureViewModel().submitInput(str);
    }
}
