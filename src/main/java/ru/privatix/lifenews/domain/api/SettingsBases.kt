package ru.privatix.lifenews.domain.api

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.views.components.NumericKeyboardComponent
import ru.privatix.lifenews.views.components.PincodeInputIndicatorComponent
import ru.privatix.lifenews.views.fragments.SettingsPincodeSetupFragment

/**
 * Base of the PIN setup screen: its layout, and (no Hilt component is generated) the biometry manager
 * on the host activity and the Keystore cipher provider, set on attach.
 */
abstract class BaseFragment2 : Fragment(R.layout.fragment_pincode_setup) {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as SettingsPincodeSetupFragment).biometryAuthManager = BiometryAuthManagerImpl(requireActivity(), AndroidKeyStoreCipherProvider())
    }
}

/** Base of the result sheet. */
abstract class BaseDismissableSheetFragment : BottomSheetDialogFragment()

/** fragment_pincode_setup: step titles, the dots, the error line and the keyboard. */
class FragmentPincodeSetupBinding(
    private val rootView: View,
    val labelPreviousStep: TextView,
    val labelCurrentStep: TextView,
    val indicator: PincodeInputIndicatorComponent,
    val errorMessage: TextView,
    val kb: NumericKeyboardComponent
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPincodeSetupBinding(
            view, view.findViewById<TextView>(R.id.labelPreviousStep)!!, view.findViewById<TextView>(R.id.labelCurrentStep)!!,
            view.findViewById<PincodeInputIndicatorComponent>(R.id.indicator)!!, view.findViewById<TextView>(R.id.errorMessage)!!, view.findViewById<NumericKeyboardComponent>(R.id.kb)!!
        )
    }
}

/** fragment_success_result: the message and its two closing buttons. */
class SuccessResultBinding(private val rootView: View, val sMessage: TextView, val tvDone: TextView, val tvConfirm: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = SuccessResultBinding(view, view.findViewById<TextView>(R.id.sMessage)!!, view.findViewById<TextView>(R.id.tvDone)!!, view.findViewById<TextView>(R.id.tvConfirm)!!)
    }
}

/**
 * Base of the security settings screen: its layout, and (no Hilt component is generated) the biometry manager
 * on the host activity and the Keystore cipher provider, set on attach.
 */
abstract class BaseFragment3 : Fragment(R.layout.content_profile_safety) {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as ru.privatix.lifenews.views.fragments.SettingsSafetyFragment).biometryAuthManager =
            BiometryAuthManagerImpl(requireActivity(), AndroidKeyStoreCipherProvider())
    }
}

/** Base of the requisite form: it sets the phone checker that the form's phone field uses. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as ru.privatix.lifenews.views.fragments.SingleRequisiteFormFragment).phoneValidatorAndFormatter =
            PhoneValidatorFormatter(ru.privatix.lifenews.utils.PhoneUtils(context))
    }
}

/** Base of the e-mail link sheet. */
abstract class BaseBottomSheetFragment2 : BottomSheetDialogFragment()

/** Base of the theme sheet. */
abstract class AppBottomSheetFragment : BottomSheetDialogFragment()
