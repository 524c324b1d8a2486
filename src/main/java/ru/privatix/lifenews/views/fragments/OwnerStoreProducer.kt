/*
 * Yields the ViewModelStore of a lazily resolved owner; the first invocation forces the Lazy, and
 * later ones reuse it.
 */
package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
