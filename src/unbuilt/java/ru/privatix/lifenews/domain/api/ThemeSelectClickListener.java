package ru.privatix.lifenews.domain.api;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import ru.privatix.lifenews.viewmodels.UserViewModel;
import ru.privatix.lifenews.views.fragments.ThemeSelectFragment;

/**
 * choice 0 selects dark, 1 selects light, any other value follows the system.
 */
public final class ThemeSelectClickListener implements View.OnClickListener {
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
                    RuntimeChecks.checkParameter(owner, "this$0");
                    ThemePreferences preferences = ThemePreferences.INSTANCE;
                    // Store first: the next line posts the value read back from preferences.
                    preferences.setTheme("dark");
                    ((UserViewModel) owner.viewModelLazy.getValue()).theme.postValue(preferences.getTheme());
                    // night mode: yes
                    AppCompatDelegate.setDefaultNightMode(2);
                    // Dismissed only after the theme is stored, posted and applied.
                    owner.dismiss();
                    return;
                }
            case 1:
                {
                    RuntimeChecks.checkParameter(owner, "this$0");
                    ThemePreferences preferences = ThemePreferences.INSTANCE;
                    preferences.setTheme("light");
                    ((UserViewModel) owner.viewModelLazy.getValue()).theme.postValue(preferences.getTheme());
                    // night mode: no
                    AppCompatDelegate.setDefaultNightMode(1);
                    owner.dismiss();
                    return;
                }
            default:
                {
                    RuntimeChecks.checkParameter(owner, "this$0");
                    ThemePreferences preferences = ThemePreferences.INSTANCE;
                    // Every unrecognised choice lands here and stores "system".
                    preferences.setTheme("system");
                    ((UserViewModel) owner.viewModelLazy.getValue()).theme.postValue(preferences.getTheme());
                    // night mode: follow system
                    AppCompatDelegate.setDefaultNightMode(-1);
                    owner.dismiss();
                    return;
                }
        }
    }
}
