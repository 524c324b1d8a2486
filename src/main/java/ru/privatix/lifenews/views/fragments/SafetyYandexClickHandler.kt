/*
 * Routes a click on the Yandex provider icon to the fragment's provider toggle, passing the fixed
 * key "yandex"; the clicked view itself is ignored.
 */
package ru.privatix.lifenews.views.fragments

import android.widget.ImageView

/** Yandex ImageView click. */
internal class SafetyYandexClickHandler(
    private val fragment: SettingsSafetyFragment,
) : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        SettingsSafetyFragment.onProviderToggled(fragment, "yandex")
    }
}
