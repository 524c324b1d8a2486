/*
 * Resolves view models against the activity's store, so they outlive this fragment's own
 * lifecycle.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Store supplier of the activity: "requireActivity().viewModelStore".
 */
class CameraFragmentViewModelStore(private val fragment: Fragment) : Function0<ViewModelStore> {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
