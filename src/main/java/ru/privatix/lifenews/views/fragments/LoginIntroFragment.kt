/*
 * Runs the sign-in screen. It offers several provider buttons, an anonymous entry, and a phone
 * field that opens an SMS confirmation dialog as a child fragment. Each button hides the keyboard
 * and passes the work to the activity-scoped AuthViewModel. While the view is at least STARTED,
 * the fragment collects three of that model's flows: a One Tap request it launches through a
 * result launcher, a loading flag that toggles the controls, and auth results that open the next
 * activity or show a toast. The typed number and the dialog survive recreation through the saved
 * instance state.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.BaseLoginIntroFragment
import ru.privatix.lifenews.domain.api.EditTextWatcher
import ru.privatix.lifenews.domain.api.ErrorWrapper
import ru.privatix.lifenews.domain.api.Failure2
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.domain.api.FragmentLoginIntroBinding
import ru.privatix.lifenews.domain.api.InvalidCodeError
import ru.privatix.lifenews.domain.api.LinkSpan
import ru.privatix.lifenews.domain.api.PhoneValidatorFormatter
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.models.BaseExceptionEnum
import ru.privatix.lifenews.repositories.AuthStatus
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.utils.extensions.toEditable
import ru.privatix.lifenews.viewmodels.AuthViewModel
import ru.privatix.lifenews.views.activities.AnonymousProfileActivity
import ru.privatix.lifenews.views.activities.MainActivity

class LoginIntroFragment : BaseLoginIntroFragment() {
    /**
     * Delegate bound to this fragment's view, so it is only usable between view creation and view
     * destruction.
     */
    private val binding by viewBinding(FragmentLoginIntroBinding::bind)
    /**
     * Scoped to the host activity, so the same instance outlives this view and is returned to any
     * fragment of that activity requesting it this way.
     */
    private val viewModel by activityViewModels<AuthViewModel>()
    @Inject
    lateinit var phoneUtils: PhoneUtils
    @Inject
    lateinit var phoneValidatorAndFormatter: PhoneValidatorFormatter
    /**
     * Mirrors the validator's validity LiveData and is checked before the SMS dialog opens.
     */
    private var isPhoneValid = false
    /**
     * Kept so loading changes can reach the dialog and a successful sign-in can dismiss it. It is
     * null until the dialog is shown or restored.
     */
    var smsConfirmFragment: SmsConfirmFragment? = null
    private var isOneTapEnabled = true
    /**
     * Registration has to happen while the fragment is being created, so it sits in a property
     * initializer and not in a click handler. The result (DelegatingCallback, whose file stays out
     * of the build): an account signs in; a cancel is remembered, so One Tap waits a minute.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) result.data?.let { viewModel.withOneTapIntentResult(it) }
        // A result of OK with null data is ignored. Result codes other than OK and CANCELED do
        // nothing.
        if (result.resultCode == Activity.RESULT_CANCELED) AppSettings.oneTapLoginCancelledAt = System.currentTimeMillis()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        // On recreation the saved dialog instance is fetched back. If it is no longer attached, it
        // is shown again under the same tag, so later lookups and saves find it.
        if (savedInstanceState != null) {
            val smsConfirmFragment =
                childFragmentManager.getFragment(savedInstanceState, SmsConfirmFragment.TAG)
            this.smsConfirmFragment = smsConfirmFragment as? SmsConfirmFragment
            if (smsConfirmFragment != null) {
                if (!smsConfirmFragment.isAdded) {
                    this.smsConfirmFragment?.show(
                        childFragmentManager,
                        SmsConfirmFragment.TAG
                    )
                }
            }
        }
        binding.btnGoogle.onClick {
            // Hiding the keyboard before each provider flow keeps it from covering the external
            // sign-in UI.
            inputMethodManager.hideSoftInputFromWindow(binding.edtInputNumber.windowToken, 0)
            isOneTapEnabled = false
            viewModel.oneTapSignUp(requireActivity())
        }
        binding.btnAnonymous.onClick {
            inputMethodManager.hideSoftInputFromWindow(binding.edtInputNumber.windowToken, 0)
            viewModel.anonymousSignIn()
        }
        binding.btnYandex.onClick {
            inputMethodManager.hideSoftInputFromWindow(binding.edtInputNumber.windowToken, 0)
            viewModel.yandexBrowserSignIn(requireActivity())
        }
        binding.btnVk.onClick {
            inputMethodManager.hideSoftInputFromWindow(binding.edtInputNumber.windowToken, 0)
            viewModel.vkBrowserSignIn(requireActivity())
        }
        binding.btnApple.onClick {
            inputMethodManager.hideSoftInputFromWindow(binding.edtInputNumber.windowToken, 0)
            viewModel.appleBrowserSignIn(requireActivity())
        }
        binding.btnNumber.onClick {
            showNumberInput()
        }
        binding.tvEnter.onClick {
            // This guard is still needed although validity disables tvEnter. The loading collector
            // sets tvEnter enabled whenever loading becomes false, even for an invalid number.
            if (!isPhoneValid) {
                showToast(
                    fragment = this,
                    message = "\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u0432\u0432\u0435\u0434\u0435\u043d\u043d\u043e\u0433\u043e \u043d\u043e\u043c\u0435\u0440\u0430"
                )
                return@onClick
            }
            inputMethodManager.hideSoftInputFromWindow(binding.edtInputNumber.windowToken, 0)
            if (isAdded) {
                val childFragmentManager = childFragmentManager
                // The number is converted to E.164 before it is handed to the dialog.
                val phoneE164 = phoneUtils.toE164(binding.edtInputNumber.text.toString())
                SmsConfirmFragment.show(childFragmentManager, phoneE164, AuthViewModel::class.java, true)
                // Looked up by tag so that later loading updates and the success dismiss reach the
                // dialog.
                smsConfirmFragment =
                    childFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as? SmsConfirmFragment
            }
        }
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed.
        phoneValidatorAndFormatter.validity.observe(viewLifecycleOwner) {
            binding.tvEnter.isEnabled = it
            isPhoneValid = it
        }
        // The watcher gets both the validator and the field, which ties formatting and the
        // validity updates above to typing.
        binding.edtInputNumber.addTextChangedListener(EditTextWatcher(phoneValidatorAndFormatter, binding.edtInputNumber))

        val string = savedInstanceState?.getString("phoneNumber")
        // A non-empty "phone" argument wins over a saved number. For example, with an argument
        // set, the saved "phoneNumber" is ignored. requireArguments throws if the fragment was
        // created without arguments.
        if (requireArguments().getString("phone", "").isNotEmpty()) {
            val string2 = requireArguments().getString("phone", "")
            binding.edtInputNumber.setText(string2.toEditable())
            showNumberInput()
        } else if (!string.isNullOrEmpty()) {
            binding.edtInputNumber.setText(string.toEditable())
            showNumberInput()
        }
        val spannableString = SpannableString(getString(R.string.auth_with_tou))
        // The link covers characters 46 to 53 of the resource text. If the text changes, the span
        // drifts, and setSpan throws if the text is shorter than 53 characters.
        spannableString.setSpan(LinkSpan(this, binding, 1), 46, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the clickable span are not dispatched.
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTerms.text = spannableString
        lifecycleScope.launch {
            // The collectors below start each time the view reaches STARTED and are cancelled when
            // it drops below, so views are not touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.oneTapResultFlow.onEach {
                    // The cast assumes a successful result carries an IntentSenderRequest. The
                    // outcome returns through signInLauncher.
                    it.onSuccess { signInLauncher.launch(it as IntentSenderRequest) }
                }.launchIn(this)
                // While loading is true every control is disabled. When it turns false all are
                // enabled again, and the dialog gets the same flag.
                viewModel.loading.onEach {
                    binding.btnAnonymous.isEnabled = !it
                    binding.btnGoogle.isEnabled = !it
                    binding.btnNumber.isEnabled = !it
                    binding.btnYandex.isEnabled = !it
                    binding.btnVk.isEnabled = !it
                    binding.btnApple.isEnabled = !it
                    binding.tvEnter.isEnabled = !it
                    smsConfirmFragment?.setLoading(it)
                }.launchIn(this)
                viewModel.authResultFlow.onEach {
                    // Only ReauthenticateSuccess and Failure2 results are acted on.
                    if (it is ReauthenticateSuccess) {
                        when (it.data!!) {
                            // The anonymous flag is persisted before AnonymousProfileActivity
                            // starts. The host activity is not finished here.
                            AuthStatus.ANONYMOUS_AUTHORIZED -> {
                                AppSettings.isAnonymous = true
                                context?.also {
                                    it.startActivity(
                                        Intent(
                                            it,
                                            AnonymousProfileActivity::class.java
                                        )
                                    )
                                }
                            }
                            // The dialog is dismissed and the host finished, so Back does not
                            // return to this screen after MainActivity opens.
                            AuthStatus.AUTHORIZED -> {
                                smsConfirmFragment?.dismiss()
                                context?.also { it.startActivity(Intent(it, MainActivity::class.java)) }
                                activity?.finish()
                            }
                        }
                    }
                    if (it is Failure2) {
                        // Errors are matched by equality against these three values. Any other
                        // error shows nothing.
                        when (it.error) {
                            InvalidCodeError -> {
                                showToast(
                                    this@LoginIntroFragment,
                                    getString(R.string.invalidated_code)
                                )
                            }
                            ErrorWrapper(BaseExceptionEnum.EXCEPTION_RATE_LIMIT) -> {
                                showToast(
                                    this@LoginIntroFragment,
                                    getString(R.string.more_counter_try_later)
                                )
                            }
                            ErrorWrapper(BaseExceptionEnum.UNKNOWN) -> {
                                showToast(
                                    this@LoginIntroFragment,
                                    getString(R.string.error_unknown)
                                )
                            }
                        }
                    }
                }
                    .launchIn(this)
            }
        }
        // Called on every view creation, including after recreation.
        viewModel.checkPendingAuthResult()
        // One Tap is only requested when the screen was opened without a phone argument.
        if (requireArguments().getString("phone", "").isEmpty()) {
            viewModel.oneTapSignIn()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An empty field is not saved, so restoration skips showNumberInput.
        if (binding.edtInputNumber.text.toString().isNotEmpty()) {
            outState.putString("phoneNumber", binding.edtInputNumber.text.toString())
        }
        val smsConfirmFragment = smsConfirmFragment
        // putFragment needs the fragment to be in this FragmentManager. A dialog that was never
        // shown or is already removed is therefore not saved.
        if (smsConfirmFragment == null || !smsConfirmFragment.isAdded) return
        childFragmentManager.putFragment(outState, SmsConfirmFragment.TAG, smsConfirmFragment)
    }

    private fun showNumberInput() {
        val binding = binding
        binding.containerInputNumber.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the button's layout space.
        binding.btnNumber.visibility = View.INVISIBLE
        val editText = binding.edtInputNumber
        // Puts the cursor after any restored or preset text.
        editText.text?.let { editText.setSelection(it.length) }
        editText.requestFocus()

        // Asked for after requestFocus because the soft input attaches to the focused view.
        inputMethodManager.showSoftInput(editText, 0)

    }

    /**
     * Lazy because the context exists only once the fragment is attached. The first use happens in
     * click handlers or showNumberInput.
     */
    private val inputMethodManager by lazy {
        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private companion object {
        /**
         * Reads the fragment's context at call time and shows a short toast.
         */
        private fun showToast(
            fragment: LoginIntroFragment,
            message: String
        ) = Toast.makeText(
            fragment.context,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
