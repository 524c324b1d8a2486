/*
 * Shows a bottom sheet of PIN actions in which only the buttons for the requested OptionsAction
 * values are visible. showOptionsDialog sets the action list and the callback on a new instance
 * before showing it. onViewCreated reads both to decide which buttons appear and what a tap
 * reports. A tap on an action button passes that action to the callback and then dismisses the
 * sheet, and cancel just dismisses it.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.privatix.lifenews.R
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseDialogFragment
import ru.privatix.lifenews.databinding.FragmentPinOptionsBinding
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.setOnClick
import ru.privatix.lifenews.domain.api.show
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class PinOptionsFragment : BaseDialogFragment() {

    private val binding by viewBinding(FragmentPinOptionsBinding::bind)

    companion object {
        private val TAG = PinOptionsFragment::class.simpleName.toString()

        /** Shows the sheet with [options]; the chosen one goes to [onOption]. */
        fun showOptionsDialog(fm: FragmentManager, options: List<OptionsAction>, onOption: (OptionsAction) -> Unit) =
            PinOptionsFragment().apply {
                actions = options
                onActionPerformed = onOption
            }.show(fm, TAG)
    }

    /**
     * Both are plain in-memory fields rather than arguments, so they must be set before the view
     * is created. An instance made without showOptionsDialog keeps the no-op callback and the
     * empty list, which leaves only cancel visible.
     */
    var onActionPerformed: (action: OptionsAction) -> Unit = {}
    var actions: List<OptionsAction> = listOf()

    override fun getTheme(): Int = R.style.AppTheme_CustomBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BottomSheetDialog(requireContext(), R.style.AppTheme_CustomBottomSheetDialogTheme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.isFitToContents = true
        dialog.behavior.isDraggable = false
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin_options, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every action button starts hidden so that only the listed actions show. For example,
        // actions = [ADD, REMOVE] leaves add, remove and cancel visible, and an action listed
        // twice just shows its button again.
        arrayOf(binding.btnAddPin, binding.btnChangePin, binding.btnConfirmPin, binding.btnRemovePin)
        .asList()
        .forEach {
            it.hide()
        }

        actions.forEach {
            when(it) {
                OptionsAction.ADD -> binding.btnAddPin.show()
                OptionsAction.CHANGE -> binding.btnChangePin.show()
                OptionsAction.CONFIRM -> binding.btnConfirmPin.show()
                OptionsAction.REMOVE -> binding.btnRemovePin.show()
                else -> {

                }
            }
        }
        // The callback runs before dismiss(), so the caller handles the chosen action before the
        // sheet closes.
        binding.btnAddPin.setOnClick { onActionPerformed.invoke(OptionsAction.ADD); dismiss() }
        binding.btnChangePin.setOnClick { onActionPerformed.invoke(OptionsAction.CHANGE); dismiss() }
        binding.btnConfirmPin.setOnClick { onActionPerformed.invoke(OptionsAction.CONFIRM); dismiss() }
        binding.btnRemovePin.setOnClick { onActionPerformed.invoke(OptionsAction.REMOVE); dismiss() }
        // Cancel closes the sheet without calling onActionPerformed.
        binding.btnCancel.setOnClick { dismiss() }
    }
}
