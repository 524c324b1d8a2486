/*
 * Collects link-auth flows only while at least STARTED, cancelling on stop and restarting on the
 * next start.
 */
package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun SettingsSafetyFragment.repeatLinkAuthFlows() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        observeLinkAuthFlows(this@repeatLinkAuthFlows)
    }
}
