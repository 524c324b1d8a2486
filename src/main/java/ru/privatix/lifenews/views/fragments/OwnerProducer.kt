/*
 * Delegates every call to the wrapped owner-producing function and adds no caching of its own.
 */
package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
