/*
 * Stores the new media type on the fragment before acting on it, so a null or non-LIVE value still
 * updates the field. For LIVE it looks up the LIVE product and either requests payment or starts
 * free capture.
 */
package ru.privatix.lifenews.views.fragments

import ru.privatix.lifenews.domain.api.CoroutineScopes
import ru.privatix.lifenews.models.MediaType

class CameraFragmentMediaTypeListener(private val fragment: CameraFragment) : Function1<MediaType?, Unit> {
    override fun invoke(v: MediaType?) {
        this@CameraFragmentMediaTypeListener.fragment.mediaType = v
        when (v) {
            MediaType.LIVE -> {
                val products = CoroutineScopes.products
                val payable = products?.find { it.mediaType == MediaType.LIVE }
                if (payable != null) {
                    val price = payable.price
                    // A null price counts as 0 and starts free capture. For example, a price of 30
                    // calls requestPayment(30).
                    val cost = price ?: 0
                    if (cost > 0) {
                        fragment.requestPayment(cost)
                    } else {
                        fragment.startFreeCapture()
                    }
                } else {
                    fragment.startFreeCapture()
                }
            }
            else -> {}
        }
    }
}
