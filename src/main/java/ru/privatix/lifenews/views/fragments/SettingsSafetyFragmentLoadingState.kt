package ru.privatix.lifenews.views.fragments

import android.view.View

/**
 * Applies a loading/idle spinner state to every visible requisite editor or magic-link confirm fragment.
 */
internal suspend fun SettingsSafetyFragment.applyLoadingState(loading: Boolean) {
    val sr = singleRequisiteFormFragment
    // The binding is touched only while the form still has a view.
    if (sr != null && sr.view != null) {
        // The layout and spinner swap visibility; INVISIBLE keeps the layout's space so nothing
        // shifts.
        sr.binding.layout.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        sr.binding.spinner.visibility = if (loading) View.VISIBLE else View.INVISIBLE
    }
    visibleMagicLinkFragment?.showLoading(loading)
}
