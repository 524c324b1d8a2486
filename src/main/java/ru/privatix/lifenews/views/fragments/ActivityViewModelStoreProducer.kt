/*
 * Yields the activity's ViewModelStore on each call, with the same behaviour as
 * ActivityViewModelOwnerStoreProducer.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** ViewModelStore активности фрагмента. */
class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Requires an attached fragment, since requireActivity throws otherwise.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
