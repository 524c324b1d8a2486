/*
 * Shows the card variant of the shared withdraw Compose screen inside a fragment. onCreateView
 * inflates a layout whose root is cast to ComposeView and renders WithdrawScreen with
 * RequisiteType.CARD, the activity-scoped view model, suggestions, a FormData built from
 * defaultCardNumber and biometryAuthManager. onDestroyView drops the binding, and onResume sets
 * the title on a hosting FinancesActivity.
 */
package ru.privatix.lifenews.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.composables.screens.withdraw.WithdrawScreen
import ru.privatix.lifenews.domain.api.BaseFragment4
import ru.privatix.lifenews.domain.api.ComposeViewBinding
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.StateDelegate
import ru.privatix.lifenews.viewmodels.compose.CardWithdrawViewModel
import ru.privatix.lifenews.views.activities.FinancesActivity

class WithdrawCardFragment : BaseFragment4() {
    private var binding: ComposeViewBinding? = null
    /**
     * Scoped to the activity, so every fragment of that activity asking for CardWithdrawViewModel
     * shares one instance.
     */
    private val viewModel: CardWithdrawViewModel by activityViewModels()

    /**
     * Read inside the composition, so it must be assigned before the screen first composes or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var biometryAuthManager: BiometryAuthManager

    var defaultCardNumber by StateDelegate<String>()
    var suggestions by StateDelegate<List<String>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws ClassCastException unless the layout's root view is a ComposeView.
        val view = ((inflater.inflate(R.layout.fragment_withdraw_card, container, false)
            ?: throw NullPointerException("rootView")) as ComposeView)
            .also { binding = ComposeViewBinding(it, it, 0) }
        // Disposes the composition when the view's lifecycle owner is destroyed, not merely when
        // the view is detached.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            WithdrawScreen(
                requisiteType = RequisiteType.CARD,
                suggestions = suggestions,
                vm = viewModel,
                el = FormData(requisite = defaultCardNumber),
                biometryAuthManager = biometryAuthManager
            )
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets go of the destroyed view while the fragment instance itself may stay alive.
        binding = null
    }

    override fun onResume() {
        // Runs on every resume, so returning here restores the title; outside FinancesActivity the
        // safe cast gives null and nothing happens.
        super.onResume()
        (activity as? FinancesActivity)?.setTitleText(getString(R.string.mem_transfer_money_card))
    }

    companion object
}
