/*
 * Presents a fully expanded, non-draggable bottom sheet where the user enters a phone number to
 * link to their account. Typed text goes through the injected validator, whose validity flag
 * enables the submit button; submitting converts the number to E.164 and starts reauthentication
 * in the activity-scoped LinkPhoneViewModel. While the view is at least STARTED, the fragment
 * collects that view model's loading and status flows: loading goes to the SMS confirmation child,
 * a LINKED success reloads the profile and replaces this sheet with a success screen, and failures
 * show a phone-in-use screen or a toast. The SMS confirmation child is saved and restored through
 * the child fragment manager when the fragment is recreated.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.BaseDialogFragment3
import ru.privatix.lifenews.domain.api.EditTextWatcher
import ru.privatix.lifenews.domain.api.ErrorWrapper
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.FragmentCompleteRegistrationBinding
import ru.privatix.lifenews.domain.api.NoPhoneReason
import ru.privatix.lifenews.domain.api.PhoneValidatorFormatter
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.models.BaseExceptionEnum
import ru.privatix.lifenews.repositories.LinkPhoneStatus
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.viewmodels.LinkPhoneViewModel
import ru.privatix.lifenews.viewmodels.UserViewModel
import ru.privatix.lifenews.views.activities.MainActivity

class CompleteRegistrationFragment : BaseDialogFragment3() {

    companion object {
        /**
         * toString turns a null simpleName into the text "null", so the tag is never null.
         */
        val TAG = CompleteRegistrationFragment::class.simpleName.toString()
    }

    @Inject
    lateinit var phoneValidatorAndFormatter: PhoneValidatorFormatter

    @Inject
    lateinit var contextUtils: PhoneUtils

    private val binding by viewBinding(FragmentCompleteRegistrationBinding::bind)
    private val linkPhoneViewModel by activityViewModels<LinkPhoneViewModel>()
    private val userViewModel by activityViewModels<UserViewModel>()
    /**
     * Stays false unless the "is_cancelable" argument is true; every check compares with == true.
     */
    private var isCancelable: Boolean? = false
    var smsConfirmFragment: SmsConfirmFragment? = null


    override fun getTheme(): Int = R.style.AppTheme_CustomBottomSheetDialogTheme

    /**
     * Not draggable, so the user cannot swipe the sheet away; it opens expanded and may be taller
     * than its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isFitToContents = false
            behavior.isDraggable = false
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // When cancelling is not allowed, cancelling the sheet starts MainActivity with CLEAR_TOP,
        // which finishes any activities above an existing MainActivity instance.
        if (isCancelable == true) return
        context?.let {
            val intent = Intent(it, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is absent.
            isCancelable = it.getBoolean("is_cancelable")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_complete_registration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only on recreation: the saved instance is looked up under the key written in
        // onSaveInstanceState, and it is shown again only if it is not already added.
        savedInstanceState?.let {
            smsConfirmFragment = getChildFragmentManager().getFragment(
                savedInstanceState,
                SmsConfirmFragment.TAG
            ) as? SmsConfirmFragment
            smsConfirmFragment?.let {
                if (!it.isAdded) it.show(getChildFragmentManager(), SmsConfirmFragment.TAG)
            }
        }

        binding.edtInputNumber.addTextChangedListener(
            EditTextWatcher(
                phoneValidatorAndFormatter,
                binding.edtInputNumber
            )
        )

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches a stale binding.
        phoneValidatorAndFormatter.validity.observe(viewLifecycleOwner) {
            binding.tvEnter.isEnabled = it
        }

        // Without cancelling, the button is hidden and the sheet can only be left through
        // onCancel's MainActivity restart.
        val isShowCancel = isCancelable == true
        binding.tvCancel.apply {
            if (isShowCancel) {
                setOnClickListener {
                    // Calls this fragment's own onCancel directly with the current dialog.
                    onCancel(dialog!!)
                }
            } else {
                this.visibility = View.GONE
            }

        }


        binding.tvEnter.setOnClickListener {
            // Uses the raw field text, including any formatting the watcher inserted, and leaves
            // conversion to toE164.
            linkPhoneViewModel.startReauthenticate(
                contextUtils.toE164(binding.edtInputNumber.text.toString()),
                requireActivity()
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The two collectors run side by side in this block's scope; both are cancelled when
            // the view drops below STARTED and relaunched on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                linkPhoneViewModel.loading
                    .onEach {
                        // Loading values are dropped while no SMS confirmation fragment is set.
                        smsConfirmFragment?.setLoading(it)
                    }
                    .launchIn(this)

                linkPhoneViewModel.statusEvents
                    .onEach {
                        // Only LINKED is handled; any other status is ignored here.
                        if (it is ReauthenticateSuccess) {
                            when (it.data) {
                                LinkPhoneStatus.LINKED -> {
                                    smsConfirmFragment?.dismiss()
                                    userViewModel.loadProfile(null)
                                    // Opened on the parent manager so it outlives this dialog,
                                    // which is dismissed right after.
                                    SuccessResultFragment.open(
                                        parentFragmentManager,
                                        getString(R.string.success_link_phone_number)
                                    )
                                    dialog?.dismiss()
                                }
                            }

                        }
                        if (it is Failure2) {
                            // Each branch compares the error with equals against a new instance,
                            // so an ErrorWrapper branch matches only when ErrorWrapper equality
                            // treats the two as equal; anything unmatched falls to else.
                            when (it.error) {
                                NoPhoneReason -> {
                                    smsConfirmFragment?.dismiss()
                                    // Shown on the child manager with the number exactly as typed.
                                    PhoneAlreadyInUseFragment.show(
                                        getChildFragmentManager(),
                                        binding.edtInputNumber.text.toString()
                                    )
                                }

                                ErrorWrapper(BaseExceptionEnum.EXCEPTION_RATE_LIMIT) -> {
                                    Toast.makeText(
                                        context,
                                        resources.getString(R.string.more_counter_try_later),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }

                                ErrorWrapper(BaseExceptionEnum.EXCEPTION_NETWORK) -> {
                                    // Unlike the other branches, this message is a fixed string
                                    // rather than a resource.
                                    Toast.makeText(
                                        context,
                                        "Проверьте подключение к Интернету",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }

                                ErrorWrapper(BaseExceptionEnum.UNKNOWN) -> {
                                    Toast.makeText(
                                        context,
                                        resources.getString(R.string.error_unknown),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }

                                else -> {
                                    Toast.makeText(
                                        context,
                                        resources.getString(R.string.error_try_later),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                    .launchIn(this)
            }
        }


    }

    /**
     * The child is stored only while added, because putFragment needs a fragment attached to this
     * manager; onViewCreated reads it back under the same tag.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        smsConfirmFragment?.let {
            if (it.isAdded)
                getChildFragmentManager().putFragment(
                    outState,
                    SmsConfirmFragment.TAG,
                    it
                )
        }
    }

}
