/*
 * Produces creation extras for a ViewModel whose store owner is resolved lazily. When an extras
 * producer is given, its result is always used, and the owner is never touched.
 */
package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Otherwise reading value forces the Lazy; the owner's default extras apply only if it
        // implements HasDefaultViewModelProviderFactory, else Empty.
        return extrasProducer?.invoke() ?:
        ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
    }
}
