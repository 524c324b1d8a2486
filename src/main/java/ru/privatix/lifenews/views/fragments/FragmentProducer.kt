package ru.privatix.lifenews.views.fragments

import androidx.fragment.app.Fragment
import ru.privatix.lifenews.domain.api.NoArgFunction

/**
 * Hands back the same fragment instance it was built with.
 */
class FragmentProducer(private val fragment: Fragment): NoArgFunction<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
