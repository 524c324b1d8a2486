package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import ru.privatix.lifenews.domain.api.Lazy
import ru.privatix.lifenews.domain.api.NoArgFunction

/**
 * Reads the owner's store on every invoke and keeps no reference to it.
 */
class OwnerStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>): NoArgFunction<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
