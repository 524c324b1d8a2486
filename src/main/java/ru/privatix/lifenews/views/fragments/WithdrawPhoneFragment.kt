/*
 * Shows the phone variant of the shared withdraw Compose screen inside a fragment, mirroring the
 * card fragment but with RequisiteType.PHONE, PhoneWithdrawViewModel and defaultPhoneNumber.
 * onCreateView inflates a layout whose root must be a ComposeView, then composes WithdrawScreen
 * from the activity-scoped view model, suggestions, a FormData and biometryAuthManager.
 * onDestroyView clears the binding, and onResume sets the phone transfer title on a hosting
 * FinancesActivity.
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
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.ComposeViewBinding
import ru.privatix.lifenews.domain.api.ComposeBaseFragment
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.domain.api.StateDelegate
import ru.privatix.lifenews.viewmodels.compose.PhoneWithdrawViewModel
import ru.privatix.lifenews.views.activities.FinancesActivity

class WithdrawPhoneFragment : ComposeBaseFragment() {
    private var binding: ComposeViewBinding? = null
    /**
     * Obtained from the activity's ViewModelStore, so the form state it keeps is shared across
     * that activity's fragments.
     */
    private val viewModel: PhoneWithdrawViewModel by activityViewModels()

    /**
     * Must be set before composition runs, since the setContent lambda reads it and an unset
     * lateinit throws.
     */
    lateinit var biometryAuthManager: BiometryAuthManager

    /**
     * These values are read when WithdrawScreen composes, so they should be assigned before the
     * view is composed.
     */
    var defaultPhoneNumber by StateDelegate<String>()
    var suggestions by StateDelegate<List<String>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ((inflater.inflate(R.layout.fragment_withdraw_phone, container, false)
            ?: throw NullPointerException("rootView")) as ComposeView)
            .also { binding = ComposeViewBinding(it, it, 1) }
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            WithdrawScreen(
                requisiteType = RequisiteType.PHONE,
                suggestions = suggestions,
                vm = viewModel,
                el = FormData(requisite = defaultPhoneNumber),
                biometryAuthManager = biometryAuthManager
            )
        }
        // The !! cannot fail here because binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding keeps the fragment from holding a view that has already been destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as? FinancesActivity)?.setTitleText(getString(R.string.mem_transfer_money_phone))
    }

    companion object
}
