package ru.privatix.lifenews.views.fragments

import androidx.lifecycle.ViewModelStoreOwner
import ru.privatix.lifenews.domain.api.NoArgFunction

/**
 * Delegates each call to the wrapped producer, which may return a different owner each time.
 */
class OwnerProducer(private val ownerProducer: NoArgFunction<ViewModelStoreOwner>): NoArgFunction<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
