package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CameraFragmentViewModelExtras(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    /**
     * Caller-supplied extras win. A null producer or a null result falls back to the activity's
     * default creation extras.
     */
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        if (producer != null) {
            val s = producer()
            if (s != null) {
                return s
            }
        }

        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
