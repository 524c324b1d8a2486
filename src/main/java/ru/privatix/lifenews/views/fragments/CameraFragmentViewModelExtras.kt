package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import ru.privatix.lifenews.domain.api.ActivityViewModelHelper

class CameraFragmentViewModelExtras(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    /**
     * Caller-supplied extras win. A null producer or a null result falls back to the helper's
     * default creation extras for this fragment.
     */
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        if (producer != null) {
            val s = producer()
            if (s != null) {
                return s
            }
        }

        return ActivityViewModelHelper.getDefaultExtras(fragment, "requireActivity().defaultViewModelCreationExtras")
    }
}
