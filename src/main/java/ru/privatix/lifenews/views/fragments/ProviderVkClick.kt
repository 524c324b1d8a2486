/*
 * Forwards a click on the VK icon to onProviderToggled with the id "vk".
 */
package ru.privatix.lifenews.views.fragments

import android.widget.ImageView

internal class ProviderVkClick(
    private val fragment: SettingsSafetyFragment
) : (ImageView) -> Unit {

    override fun invoke(v: ImageView) = SettingsSafetyFragment.onProviderToggled(fragment, "vk")
}
