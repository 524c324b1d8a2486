/*
 * Shows a bottom sheet that collects a single requisite, either a phone number or an email
 * address, and cannot be dragged or cancelled. The caller must assign requisiteType and content,
 * plus phoneValidatorAndFormatter for PHONE, before the view is created, because onViewCreated
 * reads these lateinit fields directly. For PHONE, an EditTextWatcher passes typed text to the
 * validator, and the validator's validity LiveData turns tvEnter on or off. For EMAIL, the watcher
 * receives the fragment itself. Both buttons are wired to RequisiteClickListener, told apart by an
 * index.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.View.AUTOFILL_HINT_EMAIL_ADDRESS
import android.view.View.AUTOFILL_HINT_PHONE
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.BaseBottomSheetFragment
import ru.privatix.lifenews.domain.api.EmailTextWatcher
import ru.privatix.lifenews.domain.api.EditTextWatcher
import ru.privatix.lifenews.domain.api.PhoneValidatorFormatter
import ru.privatix.lifenews.domain.api.RequisiteClickListener
import ru.privatix.lifenews.domain.api.RequisiteContent
import ru.privatix.lifenews.domain.api.SingleRequisiteFormBinding
import ru.privatix.lifenews.domain.api.hide
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.views.fragments.RequisiteType.EMAIL
import ru.privatix.lifenews.views.fragments.RequisiteType.PHONE

class SingleRequisiteFormFragment : BaseBottomSheetFragment() {

    /**
     * The binding attaches to the view inflated in onCreateView, so it can only be used from
     * onViewCreated onward.
     */
    val binding by viewBinding(SingleRequisiteFormBinding::bind)

    lateinit var requisiteType : RequisiteType
    lateinit var content : RequisiteContent
    /**
     * A callback that takes the entered text and its requisite type.
     */
    lateinit var onSubmit : (String, RequisiteType) -> Unit

    lateinit var phoneValidatorAndFormatter : PhoneValidatorFormatter

    init {
        // Starts as a no-op, so reading onSubmit never throws, even when the caller never assigns
        // one.
        onSubmit = { _,_->}
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_CustomBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.AppTheme_CustomBottomSheetDialogTheme)
        dialog.behavior.state = STATE_EXPANDED
        dialog.behavior.isFitToContents = true
        dialog.behavior.isDraggable = false
        // Not cancellable, so back presses and taps outside the sheet do not close it; only the
        // button listeners can.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_requisite_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
                // The assignment inside let returns Unit, which is never null, so the elvis hide
                // runs only when the field itself is null. A null subtitle, for example, hides
                // that view.
                content.title?.let {
                    title.text = it
                }?:title.hide()
                content.subtitle?.let {
                    subtitle.text = it
                }?:subtitle.hide()
                content.remark?.let {
                    remark.text = it
                }?:remark.hide()
                when (requisiteType) {
                    PHONE -> {
                        edtInput.inputType = InputType.TYPE_CLASS_PHONE
                        edtInput.setAutofillHints(AUTOFILL_HINT_PHONE)
                        edtInput.addTextChangedListener(EditTextWatcher(phoneValidatorAndFormatter, edtInput))
                        // The observer is tied to viewLifecycleOwner, so it is removed when the
                        // view is destroyed and never touches a stale binding.
                        phoneValidatorAndFormatter.validity.observe(viewLifecycleOwner) {
                            tvEnter.isEnabled = it
                        }
                    }
                    EMAIL -> {
                        edtInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        edtInput.setAutofillHints(AUTOFILL_HINT_EMAIL_ADDRESS)
                        // Unlike the phone branch, no observer toggles tvEnter here; the watcher
                        // is handed the whole fragment instead.
                        edtInput.addTextChangedListener(EmailTextWatcher(this@SingleRequisiteFormFragment))
                    }
                    else -> {}
                }

                // Both buttons share one listener class; index 0 marks cancel and 1 marks enter.
                tvCancel.setOnClickListener(RequisiteClickListener(this@SingleRequisiteFormFragment, 0))
                tvEnter.setOnClickListener(RequisiteClickListener(this@SingleRequisiteFormFragment, 1))
        }
    }

    companion object {
        val tag = SingleRequisiteFormFragment::class.simpleName.toString()
    }
}
