package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import ru.privatix.lifenews.domain.api.ActivityViewModelHelper
import ru.privatix.lifenews.domain.api.NoArgFunction

/**
 * Supplies creation extras, preferring the caller's producer over the activity's defaults.
 */
class ActivityExtrasProducer(private val extrasProducer: NoArgFunction<CreationExtras>?, private val fragment: Fragment): NoArgFunction<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback is used only when extrasProducer is null. A non-null producer always
        // decides the extras.
        return (extrasProducer?.invoke()) ?: ActivityViewModelHelper.creationExtrasOf(fragment, "requireActivity().defaultViewModelCreationExtras")
    }
}
