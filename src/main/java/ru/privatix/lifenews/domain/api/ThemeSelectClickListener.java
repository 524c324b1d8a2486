/*
 * Handles clicks in the theme picker, with each instance bound to one choice index. A click stores
 * the matching theme setting in AppSettings, posts it to the fragment's view model, switches
 * AppCompat's night mode and dismisses the fragment.
 */
package ru.privatix.lifenews.domain.api;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.viewmodels.UserViewModel;
import ru.privatix.lifenews.views.fragments.ThemeSelectFragment;

public final class ThemeSelectClickListener implements View.OnClickListener {
    /**
     * 0 selects dark and 1 selects light; any other value falls through to the system setting.
     */
    public final int choice;
    public final ThemeSelectFragment owner;

    public ThemeSelectClickListener(final ThemeSelectFragment themeSelectFragment, final int choice) {
        this.choice = choice;
        this.owner = themeSelectFragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (choice) {
            case 0:
                {
                    // Fails fast if owner is null, before any setting is saved.
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    AppSettings preferences = AppSettings.INSTANCE;
                    preferences.setThemeSetting("dark");
                    // Posts the value read back from AppSettings, so observers see what the setter
                    // actually stored.
                    owner.getViewModel().getTheme().postValue(preferences.getThemeSetting());
                    // Applies to every AppCompat activity in the process, which AppCompat may
                    // recreate to show the new mode.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    owner.dismiss();
                    return;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    AppSettings preferences = AppSettings.INSTANCE;
                    preferences.setThemeSetting("light");
                    owner.getViewModel().getTheme().postValue(preferences.getThemeSetting());
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    owner.dismiss();
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    AppSettings preferences = AppSettings.INSTANCE;
                    preferences.setThemeSetting("system");
                    owner.getViewModel().getTheme().postValue(preferences.getThemeSetting());
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    owner.dismiss();
                    return;
                }
        }
    }
}
