/*
 * Function object returning the host activity's default ViewModelProvider.Factory, the same as
 * ActivityFactoryProducer.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityOwnerFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Resolved on every invocation, not when the object is constructed.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
