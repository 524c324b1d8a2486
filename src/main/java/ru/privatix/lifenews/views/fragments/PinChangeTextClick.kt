/*
 * A text click handler that opens a fresh PIN setup fragment through SettingsActivity and ignores
 * the clicked view. It does nothing when the fragment's activity is another type.
 */
package ru.privatix.lifenews.views.fragments

import android.widget.TextView
import ru.privatix.lifenews.views.activities.SettingsActivity

internal class PinChangeTextClick(private val fragment: SettingsSafetyFragment): Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        val setupFragment = SettingsPincodeSetupFragment()
        (fragment.activity as? SettingsActivity)?.openFragment(setupFragment)
    }

}
