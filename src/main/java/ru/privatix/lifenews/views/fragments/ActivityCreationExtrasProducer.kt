/*
 * Supplies CreationExtras for a view model scoped to the fragment's host activity, as a function
 * object usable wherever a () -> CreationExtras is expected.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/** CreationExtras из extrasProducer, иначе defaultViewModelCreationExtras активности. */
class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * The activity is resolved only when extrasProducer is null, so requireActivity can throw only
     * in that case, when the fragment is not attached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
