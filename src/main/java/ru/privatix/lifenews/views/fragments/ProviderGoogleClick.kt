/*
 * Forwards a click on the Google icon to onProviderToggled with "google.com".
 */
package ru.privatix.lifenews.views.fragments

import android.widget.ImageView

internal class ProviderGoogleClick(
    private val fragment: SettingsSafetyFragment
) : (ImageView) -> Unit {

    override fun invoke(v: ImageView) = SettingsSafetyFragment.onProviderToggled(fragment, "google.com")
}
