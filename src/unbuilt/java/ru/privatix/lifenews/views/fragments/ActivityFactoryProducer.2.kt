/*
 * Supplies a ViewModelProvider.Factory on demand by delegating to
 * ActivityViewModelHelper.viewModelFactoryOf with the fragment and a fixed string. It implements
 * NoArgFunction so it can serve as a factory producer.
 */
package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.privatix.lifenews.domain.api.ActivityViewModelHelper
import ru.privatix.lifenews.domain.api.NoArgFunction

class ActivityFactoryProducer(private val fragment: Fragment): NoArgFunction<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return ActivityViewModelHelper.viewModelFactoryOf(
            fragment,
            "requireActivity().defaultViewModelProviderFactory"
        )
    }
}
