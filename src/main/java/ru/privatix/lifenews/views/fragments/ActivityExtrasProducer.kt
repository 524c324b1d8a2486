/*
 * Supplies ViewModel creation extras for a fragment: a caller-given producer wins, otherwise the
 * host activity's default extras are used.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return (extrasProducer?.invoke()) ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
