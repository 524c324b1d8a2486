/*
 * A no-argument function that returns the same wrapped fragment on every call.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
