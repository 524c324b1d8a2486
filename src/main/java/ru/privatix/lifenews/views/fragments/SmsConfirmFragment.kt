/*
 * Shows a bottom sheet where the user types a six-digit SMS code sent to the phone number passed
 * in the arguments, one digit per field. On view creation it tells the activity's view model named
 * in the arguments that the sheet opened, and wires the six fields to watchers and key listeners
 * that move focus between neighbours. It then collects the loading flag and the auth results from
 * PhoneAuthStateHolder while the fragment is started: it toggles a spinner, starts the resend
 * countdown, shows toasts and dismisses the sheet. Finally it either requests a new code or, while
 * the resend pause is still running, only shows the countdown.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.autofill.HintConstants
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AuthStatusUnknown
import ru.privatix.lifenews.domain.api.BackspaceKeyListener
import ru.privatix.lifenews.domain.api.BaseHiltBottomSheetFragment
import ru.privatix.lifenews.domain.api.AuthActions as BasePhoneAuthViewModel
import ru.privatix.lifenews.domain.api.ErrorWrapper
import ru.privatix.lifenews.domain.api.Failure2
import ru.privatix.lifenews.domain.api.FocusChangeListener
import ru.privatix.lifenews.domain.api.FragmentSmsConfirmBinding
import ru.privatix.lifenews.domain.api.InvalidCodeError
import ru.privatix.lifenews.domain.api.MustReauthenticate
import ru.privatix.lifenews.domain.api.NoPhoneReason
import ru.privatix.lifenews.domain.api.OtpTextWatcher
import ru.privatix.lifenews.domain.api.PhoneAuthManager2
import ru.privatix.lifenews.domain.api.PhoneAuthStateHolder
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.domain.api.Reauthenticated
import ru.privatix.lifenews.domain.api.ResendCountDownTimer
import ru.privatix.lifenews.domain.api.CodeSent as VerificationInProgress
import ru.privatix.lifenews.models.BaseExceptionEnum
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.viewmodels.PhoneAuthViewModel

class SmsConfirmFragment : BaseHiltBottomSheetFragment() {

	var binding: FragmentSmsConfirmBinding? = null
	var countDownTimer: CountDownTimer? = null
	/**
	 * Pre-filled with six empty strings so positions 0 to 5 can be set by index without growing
	 * the list.
	 */
	val codeDigits = ArrayList<String>(6).apply {
		repeat(6) {
			add("")
		}
	}
	/**
	 * Assigned in onViewCreated; code, findFirstEmptyInput and onResume throw if they run before
	 * that.
	 */
	lateinit var inputs: Array<EditText>

	/**
	 * Concatenates the field texts in order one to six, so a gap in the middle just shortens the
	 * result.
	 */
	val code: String
		get() = inputs.joinToString("") { it.text.toString() }

	// Held by the activity, like the resend pause (AuthStatusSink.sentAt): a sheet opened again within the pause checks the code already sent.
	val viewModel: PhoneAuthViewModel by activityViewModels()

	override fun onCancel(dialog: DialogInterface) {
		// A non-cancelable sheet also pops the activity's back stack, so cancelling leaves the
		// screen that opened it.
		if (!requireArguments().getBoolean(IS_CANCELABLE_ARG)) {
			activity?.supportFragmentManager?.popBackStack()
		}
		super.onCancel(dialog)
	}

	override fun getTheme(): Int {
		return R.style.AppTheme_CustomBottomSheetDialogTheme
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return BottomSheetDialog(
			requireContext(),
			R.style.AppTheme_CustomBottomSheetDialogTheme
		).apply {
			// Dragging is off, so the user cannot swipe the sheet away; it opens at 95% of the
			// height.
			behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
			behavior.isDraggable = false
			behavior.halfExpandedRatio = .95f
		}
	}

	@Inject
	lateinit var phoneAuthManager: PhoneAuthManager2

	@Inject
	lateinit var phoneUtils: PhoneUtils

	private val inputMethodManager: InputMethodManager by lazy {
		requireContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	}

	companion object {
		private const val IS_CANCELABLE_ARG = "is_cancelable"
		private const val CODE_VALIDATION_TIME_MS = 120000L

		val TAG = SmsConfirmFragment::class.simpleName.toString()

		/** Opens the sheet for the number; vmClass is the activity's view model that gets the verified code. */
		fun show(fragmentManager: FragmentManager, phone: String, vmClass: Class<out ViewModel>, isCancelable: Boolean) =
			SmsConfirmFragment().apply {
				arguments = bundleOf("phone" to phone, "vm_type" to vmClass.name, IS_CANCELABLE_ARG to isCancelable)
			}.show(fragmentManager, TAG)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Hand-written view binding: each lookup first stores its id in missingViewId, so the
		// exception after the block names the view that was missing.
		val view = inflater.inflate(R.layout.fragment_sms_confirm, container, false)
		// id of the view being looked up, reported when it is missing
		var missingViewId = R.id.edtFive
		run bind@{
			val edtFive = ViewBindings.findChildViewById<EditText>(view, missingViewId) ?: return@bind
			missingViewId = R.id.edtFour
			val edtFour = ViewBindings.findChildViewById<EditText>(view, missingViewId) ?: return@bind
			missingViewId = R.id.edtOne
			val edtOne = ViewBindings.findChildViewById<EditText>(view, missingViewId) ?: return@bind
			missingViewId = R.id.edtSix
			val edtSix = ViewBindings.findChildViewById<EditText>(view, missingViewId) ?: return@bind
			missingViewId = R.id.edtThree
			val edtThree = ViewBindings.findChildViewById<EditText>(view, missingViewId) ?: return@bind
			missingViewId = R.id.edtTwo
			val edtTwo = ViewBindings.findChildViewById<EditText>(view, missingViewId) ?: return@bind
			missingViewId = R.id.flow_code_sent_to
			// The flows, icon and two text views are not kept, but the layout must still contain
			// them.
			ViewBindings.findChildViewById<Flow>(view, missingViewId) ?: return@bind
			missingViewId = R.id.flow_inputs
			ViewBindings.findChildViewById<Flow>(view, missingViewId) ?: return@bind
			missingViewId = R.id.ivSms
			ViewBindings.findChildViewById<ImageView>(view, missingViewId) ?: return@bind
			missingViewId = R.id.layout
			val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, missingViewId) ?: return@bind
			missingViewId = R.id.progressBar
			val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingViewId) ?: return@bind
			missingViewId = R.id.tvCancel
			val tvCancel = ViewBindings.findChildViewById<TextView>(view, missingViewId) ?: return@bind
			missingViewId = R.id.tvEnterPin
			ViewBindings.findChildViewById<TextView>(view, missingViewId) ?: return@bind
			missingViewId = R.id.tvNoReceived
			val tvNoReceived = ViewBindings.findChildViewById<TextView>(view, missingViewId) ?: return@bind
			missingViewId = R.id.tvPhone
			val tvPhone = ViewBindings.findChildViewById<TextView>(view, missingViewId) ?: return@bind
			missingViewId = R.id.tvResendCode
			val tvResendCode = ViewBindings.findChildViewById<TextView>(view, missingViewId) ?: return@bind
			missingViewId = R.id.tvSendCode
			ViewBindings.findChildViewById<TextView>(view, missingViewId) ?: return@bind
			missingViewId = R.id.tvTime
			val tvTime = ViewBindings.findChildViewById<TextView>(view, missingViewId) ?: return@bind
			// The layout root must be a RelativeLayout, otherwise this cast throws.
			val root = view as RelativeLayout
			binding = FragmentSmsConfirmBinding(
				root,
				edtFive, edtFour, edtOne, edtSix, edtThree, edtTwo,
				layout, progressBar, tvCancel, tvNoReceived, tvPhone, tvResendCode,
				tvTime
			)
			// Returns straight from onCreateView; the code after the block runs only when some
			// lookup failed.
			return root
		}
		val resourceName = view.resources.getResourceName(missingViewId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val viewModelClassName = arguments?.getString("vm_type")
			?: throw IllegalArgumentException("base ViewModel class name is missing")
		// Throws if the name in the arguments is not a loadable ViewModel class; the cast below
		// also needs it to implement AuthActions.
		val viewModelClass = Class.forName(viewModelClassName).asSubclass(ViewModel::class.java)
		// Uses the activity's store when attached, so the same instance that show() named is
		// reached, not a new one.
		val owner: ViewModelStoreOwner = activity ?: this
		(ViewModelProvider(owner).get(viewModelClass) as BasePhoneAuthViewModel).onSmsConfirmOpened()
		val phone = requireArguments().getString("phone", "")
		// Only the formatted half of the parsed pair is used, for display.
		val (_, formattedPhone) = phoneUtils.parseAndValidate(phone)
		binding!!.apply {
			tvPhone.text = formattedPhone
			tvResendCode.setOnClickListener {
				// Resending runs the whole phone auth flow again with the same number.
				viewModel.launchPhoneAuthFlow(
					requireArguments().getString(
						"phone",
						""
					),
					phoneAuthManager
				)
			}
			// The label matches what cancelling does: plain cancel when cancelable, back
			// otherwise.
			val cancelStringRes = if (requireArguments().getBoolean(IS_CANCELABLE_ARG)) {
				R.string.cancel
			} else {
				R.string.action_back
			}
			tvCancel.text = getString(cancelStringRes)
			tvCancel.setOnClickListener {
				dismiss()
			}

			inputs = arrayOf(
				edtOne, edtTwo, edtThree, edtFour, edtFive, edtSix
			)
			// Each field is linked to its neighbours; getOrNull gives the first field no previous
			// and the last no next field.
			inputs.forEachIndexed { idx, editText ->
				val nextEt = inputs.getOrNull(idx + 1)
				val prevEt = inputs.getOrNull(idx - 1)
				// Positions are 1-based, so the six fields get SMS OTP hints for characters 1 to 6
				// and autofill can split a code across them.
				val hint =
					HintConstants.generateSmsOtpHintForCharacterPosition(idx + 1)
				editText.setAutofillHints(hint)
				editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
				editText.addTextChangedListener(
					OtpTextWatcher(this@SmsConfirmFragment, idx)
				)
				editText.addTextChangedListener(
					SmsCodeWatcher(this@SmsConfirmFragment, idx, editText, nextEt)
				)
				editText.setOnKeyListener(BackspaceKeyListener(prevEt, this@SmsConfirmFragment))
			}
			inputs.last().onFocusChangeListener = FocusChangeListener(this@SmsConfirmFragment)

			viewLifecycleOwner.lifecycleScope.launch {
				// Collection runs only while the fragment is at least STARTED and restarts after
				// it is stopped; both flows are collected side by side in this scope.
				this@SmsConfirmFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
					PhoneAuthStateHolder.isLoading
						.onEach(this@SmsConfirmFragment::setLoading)
						.launchIn(this)
					PhoneAuthStateHolder.authResults
						.onEach { result ->
							(result as? ReauthenticateSuccess)?.data?.let {
								when (it) {
									is VerificationInProgress -> {
										// A code was sent, so the resend pause starts from
										// codeSentAt.
										startResendTimer()
									}

									is Reauthenticated -> {}

									is AuthStatusUnknown -> {
										dismiss()
									}

									else -> {}
								}
							}
							(result as? Failure2)?.error?.let {
								// InvalidCodeError and network, rate-limit or unknown errors only
								// show a toast and keep the sheet open; MustReauthenticate and
								// NoPhoneReason also close it.
								when (it) {
									InvalidCodeError -> {
										Toast.makeText(
											requireContext(),
											"Неверный код",
											Toast.LENGTH_LONG
										).show()
									}

									MustReauthenticate -> {
										Toast.makeText(
											requireContext(),
											"Не удалось отправить код подтверждения на указанный номер",
											Toast.LENGTH_LONG
										).show()
										dismiss()
									}

									is ErrorWrapper -> when (it.exception) {
										BaseExceptionEnum.EXCEPTION_NETWORK -> {
											Toast.makeText(
												requireContext(),
												"Проверьте подключение к Интернету",
												Toast.LENGTH_LONG
											).show()
										}

										BaseExceptionEnum.EXCEPTION_RATE_LIMIT -> {
											Toast.makeText(
												requireContext(),
												"Превышено количество попыток. Попробуйте позже",
												Toast.LENGTH_LONG
											).show()
										}

										BaseExceptionEnum.UNKNOWN -> {
											Toast.makeText(
												requireContext(),
												"Неизвестная ошибка",
												Toast.LENGTH_LONG
											).show()
										}

										else -> {}
									}

									NoPhoneReason -> {
										Toast.makeText(
											requireContext(),
											resources.getString(R.string.error_provider_is_already_in_use),
											Toast.LENGTH_LONG
										)
											.show()
										dismiss()
									}

									else -> {}
								}
							}
						}
						.launchIn(this)
				}
			}
			// Reopening the sheet during the resend pause skips sending and shows the time left
			// for the code already sent.
			if (viewModel.canResendCode()) {
				viewModel.launchPhoneAuthFlow(
					requireArguments().getString("phone", ""),
					phoneAuthManager
				)
			} else {
				startResendTimer()
			}
		}
	}

	fun setLoading(isLoading: Boolean) {
		// Emissions can arrive after the view is gone; without this guard binding could be null.
		if (view == null) {
			return
		}
		binding!!.apply {
			if (isLoading) {
				// INVISIBLE keeps the layout's space, so the sheet does not change height while
				// the spinner shows.
				layout.visibility = View.INVISIBLE
				progressBar.visibility = View.VISIBLE
			} else {
				layout.visibility = View.VISIBLE
				progressBar.visibility = View.GONE
				// After loading, focus goes to the first empty field with the caret after any text
				// it holds.
				findFirstEmptyInput().requestFocus()
				findFirstEmptyInput().apply {
					text?.let { setSelection(it.length) }
				}
			}
		}
	}

	fun startResendTimer() {
		if (view == null) {
			return
		}
		// Cancels any running timer so two countdowns never update the same views.
		countDownTimer?.cancel()
		binding!!.apply {
			tvResendCode.isEnabled = false
			tvTime.visibility = View.VISIBLE
			tvResendCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
			val codeSentAt = PhoneAuthStateHolder.codeSentAt.state.value
			// Time left of the code's validity window, e.g. a code sent 30 s ago gives 120000 −
			// 30000 = 90000 ms; one sent over two minutes ago gives a negative value that is
			// clamped to 0.
			val expiresAfter = codeSentAt + CODE_VALIDATION_TIME_MS - System.currentTimeMillis()
			countDownTimer = ResendCountDownTimer(
				maxOf(0L, expiresAfter),
				this@SmsConfirmFragment
			)
				.start()
		}
	}


	override fun onDestroy() {
		super.onDestroy()
		// Cleared only in onDestroy, so setLoading and startResendTimer check view rather than
		// binding.
		binding = null
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stops the countdown together with the view, since it updates views of this sheet.
		countDownTimer?.cancel()
	}

	override fun onResume() {
		super.onResume()
		// Asks for the keyboard on the field that will take the next digit.
		inputMethodManager.showSoftInput(findFirstEmptyInput(), InputMethodManager.SHOW_IMPLICIT)
	}

	/**
	 * Returns the first field with no text, or the last field when all six are filled, so it never
	 * returns null.
	 */
	fun findFirstEmptyInput(): EditText {
		return inputs.firstOrNull {
			it.text.isEmpty()
		} ?: inputs.last()
	}


}
