/*
 * Forwards a click on the Apple icon to onProviderToggled with "apple.com".
 */
package ru.privatix.lifenews.views.fragments

import android.widget.ImageView

internal class ProviderAppleClick(
    private val fragment: SettingsSafetyFragment
) : (ImageView) -> Unit {

    override fun invoke(v: ImageView) = SettingsSafetyFragment.onProviderToggled(fragment, "apple.com")
}
