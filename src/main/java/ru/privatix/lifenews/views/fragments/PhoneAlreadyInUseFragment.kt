/*
 * Shows a bottom sheet telling the user that a phone number is already held by another account,
 * and offers to log in with that account or cancel. The companion show() puts the phone into the
 * arguments under "phone" and shows the sheet. A login tap goes to the AuthViewModel shared with
 * the host activity, and cancel only dismisses the sheet.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.privatix.lifenews.R
import ru.privatix.lifenews.databinding.FragmentPhoneAlreadyInUseBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.viewmodels.AuthViewModel

class PhoneAlreadyInUseFragment : BottomSheetDialogFragment() {

    /**
     * This is bound to the view inflated in onCreateView, so it can be used only once that view
     * exists, as in onViewCreated.
     */
    private val binding by viewBinding(FragmentPhoneAlreadyInUseBinding::bind)

    /**
     * This is scoped to the activity, so the login request reaches the same AuthViewModel instance
     * that the activity and its other fragments observe.
     */
    private val viewModel by activityViewModels<AuthViewModel>()

    companion object {
        private val TAG = PhoneAlreadyInUseFragment::class.simpleName.toString()

        /** Opens the sheet about the number that another account already has. */
        fun show(fragmentManager: FragmentManager, phone: String) =
            PhoneAlreadyInUseFragment().apply { arguments = bundleOf("phone" to phone) }.show(fragmentManager, TAG)
    }

    override fun getTheme(): Int = R.style.AppTheme_CustomBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BottomSheetDialog(requireContext(), R.style.AppTheme_CustomBottomSheetDialogTheme)
        // The sheet opens fully expanded with dragging turned off, so it cannot be swiped down,
        // and its height follows the content.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.isFitToContents = true
        dialog.behavior.isDraggable = false
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phone_already_in_use, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvLoginWith.setOnClickListener { viewModel.loginWithExistingAccount() }
    }
}
