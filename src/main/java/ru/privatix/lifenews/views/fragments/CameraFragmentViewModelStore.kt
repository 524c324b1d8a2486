package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import ru.privatix.lifenews.domain.api.ActivityViewModelHelper

/**
 * Store supplier delegating to ActivityViewModelHelper with source
 * "requireActivity().viewModelStore".
 */
class CameraFragmentViewModelStore(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ActivityViewModelHelper.getViewModelStore(
        fragment, "requireActivity().viewModelStore"
    )
}
