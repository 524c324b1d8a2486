package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import ru.privatix.lifenews.domain.api.ActivityViewModelHelper
import ru.privatix.lifenews.domain.api.NoArgFunction

/**
 * Supplies the ViewModelStore of the host activity rather than the fragment's own.
 */
class ActivityStoreProducer(private val fragment: Fragment): NoArgFunction<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The label string is passed to the helper together with the fragment.
        return ActivityViewModelHelper.viewModelStoreOf(fragment, "requireActivity().viewModelStore")
    }
}
