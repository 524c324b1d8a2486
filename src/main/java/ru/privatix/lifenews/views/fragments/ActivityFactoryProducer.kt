/*
 * Function object that yields the host activity's default ViewModelProvider.Factory, read anew on
 * each call.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** defaultViewModelProviderFactory активности фрагмента. */
class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so invoke
     * only after attach.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
