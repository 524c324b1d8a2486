/*
 * Drives the account safety settings screen: linking and unlinking external sign-in providers, the
 * PIN and biometry row, and identity confirmation through a magic link or an SMS code.
 * onViewCreated restores a pending SMS dialog, starts the view-scoped collectors and attaches row
 * click handlers, while onResume redraws the provider rows and resets the biometry switch from the
 * stored PIN. Child dialog fragments are kept in nullable fields once shown, so other code can
 * reach or dismiss them later. The companion holds logic that the separate click and callback
 * handler classes call with this fragment passed in.
 */
package ru.privatix.lifenews.views.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

import ru.privatix.lifenews.R
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.BaseFragment3
import ru.privatix.lifenews.domain.api.ContentProfileSafetyBinding
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.ErrorWrapper
import ru.privatix.lifenews.domain.api.FeatureFlags
import ru.privatix.lifenews.domain.api.InvalidCodeError
import ru.privatix.lifenews.domain.api.MagicLinkCallback
import ru.privatix.lifenews.domain.api.setClickListener
import ru.privatix.lifenews.domain.api.NoPhoneReason
import ru.privatix.lifenews.domain.api.RequisiteContent
import ru.privatix.lifenews.domain.api.errorReporter
import ru.privatix.lifenews.domain.api.getAvailableConfirmationMethods
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.show
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.models.BaseExceptionEnum
import ru.privatix.lifenews.repositories.ConfirmationMethod
import ru.privatix.lifenews.viewmodels.LinkAuthProviderViewModel
import ru.privatix.lifenews.viewmodels.PincodeSetupViewModel
import ru.privatix.lifenews.viewmodels.ProfileSecureViewModel
import ru.privatix.lifenews.viewmodels.ReauthenticateViewModel
import ru.privatix.lifenews.viewmodels.UserViewModel

class SettingsSafetyFragment : BaseFragment3() {

    /**
     * Usable only while the view exists; onDestroyView cannot use it, so it finds the switch in
     * the view instead.
     */
    internal val binding by viewBinding(ContentProfileSafetyBinding::bind)

    /**
     * Activity-scoped view models, shared with any other fragment of the same activity; only the
     * PIN setup model below is scoped to this fragment.
     */
    internal val userViewModel by activityViewModels<UserViewModel>()
    internal val linkAuthProviderViewModel by activityViewModels<LinkAuthProviderViewModel>()
    internal val reauthenticateViewModel by activityViewModels<ReauthenticateViewModel>()
    internal val pincodeSetupViewModel by viewModels<PincodeSetupViewModel>()

    /**
     * Each field is set right after its dialog is shown and is not cleared on dismissal, so it can
     * point to a closed dialog; the visible getters further down filter those out.
     */
    internal var smsConfirmFragment: SmsConfirmFragment? = null
    internal var singleRequisiteFormFragment: SingleRequisiteFormFragment? = null
    internal var magicLinkConfirmFragment: MagicLinkConfirmFragment? = null
    @JvmField internal var pincodeConfirmFragment: PincodeConfirmFragment? = null

    /**
     * Reads the current value of the hardware flag held by the concrete implementation, so
     * biometryAuthManager must be that class.
     */
    private fun isBiometryHardwareAvailable(): Boolean =
        (biometryAuthManager as BiometryAuthManagerImpl).isHardwarePresent.value

    /**
     * Shows the label, divider and switch only when both the caller allows it and hardware is
     * present; for example, enabled true with no hardware still hides all three.
     */
    internal fun setBiometryFieldsEnabled(enabled: Boolean) {
        val biometryViews = binding.biometryRow.let {
            listOf(it.label, it.divider, it.biometrySwitch)
        }
        if (enabled && isBiometryHardwareAvailable()) biometryViews.show() else biometryViews.hide()
    }

    /**
     * Must be assigned before onViewCreated and onResume run, since both read it and an unset
     * lateinit throws.
     */
    lateinit var biometryAuthManager: BiometryAuthManager

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener that onResume attached so it does not hold this fragment past its
        // view. The binding is gone by now, so the switch is found in the view itself.
        view?.findViewById<CompoundButton>(R.id.biometrySwitch)?.setOnCheckedChangeListener(null)
    }

    /**
     * Runs on every return to the screen, so provider rows and the switch reflect changes made in
     * other screens or in the browser sign-in.
     */
    override fun onResume() {
        super.onResume()
        updateProviderViews()

        profileSecureViewModel.syncProfileSecure()

        // A blank or empty stored PIN counts as not set, which leaves the switch off.
        val isPincodeSet = !AppSettings.encryptedPin.isBlank()
        binding.biometryRow.biometrySwitch.setOnCheckedChangeListener(null)
        binding.biometryRow.biometrySwitch.isChecked = isPincodeSet
        // Any earlier listener is removed and the new one attached after isChecked is set, so the
        // programmatic check above does not trigger it.
        binding.biometryRow.biometrySwitch.setOnCheckedChangeListener(BiometrySwitchListener(this))
    }

    /**
     * Only a dialog that is still attached is saved, because putFragment needs a fragment held by
     * this child manager.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        smsConfirmFragment?.takeIf { it.isAdded }?.also {
            childFragmentManager.putFragment(outState, SmsConfirmFragment.TAG, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On recreation the saved SMS dialog is looked up by its tag and shown again only if it is
        // not already attached, which avoids adding it twice.
        if (savedInstanceState != null) {
            val restored = childFragmentManager.getFragment(savedInstanceState, SmsConfirmFragment.TAG) as? SmsConfirmFragment
            smsConfirmFragment = restored
            if (restored != null && !restored.isAdded)
                smsConfirmFragment?.show(childFragmentManager, SmsConfirmFragment.TAG)
        }

        // Sets the activity's toolbar title; nothing happens if the activity has no view with that
        // id.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.title = getString(R.string.mem_settings_safety)

        // Link and re-authentication results and loading, the contact forms' results, and the profile's sections.
        viewLifecycleOwner.lifecycleScope.launch { repeatLinkAuthFlows() }
        viewLifecycleOwner.lifecycleScope.launch { repeatReauthFlows() }
        // This and the other helpers launched here run in the view's lifecycle scope, so they stop
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectSafetyState(this@SettingsSafetyFragment) }
        viewLifecycleOwner.lifecycleScope.launch { observeSettingsState() }

        // Each result of setting a PIN closes the PIN dialog, but only while it is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            pincodeSetupViewModel.setPinResultFlow.collect {
                visiblePincodeFragment?.dismiss()
            }
        }

        // Each emitted hardware value is passed straight in as enabled, so a false emission hides
        // the biometry views and a true one shows them.
        viewLifecycleOwner.lifecycleScope.launch {
            (biometryAuthManager as BiometryAuthManagerImpl).isHardwarePresent.collect(::setBiometryFieldsEnabled)
        }

        // The PIN row's set-up button and menu, the PIN check that turns biometry on, and its prompt's outcome.
        binding.biometryRow.setupPinBtn.setClickListener(PinChangeTextClick(this))
        binding.biometryRow.pinMenuBtn.setClickListener(PinOptionsClickHandler(this))
        // The PIN flows are collected only while the view is at least started and collection
        // restarts on each start.
        viewLifecycleOwner.lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { observePincodeFlows(this@SettingsSafetyFragment) } }
        viewLifecycleOwner.lifecycleScope.launch { observeBiometryResults() }

        viewLifecycleOwner.lifecycleScope.launch { observeProviders() }

        // Requests the profile with the auth providers section, which the provider rows depend on.
        userViewModel.loadProfile("auth_providers")

        // The provider ids of the clicks must match the ones used in onProviderToggled and
        // updateProviderViews.
        binding.yandexRow.action.setClickListener(SafetyYandexClickHandler(this))
        binding.vkRow.action.setClickListener(ProviderVkClick(this))
        binding.googleRow.action.setClickListener(ProviderGoogleClick(this))
        binding.appleRow.action.setClickListener(ProviderAppleClick(this))
        binding.phoneRow.action.setClickListener(PhoneOptionsClick(this))
        binding.emailRow.action.setClickListener(EmailOptionsClick(this))

        // Ask to confirm identity again when the last authorization is older than 30 minutes
        if (AppSettings.fbLastAuthorizedAt <= System.currentTimeMillis() - 1800000) {
            openConfirmation(FeatureFlags.DEFAULT_USE_MAGIC_LINK_CONFIRMATION)
        }
    }

    /**
     * A provider counts as linked only when the view model returns a model whose providerId is
     * non-empty; a missing model or an empty id gives false.
     */
    private fun isProviderLinked(providerId: String): Boolean {
        return !linkAuthProviderViewModel.findProviderModel(providerId)?.providerId.isNullOrEmpty()
    }

    /**
     * showNow commits at once, which is why the fragment can be found by its tag on the next line;
     * nothing is shown when this fragment is not attached.
     */
    internal fun openSingleRequisiteForm(requisiteType: RequisiteType, content: RequisiteContent?) {
        if (isAdded) {
            SingleRequisiteFormFragment().apply {
                this.requisiteType = requisiteType
                // A missing content is replaced by a RequisiteContent with all three values null,
                // so the form always gets one.
                this.content = content ?: RequisiteContent(null, null, null)
                this.onSubmit = SingleRequisiteFormHandler(this@SettingsSafetyFragment)
            }.showNow(childFragmentManager, SingleRequisiteFormFragment.tag)
            singleRequisiteFormFragment =
                childFragmentManager.findFragmentByTag(SingleRequisiteFormFragment.tag) as? SingleRequisiteFormFragment
        }
    }

    /**
     * Uses the phone from the stored profile; the flag is forwarded to the SMS dialog together
     * with the re-authentication view model class.
     */
    internal fun openSmsConfirmByPhone(
        confirmGetSecuredToken: Boolean = false,
    ) {
        val phone = AppSettings.userProfileModel?.phone

        if (!phone.isNullOrEmpty()) {
            if (isAdded) {
                SmsConfirmFragment.show(
                    childFragmentManager,
                    phone,
                    ReauthenticateViewModel::class.java,
                    confirmGetSecuredToken,
                )
                smsConfirmFragment =
                    childFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as? SmsConfirmFragment
            }
        } else {
            // With no phone, no dialog appears and only an exception carrying the profile id is
            // recorded.
            val exception = Exception(
                "${
                    AppSettings.userProfileModel?.id
                } : No methods available for authentication"
            )
            errorReporter().recordException(exception)
        }
    }

    /**
     * Unlike openSmsConfirmByPhone, the number comes from the caller, the result goes to the
     * profile security view model and the flag is always true.
     */
    internal fun openSmsConfirmForProfile(phone: String) {
        if (isAdded) {
            SmsConfirmFragment.show(
                childFragmentManager,
                phone,
                ProfileSecureViewModel::class.java,
                true,
            )
            smsConfirmFragment =
                childFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as? SmsConfirmFragment
        }
    }

    /**
     * Return the stored dialog only while it is visible, otherwise null, so callers can dismiss
     * without checking state.
     */
    internal val visibleMagicLinkFragment: MagicLinkConfirmFragment?
        get() = magicLinkConfirmFragment?.takeIf { it.isVisible }

    internal val visiblePincodeFragment: PincodeConfirmFragment?
        get() = pincodeConfirmFragment?.takeIf { it.isVisible }

    /**
     * Magic link wins when it is available and an email exists; with magic link available but no
     * email, or only SMS available, it falls back to SMS; with neither method nothing happens. The
     * flag reaches the SMS path as confirmGetSecuredToken.
     */
    internal fun openConfirmation(magicLink: Boolean) {
        if (getAvailableConfirmationMethods().contains(ConfirmationMethod.MAGIC_LINK)) {
            val email = AppSettings.userProfileModel?.email

            if (!email.isNullOrEmpty()) {
                magicLinkConfirmFragment = MagicLinkConfirmFragment.show(
                    childFragmentManager, MagicLinkCallback(this, magicLink), email,
                    getAvailableConfirmationMethods(), magicLink,
                )
            } else {
                openSmsConfirmByPhone(magicLink)
            }
        } else if (getAvailableConfirmationMethods().contains(ConfirmationMethod.SMS_OTP)) {
            openSmsConfirmByPhone(magicLink)
        }
    }

    internal fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * For each of the four providers a linked one gets a brand tint or active icon plus a check
     * mark, and an unlinked one gets grey or inactive art plus an add icon.
     */
    internal fun updateProviderViews() {
        val yandexLinked = isProviderLinked("yandex")
        binding.yandexRow.apply {
            if (yandexLinked) {
                icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.brand_yandex))
                action.setImageResource(R.drawable.ic_mark)
            } else {
                icon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.pal_grey_2))
                action.setImageResource(R.drawable.ic_add_account)
            }
        }

        val vkLinked = isProviderLinked("vk")
        binding.vkRow.apply {
            if (vkLinked) {
                icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.brand_vk))
                action.setImageResource(R.drawable.ic_mark)
            } else {
                icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.pal_grey_2))
                action.setImageResource(R.drawable.ic_add_account)
            }
        }

        // These provider ids must match the ones listed in onProviderToggled.
        val appleLinked = isProviderLinked("apple.com")
        binding.appleRow.apply {
            if (appleLinked) {
                icon.setImageResource(R.drawable.ic_apple)
                action.setImageResource(R.drawable.ic_mark)
            } else {
                icon.setImageResource(R.drawable.ic_apple_inactive)
                action.setImageResource(R.drawable.ic_add_account)
            }
        }

        val googleLinked = isProviderLinked("google.com")
        binding.googleRow.apply {
            if (googleLinked) {
                icon.setImageResource(R.drawable.ic_google)
                action.setImageResource(R.drawable.ic_mark)
            } else {
                icon.setImageResource(R.drawable.ic_google_inactive)
                action.setImageResource(R.drawable.ic_add_account)
            }
        }

        // The email lines are independent of the linked check, so a linked provider whose model
        // has no email still shows the not-linked label.
        val yandexEmail = linkAuthProviderViewModel.findProviderModel("yandex")?.email
        val vkEmail = linkAuthProviderViewModel.findProviderModel("vk")?.email
        val googleEmail = linkAuthProviderViewModel.findProviderModel("google.com")?.email
        val appleEmail = linkAuthProviderViewModel.findProviderModel("apple.com")?.email

        binding.yandexRow.emailText.text = yandexEmail ?: "не привязан"
        binding.vkRow.emailText.text = vkEmail ?: "не привязан"
        binding.appleRow.emailText.text = appleEmail ?: "не привязан"
        binding.googleRow.emailText.text = googleEmail ?: "не привязан"
    }

    companion object {
        enum class RequisiteState {
            BLANK,
            UNCONFIRMED,
            CONFIRMED
        }

        /**
         * Maps a contact's state to the menu actions offered; for example UNCONFIRMED yields
         * CONFIRM and REMOVE, BLANK only ADD.
         */
        fun getRequisiteOptions(state: RequisiteState): List<OptionsAction> = when (state) {
            RequisiteState.BLANK -> listOf(OptionsAction.ADD)
            RequisiteState.UNCONFIRMED -> listOf(OptionsAction.CONFIRM, OptionsAction.REMOVE)
            RequisiteState.CONFIRMED -> listOf(OptionsAction.CHANGE)
        }

        /**
         * For a linked provider, asks before unlinking; for an unlinked one, starts that
         * provider's browser sign-in through the shared view model, and an id outside the four
         * known ones does nothing.
         */
        internal fun onProviderToggled(fragment: SettingsSafetyFragment, provider: String) {
            if (fragment.isProviderLinked(provider)) {
                val otherProviders = listOf("google.com", "apple.com", "yandex", "vk").filter { it != provider }

                // Gives one linked flag per remaining provider; for example, toggling linked vk
                // with only google.com also linked yields true for google.com, so the unlink
                // dialog is offered.
                val anyActive = otherProviders.map (fragment::isProviderLinked)

                // Unlinking is only offered while at least one other provider remains linked
                if (anyActive.any { it }) {
                    // The provider's display name goes into the title string resource.
                    val dialog = AlertDialog.Builder(fragment.requireContext()).apply {
                        val providerName = when(provider) {
                            "vk" -> "VK"
                            "yandex" -> "Яндекс"
                            "apple.com" -> "Apple"
                            "google.com" -> "Google"
                            else -> TODO("Add provider name")
                        }

                        setTitle(fragment.getString(R.string.dialog_title_unlink_provider, providerName))
                        setMessage(R.string.dialog_message_unlink_provider)

                        setNegativeButton(fragment.getString(R.string.mem_cancel)) { dialog, _ -> dialog.dismiss() }
                        // Unlinking is started only from the positive button; cancelling just
                        // closes the dialog.
                        setPositiveButton(fragment.getString(R.string.mem_unlink)) { _, _ ->
                            fragment.linkAuthProviderViewModel.unlinkWithProviderId(provider)
                        }
                    }.create()

                    dialog.show()
                } else {
                    // When this is the last linked provider, only an informational dialog with an
                    // OK button is shown and nothing is unlinked.
                    val dialog = AlertDialog.Builder(fragment.requireContext()).apply {
                        setMessage(R.string.dialog_message_unlink_the_only_way_to_login)

                        setPositiveButton(fragment.getString(R.string.mem_ok)) { dialog, _ -> dialog.dismiss() }
                    }.create()

                    dialog.show()
                }
            } else {
                when (provider) {
                    "google.com" -> {
                        fragment.linkAuthProviderViewModel.googleBrowserSignIn(fragment.activity as AppCompatActivity)
                    }
                    "apple.com" -> {
                        fragment.linkAuthProviderViewModel.appleBrowserSignIn(fragment.activity as AppCompatActivity)
                    }
                    "yandex" -> {
                        fragment.linkAuthProviderViewModel.yandexBrowserSignIn(fragment.activity as AppCompatActivity)
                    }
                    "vk" -> {
                        fragment.linkAuthProviderViewModel.vkBrowserSignIn(fragment.activity as AppCompatActivity)
                    }
                }
            }
        }

        /**
         * Checks the error against each known case in order and shows the first matching message
         * as a long toast; any other error gets the generic try-later text.
         */
        internal fun showRequestError(fragment: SettingsSafetyFragment, error: ErrorType) {
            if (error == InvalidCodeError) {
                fragment.showToast(fragment.resources.getString(R.string.invalidated_code))
            } else if (error == NoPhoneReason) {
                fragment.showToast(fragment.resources.getString(R.string.error_provider_is_already_in_use))
            } else if (error == ErrorWrapper(BaseExceptionEnum.EXCEPTION_RATE_LIMIT)) {
                fragment.showToast(fragment.resources.getString(R.string.more_counter_try_later))
            } else if (error == ErrorWrapper(BaseExceptionEnum.EXCEPTION_NETWORK)) {
                // Unlike the other cases, this message is a fixed string rather than a resource.
                fragment.showToast("Проверьте подключение к Интернету")
            } else {
                fragment.showToast(fragment.resources.getString(R.string.error_try_later))
            }
        }
    }

    /**
     * Fragment-scoped, so it is recreated with this fragment; onResume syncs it, and
     * openSmsConfirmForProfile hands its class to the SMS dialog.
     */
    val profileSecureViewModel by viewModels<ProfileSecureViewModel>()
}
