package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.privatix.lifenews.domain.api.ActivityViewModelHelper

/**
 * Factory supplier delegating to ActivityViewModelHelper on every invocation; nothing is cached
 * here.
 */
class CameraFragmentViewModelFactory(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = ActivityViewModelHelper.getFactory(
        fragment, "requireActivity().defaultViewModelProviderFactory"
    )

}
