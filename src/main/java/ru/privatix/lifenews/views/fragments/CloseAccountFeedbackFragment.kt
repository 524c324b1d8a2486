/*
 * Collects a reason for closing the account, either from a checked radio button or from free text,
 * and hands it to the parent through the fragment result "feedbackFragment" under the key
 * "result". The binding lambda looks up the required views when the binding is first used and
 * fails with the id of the first missing one. When the view is created, the input field is set to
 * multi-line and the radio group gets a CheckedChangeHandler built from the binding and the view.
 * The proceed click reads both sources, shows a toast if both are empty, and otherwise posts the
 * chosen text.
 */
package ru.privatix.lifenews.views.fragments

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBindings
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.CheckedChangeHandler
import ru.privatix.lifenews.domain.api.FragmentCloseAccountFeedbackBinding
import ru.privatix.lifenews.domain.api.setOnClick

class CloseAccountFeedbackFragment : Fragment(R.layout.fragment_close_account_feedback) {

    /**
     * The views are checked in a fixed order, and missingId is updated before each lookup, so the
     * exception names the first absent view. The title, description and both guidelines are only
     * checked for presence and are not kept in the binding.
     */
    private val binding by viewBinding bind@{ root: View ->
        var missingId = R.id.carDescription
        if (ViewBindings.findChildViewById<TextView>(root, R.id.carDescription) != null) {
            missingId = R.id.carTitle
            if (ViewBindings.findChildViewById<TextView>(root, R.id.carTitle) != null) {
                missingId = R.id.closeReasonInput
                val closeReasonInput = ViewBindings.findChildViewById<EditText>(root, R.id.closeReasonInput)
                if (closeReasonInput != null) {
                    missingId = R.id.leftGuideline
                    if (ViewBindings.findChildViewById<Guideline>(root, R.id.leftGuideline) != null) {
                        missingId = R.id.proceedButton
                        val proceedButton =
                            ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.proceedButton)
                        if (proceedButton != null) {
                            missingId = R.id.radioGroup
                            val radioGroup = ViewBindings.findChildViewById<RadioGroup>(root, R.id.radioGroup)
                            if (radioGroup != null) {
                                missingId = R.id.rightGuideline
                                if (ViewBindings.findChildViewById<Guideline>(root, R.id.rightGuideline) != null) {
                                    // The root must be a RelativeLayout; any other root type makes
                                    // this cast throw ClassCastException.
                                    return@bind FragmentCloseAccountFeedbackBinding(
                                        root as RelativeLayout,
                                        closeReasonInput,
                                        proceedButton,
                                        radioGroup
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null, with missingId still holding that view's id.
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeReasonInput.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)

        binding.radioGroup.setOnCheckedChangeListener(CheckedChangeHandler(binding, view))
        setOnClick(binding.proceedButton) {
            // With no button checked, checkedRadioButtonId is -1, so this is null and
            // indexOfChild(null) gives -1, making isOther false. With four buttons and the fourth
            // checked, the index is 3, plus 1 equals childCount 4, so isOther is true.
            val checkedRadioButton = binding.radioGroup.findViewById<RadioButton?>(
                binding.radioGroup.checkedRadioButtonId
            )
            // The last radio button stands for a reason typed into the input field
            val isOther = binding.radioGroup.indexOfChild(checkedRadioButton).plus(1) ==
                    binding.radioGroup.childCount
            val otherFeedback = binding.closeReasonInput.text
            // This is null when the last button or no button is checked, so only a regular choice
            // contributes its label.
            val otherFeedbackRadio = if (!isOther) checkedRadioButton?.text else null
            // Typed text counts even when a regular button is checked, so both sources must be
            // empty to block submission.
            if (otherFeedbackRadio.isNullOrEmpty() && otherFeedback.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    R.string.error_close_account_empty_feedback,
                    Toast.LENGTH_SHORT
                ).show()
                // Leaves without posting a result, so the parent gets nothing until valid feedback
                // is given.
                return@setOnClick
            }
            // Typed text wins when the last button is checked or no button text is available.
            // Otherwise the checked button's text is sent.
            setFragmentResult(
                "feedbackFragment",
                bundleOf(
                    "result"
                            to (if ((isOther || otherFeedbackRadio.isNullOrEmpty()) && !otherFeedback.isNullOrEmpty()) otherFeedback else otherFeedbackRadio).toString()
                )
            )
        }
    }
}
