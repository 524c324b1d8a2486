/*
 * Behaves like ActivityCreationExtrasProducer: an explicit extras producer wins, and the
 * activity's default CreationExtras is the fallback.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityOwnerCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * With a producer given, no activity lookup happens, so this works before attach.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
