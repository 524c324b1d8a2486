package ru.privatix.lifenews.domain.api

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The (Hilt) base of WithdrawCardFragment; nothing is injected, the host sets its collaborators. */
abstract class BaseFragment4 : Fragment()

/** The (Hilt) base of WithdrawPhoneFragment; nothing is injected, the host sets its collaborators. */
abstract class ComposeBaseFragment : Fragment()

/** fragment_withdraw_card / fragment_withdraw_phone: a ComposeView as the root. */
class ComposeViewBinding(val root: ComposeView, val composeView: ComposeView, val mode: Int)

/** A property kept in Compose state, so the content that reads it recomposes when it is set. */
class StateDelegate<T> : ReadWriteProperty<Any?, T> {
    private val state = mutableStateOf<T?>(null)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = state.value as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        state.value = value
    }
}
