/*
 * Runs the finances screen. It builds its own view models through a custom factory, wires the
 * collapsing bar, tabs, history list and the two withdrawal buttons in onCreate, and reloads the
 * profile on each resume. A withdrawal form replaces the history in fragmentContainer on the back
 * stack. The form's result comes to handleWithdrawEffect, which stores the unconfirmed payment in
 * AppSettings and opens one confirmation dialog: PIN first, then SMS, then the e-mail link. The
 * open dialog is kept in a field so later calls can dismiss it.
 */
package ru.privatix.lifenews.views.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.data.repository.ConfirmWithdrawManagerImpl
import ru.privatix.lifenews.data.repository.FirebaseAuthManagerImpl
import ru.privatix.lifenews.domain.api.AndroidKeyStoreCipherProvider
import ru.privatix.lifenews.domain.api.AppBarOffsetListener
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.domain.api.CredentialSuccess
import ru.privatix.lifenews.domain.api.DeepLinkResult
import ru.privatix.lifenews.domain.api.FinancesBinding
import ru.privatix.lifenews.domain.api.FinancesPinListener
import ru.privatix.lifenews.domain.api.MagicLinkCallback2
import ru.privatix.lifenews.repositories.ConfirmationMethod
import ru.privatix.lifenews.domain.api.HistoryMapper
import ru.privatix.lifenews.domain.api.ProfileCache
import ru.privatix.lifenews.models.PaymentsModel
import ru.privatix.lifenews.utils.CardUtils
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.viewmodels.UserViewModel
import ru.privatix.lifenews.viewmodels.WithdrawConfirmationViewModel
import ru.privatix.lifenews.viewmodels.compose.CardWithdrawViewModel
import ru.privatix.lifenews.viewmodels.compose.PhoneWithdrawViewModel
import ru.privatix.lifenews.views.adapters.PaymentHistoryAdapter
import ru.privatix.lifenews.views.fragments.MagicLinkConfirmFragment
import ru.privatix.lifenews.views.fragments.PincodeConfirmDialogs
import ru.privatix.lifenews.views.fragments.PincodeConfirmFragment
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment
import ru.privatix.lifenews.views.fragments.WithdrawCardFragment
import ru.privatix.lifenews.views.fragments.WithdrawPhoneFragment

/**
 * The finances screen: balance and income in a collapsing bar, withdrawal to a card or a phone, and the payment
 * history with its filter (all / done / in progress). A withdrawal form opens over the history; the payment it
 * creates is confirmed by an SMS code sent to the user's phone, then the history and the balance reload.
 * FirebaseDeepLinkActivity opens it with the confirmation link of a withdrawal (action CONFIRM_WITHDRAW).
 */
class FinancesActivity : BaseActivity() {
    /**
     * Set in onCreate before any other member reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FinancesBinding

    /** Whether the bar is fully collapsed (AppBarOffsetListener). */
    @JvmField
    var collapsed = false

    /** The launching link has been checked for a withdrawal confirmation (FinancesActivityOnCreate9). */
    var withdrawDialogShown = false

    /** The balance in whole roubles, as last received. */
    var balanceValue = 0

    /**
     * Built on first access, in setupRecyclerView, with a PhoneUtils bound to this activity.
     */
    val paymentHistoryAdapter by lazy { PaymentHistoryAdapter(PhoneUtils(this)) }

    /**
     * ViewModelLazy takes the store producer, the factory producer and the extras producer, in
     * that order; the view model is created on first read.
     */
    val userViewModel by ViewModelLazy(
        UserViewModel::class, FinancesActivitySpecialInlinedViewModelsDefault2(this),
        FinancesActivitySpecialViewModelsDefault1(this), FinancesActivitySpecialInlinedViewModelsDefault3(null, this)
    )
    val withdrawConfirmViewModel by ViewModelLazy(
        WithdrawConfirmationViewModel::class, FinancesActivitySpecialInlinedViewModelsDefault5(this),
        FinancesActivitySpecialInlinedViewModelsDefault4(this), FinancesActivitySpecialInlinedViewModelsDefault6(null, this)
    )
    /**
     * Assigned, not delegated: the field holds the Lazy itself, so callers reach the view model
     * through .value, which creates it on that first read.
     */
    val phoneWithdrawViewModel = ViewModelLazy(
        PhoneWithdrawViewModel::class, FinancesActivitySpecialInlinedViewModelsDefault8(this),
        FinancesActivitySpecialInlinedViewModelsDefault7(this), FinancesActivitySpecialInlinedViewModelsDefault9(null, this)
    )
    val cardWithdrawViewModel = ViewModelLazy(
        CardWithdrawViewModel::class, FinancesActivitySpecialViewModelStore11(this),
        FinancesActivitySpecialViewModelsDefault10(this), FinancesActivitySpecialInlinedViewModelsDefault12(null, this)
    )

    /**
     * Hold the confirmation dialogs opened by handleWithdrawEffect; each stays null until its kind
     * has been shown, so the ?. calls on it do nothing before then.
     */
    var smsConfirmFragment: SmsConfirmFragment? = null
    var magicLinkConfirmFragment: MagicLinkConfirmFragment? = null
    internal var pincodeConfirmFragment: PincodeConfirmFragment? = null

    /**
     * Created at the start of onCreate, so it exists before either withdrawal form can be opened
     * and handed it.
     */
    lateinit var biometryAuthManager: BiometryAuthManager

    /** Hilt made these view models with their collaborators; here the activity's factory does. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Each named branch returns an instance of the class asked for, so the cast to T holds;
        // any other class needs a no-argument constructor, or newInstance throws.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
            // Built from applicationContext, not the activity, so a view model that outlives a
            // configuration change holds no destroyed activity.
            WithdrawConfirmationViewModel::class.java ->
                WithdrawConfirmationViewModel(ConfirmWithdrawManagerImpl(FirebaseAuthManagerImpl(applicationContext)))
            PhoneWithdrawViewModel::class.java -> PhoneWithdrawViewModel(PhoneUtils(applicationContext))
            CardWithdrawViewModel::class.java -> CardWithdrawViewModel(CardUtils())
            else -> modelClass.getDeclaredConstructor().newInstance()
        } as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes first in onCreate, so the manager exists before any click can open a form.
        biometryAuthManager = BiometryAuthManagerImpl(this, AndroidKeyStoreCipherProvider())
        binding = FinancesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Makes the toolbar the support action bar, so setBackVisible has a bar to act on.
        setSupportActionBar(binding.toolbar)
        setTitleText(getString(R.string.mem_finance))
        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(this, 0))
        // Enabled from the start and bound to this lifecycle, so it takes every system back press
        // while the activity is started.
        onBackPressedDispatcher.addCallback(this, true) { FinancesActivityOnCreate3(this@FinancesActivity)(this) }
        // The click handler casts the view, so withdrawCard and withdrawPhone must be FrameLayouts
        // in the layout, or a click throws ClassCastException.
        binding.withdrawCard.setOnClickListener { FinancesActivityOnCreate5(this)(it as FrameLayout) }
        binding.withdrawPhone.setOnClickListener { FinancesActivityOnCreate6(this)(it as FrameLayout) }
        // The mapper is set before the history observer is registered.
        userViewModel.historyMapper = HistoryMapper(PhoneUtils(this))
        setupRecyclerView()
        userViewModel.paymentHistory.observe(this) { FinancesActivityOnCreate9(this)(it) }
        ProfileCache.profileLiveData.observe(this) { FinancesActivityOnResume1(this)(it) }
        // Both coroutines run in lifecycleScope and are cancelled when the activity is destroyed.
        lifecycleScope.launch { WithdrawFlowsLauncher(this@FinancesActivity)(this) }
        lifecycleScope.launch { ConfirmationStatusLauncher(this@FinancesActivity)(this) }
        // The listener is in place before the first tab is selected.
        binding.tabs.onItemSelectListener = FinancesActivityOnCreate7(this)
        binding.tabs.select(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance and profile come back fresh after another screen or
        // a confirmation.
        userViewModel.loadProfile(null)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = paymentHistoryAdapter
        // Only ContentItem entries react to a click; every other kind of item is ignored.
        paymentHistoryAdapter.onItemClick = { item -> (item as? ContentItem)?.let { FinancesActivitySetupRecyclerView11(this)(it) } }
        paymentHistoryAdapter.onUpdateClick = FinancesActivitySetupRecyclerView12(this)
        paymentHistoryAdapter.onBackClick = FinancesActivitySetupRecyclerView13(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true tells the system the up press is handled.
        BackPressHandler(this)()
        return true
    }

    fun setTitleText(title: String) {
        // The same title goes to the collapsing toolbar and to the subtitle line.
        binding.collapsingToolbar.title = title
        binding.tvActivitySubtitle.text = title
    }

    fun setBackVisible(visible: Boolean) {
        // With no support action bar this does nothing.
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }

    /** Opens the withdrawal to a card, the form filled with the card number (empty for a new one). */
    fun showDescription(cardNumber: String) {
        // The fields are set on the fragment before it is added, so the form has them when it
        // first builds its view.
        openWithdrawal(WithdrawCardFragment().apply {
            defaultCardNumber = cardNumber
            suggestions = UserViewModel.getWithdrawDescriptions(userViewModel, RequisiteType.CARD)
            biometryAuthManager = this@FinancesActivity.biometryAuthManager
        })
    }

    private fun openWithdrawal(fragment: Fragment) {
        setBackVisible(true)
        binding.balanceText.visibility = View.VISIBLE
        // Added to the back stack, so back pops the form and shows the history again; showing the
        // arrow and the balance comes with it.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
    }

    /**
     * The result of a withdrawal request. The created payment waits for its confirmation: by the PIN (or the
     * biometry that unlocks the stored PIN) when the user has one, else by an SMS code sent to the user's phone,
     * else by a link sent to the user's e-mail. A failure is shown.
     */
    fun handleWithdrawEffect(effect: DeepLinkResult) {
        when (effect) {
            is CredentialSuccess<*> -> {
                // The cast throws ClassCastException when the success carries anything other than
                // a PaymentsModel.
                val payment = effect.data as PaymentsModel
                // The pending payment is stored before any dialog opens, so a confirmation that
                // arrives later, such as from the e-mail link, can find it.
                AppSettings.unconfirmedWithdrawId = payment.id
                AppSettings.unconfirmedWithdrawModel = payment
                val profile = AppSettings.userProfileModel
                val phone = profile?.phone
                val email = profile?.email
                // Checked in order, and the first match wins: a profile with PIN off, an empty
                // phone and an e-mail set gets the e-mail link; with no profile at all, only the
                // final error branch matches.
                when {
                    // Biometry is offered only when an encrypted PIN is stored; with none, the
                    // list is empty and only the PIN is asked for.
                    profile?.isPincodeEnabled == true -> pincodeConfirmFragment = PincodeConfirmDialogs.showPincodeConfirm(
                        supportFragmentManager, FinancesPinListener(this),
                        if (AppSettings.encryptedPin.isEmpty()) emptyList() else listOf(ConfirmationMethod.BIOMETRY)
                    ) {}
                    !phone.isNullOrEmpty() -> {
                        SmsConfirmFragment.show(supportFragmentManager, phone, WithdrawConfirmationViewModel::class.java, true)
                        // The show call only commits the transaction; running the pending
                        // transactions first lets findFragmentByTag find the new dialog, not null.
                        supportFragmentManager.executePendingTransactions()
                        smsConfirmFragment = supportFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as? SmsConfirmFragment
                    }
                    !email.isNullOrEmpty() -> magicLinkConfirmFragment = MagicLinkConfirmFragment.show(supportFragmentManager, object : MagicLinkCallback2 {
                        // Sending the link goes through the view model; onConfirm does nothing
                        // here.
                        override fun onMagicLinkSent(email: String) = withdrawConfirmViewModel.sendMagicLinkConfirmation(email)
                        override fun onConfirm() = Unit
                    }, email, emptyList(), true)
                    else -> showError(getString(R.string.withdraw_no_phone))
                }
            }
            else -> showError(getString(R.string.error_try_later))
        }
    }

    fun handlePinCancel() {
        // Cancel and back both just close the PIN dialog, if one was shown.
        pincodeConfirmFragment?.dismiss()
    }

    fun handlePinBack() {
        pincodeConfirmFragment?.dismiss()
    }

    fun showError(message: String) {
        // Every error on this screen shows as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun showErrorMessage(message: String) = showError(message)

    /**
     * Lets callers that hold the activity open the phone form, reaching the private openWithdrawal
     * from inside the class.
     */
    companion object {
        /** Opens the withdrawal to a phone, the form filled with the number. */
        fun requestWithdrawByPhone(activity: FinancesActivity, phone: String) {
            activity.openWithdrawal(WithdrawPhoneFragment().apply {
                defaultPhoneNumber = phone
                // Uses the PHONE suggestions, where showDescription uses the CARD ones.
                suggestions = UserViewModel.getWithdrawDescriptions(activity.userViewModel, RequisiteType.PHONE)
                biometryAuthManager = activity.biometryAuthManager
            })
        }
    }
}
