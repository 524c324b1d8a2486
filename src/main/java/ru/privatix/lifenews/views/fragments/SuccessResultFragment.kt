/*
 * Shows a non-cancellable, non-draggable bottom sheet with a message, and runs a callback once it
 * is dismissed. open places the message in the arguments bundle and assigns the callback as a
 * plain property. onCreate reads the message back from the arguments, and onViewCreated displays
 * it. Both buttons call dismiss, which reaches onDismiss, which runs the callback if one was
 * assigned.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.BaseDismissableSheetFragment
import ru.privatix.lifenews.domain.api.SuccessResultBinding
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class SuccessResultFragment : BaseDismissableSheetFragment() {

    private val binding by viewBinding(SuccessResultBinding::bind)
    /**
     * Called by onDismiss when assigned; a recreated sheet has none.
     */
    lateinit var dismissCallback: () -> Unit
    /**
     * Assigned only in onCreate when arguments are present; without arguments, onViewCreated would
     * throw when it reads this field.
     */
    lateinit var message : String

    override fun getTheme(): Int {
        return R.style.AppTheme_CustomBottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            // Falls back to an empty string when the bundle has no "message" key.
            message = it.getString("message", "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.AppTheme_CustomBottomSheetDialogTheme)
        dialog.behavior.state = STATE_HALF_EXPANDED
        // At 0.95, the half-expanded state fills 95% of the parent's height.
        dialog.behavior.halfExpandedRatio = 0.95f
        dialog.behavior.isDraggable = false
        // With dragging and cancelling both off, only the two buttons can close the sheet.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_success_result, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The guard stops a sheet that was shown without assigning the callback from throwing
        // UninitializedPropertyAccessException.
        if (::dismissCallback.isInitialized) dismissCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
                // Both buttons behave the same way: dismiss leads to onDismiss, which runs the
                // callback.
                tvDone.setOnClickListener {
                    dismiss()
                }
                tvConfirm.setOnClickListener {
                    dismiss()
                }
            sMessage.text = message
        }
    }

    companion object {
        val tag = SuccessResultFragment::class.simpleName.toString()

        /** Shows [message]; [dismissCallback] runs when the sheet closes. */
        fun open(fragmentManager: FragmentManager, message: String, dismissCallback: () -> Unit = {}) =
            SuccessResultFragment().apply {
                // The message is stored in arguments so onCreate can read it again when the
                // fragment is recreated; the callback below is only a field assignment.
                arguments = bundleOf("message" to message)
                this.dismissCallback = dismissCallback
            }.show(fragmentManager, tag)
    }
}
