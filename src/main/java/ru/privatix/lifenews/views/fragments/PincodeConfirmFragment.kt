/*
 * Shows a fixed, fully expanded bottom-sheet dialog where the user enters a six-digit PIN on an
 * on-screen keypad, or gets it filled in from a biometry result. Digits build up in pinInput
 * through onPinInput, and once there are six the PIN goes to callback.onPincodeEntered. Callers
 * report progress through toggleLoadingStateDebounced, which emits into loadingStateFlow. A
 * collector that runs while the fragment is started debounces these values and applies them with
 * setLoading. The alternate methods are parsed from the arguments in onCreate, before
 * onViewCreated reads them, and callback must be assigned before any key press or alternate-method
 * click.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.domain.api.AnimatorEndListener
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.BaseDialogFragment2
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.FragmentKey
import ru.privatix.lifenews.domain.api.PhoneAuthManager
import ru.privatix.lifenews.domain.api.PinCodeRetrieved
import ru.privatix.lifenews.domain.api.PincodeConfirmBinding
import ru.privatix.lifenews.domain.api.PromptRunnable
import ru.privatix.lifenews.domain.api.RoundedOutlineProvider
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.repositories.ConfirmationMethod

internal class PincodeConfirmFragment : BaseDialogFragment2() {
    internal val binding by viewBinding(PincodeConfirmBinding::bind)

    internal lateinit var callback: PhoneAuthManager
    internal lateinit var biometryAuthManager: BiometryAuthManager
    /**
     * The flow is created with no replay and no buffer, so a value emitted while no collector is
     * active is dropped and not delivered later.
     */
    internal val loadingStateFlow = MutableSharedFlow<Boolean>() // hot stream

    /** Колбэк, вызываемый при закрытии окна */
    @JvmField internal var onDismissCallback: () -> Unit = {}

    /** Список доступных альтернативных методов подтверждения, переданный в аргументах */
    internal var alternateMethods: List<ConfirmationMethod> = emptyList()

    /**
     * Holds the digits entered so far; onPinInput never stores more than six.
     */
    private var pinInput: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.AppTheme_CustomBottomSheetDialogTheme).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
            // This is set on the fragment, so a back press or a tap outside does not close the
            // sheet; it closes only through dismiss(), for example from tvCancel.
            this@PincodeConfirmFragment.setCancelable(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pincode_confirm, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework's own handling, on every dismissal.
        onDismissCallback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val names = arguments?.getStringArrayList("available_alter_confirm_methods")
        if (names != null) {
            // Names that match no ConfirmationMethod entry are silently skipped and the order is
            // kept; with no argument the list stays empty.
            alternateMethods = names
                .mapNotNull { name -> ConfirmationMethod.entries.firstOrNull { it.name == name } }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Обрезаем содержимое по контуру со скруглёнными углами
        val cornerRadiusPx = context?.resources?.getDimensionPixelOffset(R.dimen.bottom_sheet_corner_radius)
        if (cornerRadiusPx != null) {
            view.outlineProvider = RoundedOutlineProvider(cornerRadiusPx, 1)
            view.clipToOutline = true
        }

        binding.tvCancel.setOnClickListener { this.dismiss() }

        // Magic link wins over SMS, so when both are offered only the magic-link action is shown.
        if (alternateMethods.contains(ConfirmationMethod.MAGIC_LINK)) {
            binding.tvAlternateConfirmation.apply {
                text = getString(R.string.action_alter_confirm_magic_link)
                setOnClickListener { callback.onReceiveMagicLinkClicked() }
            }
        } else if (alternateMethods.contains(ConfirmationMethod.SMS_OTP)) {
            binding.tvAlternateConfirmation.apply {
                text = getString(R.string.action_alter_confirm_sms_otp)
                setOnClickListener { callback.onReceiveSmskClicked() }
            }
        } else {
            binding.tvAlternateConfirmation.apply {
                isEnabled = false
                visibility = View.VISIBLE
                text = "Измените его в настройках"
            }
        }

        binding.kb.setOnKeyboardButtonPressedListener(FragmentKey(this, 0))

        // The sheet container is taken as the grandparent of the inflated view, and the runnable
        // is posted so it runs on a later main-thread message rather than during this call.
        val bottomSheet = view.parent.parent as View
        bottomSheet.post(PromptRunnable(this, bottomSheet, 4))

        // Состояние загрузки применяется с задержкой (debounce)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and resumes on restart. With
            // the 350 ms debounce, an emission of true followed by false 200 ms later applies only
            // false.
            this@PincodeConfirmFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingStateFlow
                    .debounce(350)
                    .collect { value -> setLoading(value) }
            }
        }

        // Запрашиваем биометрию, если этот метод доступен и сохранён зашифрованный пин-код
        if (alternateMethods.contains(ConfirmationMethod.BIOMETRY) && !AppSettings.encryptedPin.isNullOrEmpty()) {
            // The collector is launched before retrievePincode is called, so a PinCodeRetrieved
            // result is routed into onPinInput and appended to any digits already typed.
            viewLifecycleOwner.lifecycleScope.launch {
                this@PincodeConfirmFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    (biometryAuthManager as BiometryAuthManagerImpl).resultFlow.filterIsInstance<PinCodeRetrieved>()
                        .collect { onPinInput(it.pincode) }
                }
            }
            (biometryAuthManager as BiometryAuthManagerImpl).retrievePincode()
        }
    }

    // null означает удаление последнего символа
    internal fun onPinInput(it: CharSequence?) {
        // Example: with pinInput "12345" and key "6", input becomes "123456" and is both stored
        // and sent. A null on an empty pinInput stays empty.
        val input = if (it != null) "${pinInput}$it" else pinInput.dropLast(1)
        // A seventh press produces a seven-character candidate, which is discarded, so pinInput
        // keeps its six digits.
        if (input.length <= 6) {
            pinInput = input
            binding.indicator.currentInputLength = input.length
        }
        // This checks the candidate, so a rejected seventh key press does not re-send the same
        // six digits.
        if (input.length == 6) {
            callback.onPincodeEntered(pinInput)
        }
    }

    // Блокирует клавиатуру на время загрузки; после неё проигрывает анимацию и сбрасывает ввод
    internal fun setLoading(value: Boolean) {
        val keyboard = binding.kb
        val enabled = !value
        for (button in keyboard.digitButtons) {
            button.isEnabled = enabled
        }
        keyboard.binding.buttonBackspace.isEnabled = enabled
        binding.indicator.setPulseEnabled(value)
        // When loading ends, the indicator shakes, and only after the animation finishes are the
        // stored input and the indicator reset to zero.
        if (value == false) binding.indicator.shakeAnimator.apply {
            start()
            addListener(AnimatorEndListener {
                this@PincodeConfirmFragment.pinInput = ""
                binding.indicator.currentInputLength = 0
            })
        }
    }

    internal fun toggleLoadingStateDebounced(isLoading: Boolean) {
        // emit suspends, so it runs in a coroutine. getViewLifecycleOwner throws if the view does
        // not exist, so this must be called while the view is alive.
        viewLifecycleOwner.lifecycleScope.launch {
            loadingStateFlow.emit(isLoading)
        }
    }

    override fun getTheme(): Int = R.style.AppTheme_CustomBottomSheetDialogTheme

    companion object {
        @JvmField internal val TAG = PincodeConfirmFragment::class.simpleName.toString()
    }
}
