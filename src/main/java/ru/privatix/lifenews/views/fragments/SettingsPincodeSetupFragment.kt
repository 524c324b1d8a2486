/*
 * Runs a two-step six-digit pin setup: the first entry is kept, the second must match it, and only
 * then is the pin handed to the view model. Digits arrive through onDigitEntered, which updates
 * currentPin and the indicator and calls advanceStep at six digits. A mismatch shakes the
 * indicator, and resetProgress returns to step one. While the view is started, two collectors run.
 * The view model's result either offers biometry and navigates, or on failure unlocks the keys and
 * restarts. The biometry manager's result leads to the success screen, with an error dialog first
 * unless the user cancelled.
 */
package ru.privatix.lifenews.views.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.domain.api.AuthFailure
import ru.privatix.lifenews.domain.api.AuthSuccess
import ru.privatix.lifenews.domain.api.BaseFragment2
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.Failure
import ru.privatix.lifenews.domain.api.FragmentKey
import ru.privatix.lifenews.domain.api.FragmentPincodeSetupBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.repositories.BiometryAuthFailure
import ru.privatix.lifenews.viewmodels.PincodeSetupViewModel

class SettingsPincodeSetupFragment : BaseFragment2() {

    private val viewModel: PincodeSetupViewModel by viewModels()
    /**
     * Index into stepTitles: 0 means creating the pin and 1 means repeating it. advanceStep never
     * lets it reach stepTitles.size.
     */
    private var stepIndex = 0
    /**
     * Pin from the first step. While it is empty the user is still on the first entry, and
     * advanceStep uses this to tell the two entries apart.
     */
    private var firstPin = ""
    /**
     * Digits typed in the current step. It never grows past six because setPin refuses longer
     * strings.
     */
    private var currentPin = ""

    private val binding by viewBinding(FragmentPincodeSetupBinding::bind)
    @Inject
    lateinit var biometryAuthManager: BiometryAuthManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            kb.setOnKeyboardButtonPressedListener(FragmentKey(this@SettingsPincodeSetupFragment, 1))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects biometry results only while the view is at least started. The cast throws
            // ClassCastException if the injected manager is not BiometryAuthManagerImpl.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                (biometryAuthManager as BiometryAuthManagerImpl)
                    .resultFlow.onEach {
                        when (it) {
                            is AuthSuccess -> navigateToSuccess()
                            is AuthFailure -> {
                                val failure = it.failure
                                // A user who cancels the biometric prompt still has a saved pin,
                                // so this is treated like success and navigates without a dialog.
                                if (failure == BiometryAuthFailure.USER_CANCELLED) {
                                    navigateToSuccess()
                                } else {
                                    val failureMessage = (biometryAuthManager as BiometryAuthManagerImpl)
                                        .getFailureMessage(failure)
                                    // However this non-cancelable dialog closes, dismissal
                                    // navigates to the success screen, so the failure only costs
                                    // biometry, not the pin.
                                    AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                                        .setTitle("Использование биометрии недоступно")
                                        .setMessage("$failureMessage Вы можете повторить попытку позже из раздела настроек.")
                                        .setPositiveButton("ОК") { _, _ -> }
                                        .setOnDismissListener { navigateToSuccess() }
                                        .setCancelable(false)
                                        .create()
                                        .show()
                                }
                            }
                        }
                    }
                    .launchIn(this)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.setPinResultFlow
                    .onEach {
                        if (it is CredentialSuccess<*>) {
                            // Biometry is offered only if the manager reports hardware; otherwise
                            // the fragment navigates at once.
                            if ((biometryAuthManager as BiometryAuthManagerImpl).isHardwarePresent.value) {
                                // Navigate on dismiss unless the user chose to enable biometry
                                var success = true
                                // Choosing biometry clears success, so dismissal does not navigate
                                // here; navigation is then left to the biometry result collector
                                // above.
                                AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                                    .setMessage("Хотите использовать биометрию? Эта функция позволит вам не вводить пин-код каждый раз")
                                    .setPositiveButton("Использовать биометрию") { _, _ ->
                                        success = false
                                        (biometryAuthManager as BiometryAuthManagerImpl).storePincodeSecurely(firstPin)
                                    }
                                    .setNegativeButton("Нет, спасибо") { _, _ -> }
                                    .setOnDismissListener { if (success) navigateToSuccess() }
                                    .setCancelable(false)
                                    .create()
                                    .show()
                            } else {
                                navigateToSuccess()
                            }
                        }
                        // A failed save undoes the lock set in advanceStep: keys and backspace
                        // come back, the pulse stops, and after the shake resetProgress restarts
                        // from the first step.
                        if (it is Failure) {
                            binding.kb.apply {
                                digitButtons.forEach { it.isEnabled = true }
                                binding.apply {
                                    buttonBackspace.isEnabled = true
                                }
                            }
                            binding.indicator.apply {
                                setPulseEnabled(false)

                                shakeAnimator.start()
                                shakeAnimator.addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        resetProgress()
                                    }
                                })
                            }
                            binding.errorMessage.apply {
                                visibility = View.VISIBLE
                                text = "Повторите попытку позже"
                            }
                            // Shows the exception message, falling back to the generic error
                            // string when it is null.
                            Toast.makeText(context, it.exception.message ?: getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
                        }
                    }
                    .launchIn(this)
            }
        }

        updateStepLabels()
    }

    internal fun onDigitEntered(digit: CharSequence?) {
        binding.errorMessage.visibility = View.INVISIBLE
        // A null digit acts as backspace, and dropLast on an empty pin yields an empty string.
        // Example: currentPin "12345" plus "6" gives "123456", which reaches six and advances.
        val newPin = if (digit != null) currentPin + digit else currentPin.dropLast(1)
        setPin(newPin)
        // A seventh digit is rejected by setPin, and because its length is seven rather than six
        // it does not advance either.
        if (newPin.length == 6) {
            advanceStep()
        }
    }

    /**
     * Called with no argument after a full entry, and with 0 from resetProgress. Example: after
     * the first entry, stepIndex goes from 0 to 1, firstPin keeps the six digits and the indicator
     * clears. The second entry is then compared against firstPin.
     */
    private fun advanceStep(nextIndex: Int? = null) {
        val nextStepIndex = nextIndex ?: (stepIndex + 1)
        // Clamps at the last title: from step 1 the next index, 2, is not below 2, so stepIndex
        // stays 1.
        if (nextStepIndex < stepTitles.size) {
            stepIndex = nextStepIndex
        }
        updateStepLabels()

        // When called from resetProgress, firstPin is already empty, so this branch only copies
        // the empty currentPin back.
        if (firstPin.isEmpty()) {
            firstPin = currentPin
            setPin("")
        } else {
            if (firstPin == currentPin) {
                // Keys stay locked while the view model saves; only the Failure branch of the
                // result collector unlocks them.
                binding.kb.apply {
                    digitButtons.forEach { it.isEnabled = false }
                    binding.apply {
                        buttonBackspace.isEnabled = false
                    }
                }
                binding.indicator.apply {
                    setPulseEnabled(true)
                }
                viewModel.setPincode(firstPin)
            } else {
                // On a mismatch the keys stay enabled. When the shake ends, resetProgress clears
                // both entries and returns to step one.
                binding.indicator.apply {
                    shakeAnimator.start()
                    shakeAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            resetProgress()
                        }
                    })
                }
                binding.errorMessage.apply {
                    visibility = View.VISIBLE
                    text = "Коды не совпадают"
                }
            }
        }
    }

    /**
     * Updates the pin and the indicator's filled count together, ignoring any string over six
     * characters.
     */
    private fun setPin(codeString: String) {
        if (codeString.length <= 6) {
            currentPin = codeString
            binding.indicator.currentInputLength = codeString.length
        }
    }

    private fun updateStepLabels() {
        binding.labelCurrentStep.text = stepTitles[stepIndex]
        // The previous step's title is shown only on step two; on step one the label is cleared.
        binding.labelPreviousStep.text = if (stepIndex > 0) stepTitles[stepIndex - 1] else null
    }

    private fun navigateToSuccess() {
        requireActivity().supportFragmentManager.popBackStack()
        SuccessResultFragment.open(
            parentFragmentManager,
            getString(R.string.success_pincode_setup)
        )
    }

    private fun resetProgress() {
        firstPin = ""
        setPin("")
        advanceStep(0)
    }

    companion object {
        /**
         * Titles in step order; the size of this array bounds stepIndex.
         */
        private val stepTitles = arrayOf("Придумайте пин-код", "Повторите пин-код")
    }
}
