/*
 * Runs the account finance screen: it puts WithdrawFragment into the content frame, shows a
 * support chat menu item with an unread badge, and drives withdrawal confirmation. When the user
 * view model emits a newly created withdrawal, the request is saved in WithdrawPrefs and a pin,
 * email or SMS dialog opens. Codes entered there go to WithdrawConfirmationViewModel, whose
 * loading, message and result flows are sent back to whichever dialog is visible. The withdraw
 * request list restores a pending request from the last day, and the launch intent's link is
 * checked against it before the user is asked to confirm.
 */
package ru.privatix.lifenews.views.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.EmailConfirmDialog
import ru.privatix.lifenews.domain.api.EmailConfirmListener
import ru.privatix.lifenews.domain.api.PinCodeDialog
import ru.privatix.lifenews.domain.api.PinCodeListener
import ru.privatix.lifenews.domain.api.ProfileStore
import ru.privatix.lifenews.domain.api.SmsCodeDialog
import ru.privatix.lifenews.domain.api.SuccessDialog
import ru.privatix.lifenews.domain.api.WithdrawCodeListener
import ru.privatix.lifenews.domain.api.WithdrawFragment
import ru.privatix.lifenews.domain.api.WithdrawMethod
import ru.privatix.lifenews.domain.api.WithdrawPrefs
import ru.privatix.lifenews.domain.api.WithdrawResultCode
import ru.privatix.lifenews.domain.api.observeData
import ru.privatix.lifenews.domain.api.replaceFragment
import ru.privatix.lifenews.domain.api.setupToolbar
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.models.RequestResult
import ru.privatix.lifenews.models.RequestStatus
import ru.privatix.lifenews.models.WithdrawRequest
import ru.privatix.lifenews.viewmodels.UserViewModel
import ru.privatix.lifenews.viewmodels.WalletViewModel
import ru.privatix.lifenews.viewmodels.WithdrawConfirmationViewModel
import ru.privatix.lifenews.views.custom.BadgeDrawable

class AccountActivity : BaseActivity() {
	/**
	 * Set in onCreateOptionsMenu from the support item's icon. Until then it is null, so
	 * updateBadgeCount builds a badge that never reaches the icon.
	 */
	private var badgeLayers: LayerDrawable? = null
	private val userViewModel: UserViewModel by viewModels()
	private val withdrawViewModel: WithdrawConfirmationViewModel by viewModels()

	//withdraw process
	private var emailDialog: EmailConfirmDialog? = null
	/**
	 * Together with emailDialog, these hold the most recently shown dialog of each kind. They are
	 * not cleared on dismiss, so flow handlers reach them only through the getVisible getters
	 * below.
	 */
	private var smsDialog: SmsCodeDialog? = null
	private var pinDialog: PinCodeDialog? = null

	//Вывод средств
	private val getVisibleEmailDialog
		get() = emailDialog.takeIf { it?.isVisible == true }
	/**
	 * Each getter returns its dialog only while it is visible, so later emissions skip a closed
	 * dialog.
	 */
	private val getVisibleSmsDialog
		get() = smsDialog.takeIf { it?.isVisible == true }
	private val getVisiblePinDialog
		get() = pinDialog.takeIf { it?.isVisible == true }
	private val withdrawMethod = WithdrawMethod

	private fun requireWithdrawViewModel() = withdrawViewModel
	private fun requireUserViewModel() = userViewModel

	/**
	 * Assigned in onCreate; onPause and onResume use safe calls on it.
	 */
	private var walletViewModel: WalletViewModel? = null

	/**
	 * The code is the failure exception's message, compared with WithdrawResultCode names. A wrong
	 * pin or an invalid link shows no toast. Any unmatched string, including an empty one, gets
	 * the generic try-later text.
	 */
	private fun showWithdrawError(errorCode: String) {
		when (errorCode) {
			WithdrawResultCode.EXCEPTION_WRONG_PINCODE.name,
			WithdrawResultCode.EXCEPTION_INVALID_LINK.name ->
				return
			WithdrawResultCode.EXCEPTION_SENDING_EMAIL.name ->
				showToast("Не удалось отправить e-mail")
			WithdrawResultCode.EXCEPTION_TOO_MANY_REQUESTS.name ->
				showToast(resources.getString(R.string.more_counter_try_later))
			WithdrawResultCode.EXCEPTION_EMPTY_USER_EMAIL.name ->
				showToast(resources.getString(R.string.error_email_is_not_linked))
			WithdrawResultCode.EXCEPTION_INVALID_CREDENTIALS.name ->
				showToast(resources.getString(R.string.invalidated_code))
			WithdrawResultCode.EXCEPTION_NETWORK.name ->
				showToast("Проверьте подключение к Интернету")
			WithdrawResultCode.EXCEPTION_UNKNOWN.name ->
				showToast(resources.getString(R.string.error_unknown))
			else ->
				showToast(resources.getString(R.string.error_try_later))
		}
	}

	/**
	 * Needs a pending request already stored in WithdrawPrefs. The phone is preferred over the
	 * card, only the last four characters are shown, and the amount is truncated. For example,
	 * phone 79001234567 with amount 150.9 shows *4567 and 150. With neither phone nor card, the
	 * method returns without a dialog.
	 */
	private fun showWithdrawConfirmDialog(confirmPath: String) {
		val incompleteRequest = WithdrawPrefs.getIncompleteRequest()
		if (incompleteRequest == null) {
			showToast("Сначала создайте запрос на вывод средств")
			return
		}
		val message = when {
			incompleteRequest.phoneNumber != null -> {
				resources.getString(
					R.string.confirm_withdraw_to_phone_number,
					"*" + incompleteRequest.phoneNumber?.takeLast(4),
					incompleteRequest.amount?.toInt()
				)
			}
			incompleteRequest.cardNumber != null -> {
				resources.getString(
					R.string.confirm_withdraw_to_bank_card,
					"*" + incompleteRequest.cardNumber?.takeLast(4),
					incompleteRequest.amount?.toInt()
				)
			}
			else -> null
		} ?: return

		AlertDialog.Builder(this, R.style.MyDialogTheme).apply {
			setTitle(R.string.confirm_withdraw_title)
			setMessage(message)
			setPositiveButton(resources.getString(R.string.action_confirm)) { _, _ ->
				withdrawViewModel.confirmByLink(confirmPath)
			}
			setNegativeButton(
				resources.getString(R.string.mem_cancel),
				EmptyClickListener
			)
			// Back presses and outside taps do not close it, so the user must confirm or cancel.
			setCancelable(false)
		}
			.create()
			.show()
	}

	//Вывод средств...
	private fun showPendingVerification() {
		// Opens one dialog by priority: pin, then email, then SMS. With no current profile or no
		// enabled method, nothing is shown.
		ProfileStore.currentProfile()?.also { profile ->
			when {
				withdrawMethod.isPinEnabled() -> showPinDialog(profile)
				withdrawMethod.isEmailEnabled() -> showEmailDialog(profile)
				withdrawMethod.isSmsEnabled() -> showSmsDialog(profile)
			}
		}
	}

	private fun showEmailDialog(profile: ProfileModel) {
		// The listener lets the user switch to SMS, which opens a new dialog and stores its
		// reference.
		emailDialog = EmailConfirmDialog.show(supportFragmentManager, object : EmailConfirmListener {
			override fun onSmsSelected() {
				showSmsDialog(profile)
			}

			override fun onSendEmail() {
				withdrawViewModel.sendEmail(
					//TODO email not null guarantee
					profile.email!!
				)
			}
		},
			//TODO email not null guarantee
			profile.email!!
		)
	}

	private fun showPinDialog(profile: ProfileModel) {
		// From the pin dialog the user can switch to SMS or email. Each switch replaces the
		// matching stored reference.
		pinDialog = PinCodeDialog.show(
			supportFragmentManager,
			object : PinCodeListener {
				override fun onSmsSelected() {
					showSmsDialog(profile)
				}

				override fun onEmailSelected() {
					showEmailDialog(profile)
				}

				override fun onPinEntered(pincode: String) {
					withdrawViewModel.confirmByPin(pincode)
				}
			},
			withdrawMethod.pinSettings()
		)
	}

	private fun showSmsDialog(profile: ProfileModel) {
		smsDialog = SmsCodeDialog.show(
			supportFragmentManager,
			object : WithdrawCodeListener {
				override fun onCodeEntered(code: String) {
					withdrawViewModel.confirmBySms(code)
				}

				override fun onRequestCode(attemptCount: Long, isReloaded: Boolean) {
					// The attempt count and reload flag come from the dialog and are passed on
					// unchanged, along with the profile phone.
					withdrawViewModel.requestSmsCode(this@AccountActivity, profile.phone!!, attemptCount, isReloaded)
				}
			},
			//TODO phone not null gurantee
			profile.phone!!
		)
	}

	private fun updateBadgeCount(count: Int) {
		// Reuses the BadgeDrawable already in the layer if there is one, otherwise creates a new
		// one.
		val badge = badgeLayers?.findDrawableByLayerId(R.id.ic_group_count) as? BadgeDrawable
			?: BadgeDrawable(this)
		badge.setCount(count)
		// Mutates before replacing the layer, so the change stays on this icon instead of a shared
		// drawable state.
		badgeLayers?.mutate()
		badgeLayers?.setDrawableByLayerId(R.id.ic_group_count, badge)
	}

	private fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
		Toast.makeText(applicationContext, text, duration).show()
	}

	private fun confirmWithdrawFromLink(link: String) {
		// Only links that the view model accepts as withdraw links open the dialog. Other links
		// are ignored.
		if (requireWithdrawViewModel().isWithdrawLink(link)) {
			showWithdrawConfirmDialog(link)
		}
	}

	private fun refreshUserData() {
		requireUserViewModel().apply {
			// A new request list re-runs the observer in onCreate, which saves the pending request
			// again.
			refreshProfile()
			refreshRequests()
		}
	}

	//Переход по ссылке
	private var isIntentChecked = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_account)
		setSupportActionBar(findViewById(R.id.toolbar))
		val actionBar = supportActionBar
		actionBar?.apply {
			setDisplayHomeAsUpEnabled(true)            // Делаем стрелку видимой
			title = getString(R.string.mem_finance)
			setHomeAsUpIndicator(R.drawable.ic_back_grey)
		}
		setupToolbar(findViewById(R.id.toolbar))

		// Activity-scoped wallet view model. Each unread count it emits redraws the badge.
		val viewModel = ViewModelProvider(this).get(WalletViewModel::class.java)
		observeData(this, viewModel.unreadCount()) { cnt ->
			updateBadgeCount(cnt)
		}
		walletViewModel = viewModel

		// Empty lists are skipped. Otherwise the first request that is CREATED, outgoing and newer
		// than a day becomes the pending request.
		requireUserViewModel().withdrawRequests().observe(this, Observer { list ->
			if (list.firstOrNull() != null) {
				// 24 × 3600 × 1000 = 86,400,000 ms. If now is 100,000,000, the cutoff is
				// 13,600,000, so a request created at 20,000,000 qualifies.
				val dayInMillis = 24 * 3600 * 1000L
				val withinDayDate = System.currentTimeMillis() - dayInMillis
				val incompleteRequest =
					list.firstOrNull {
						it.status == RequestStatus.CREATED.getString() &&
								it.exchangeType == "outgoing" &&
								it.createdAt != null &&
								it.createdAt!! > withinDayDate
					}

				// The found request, null included, is saved. Its id is stored only if a request
				// reads back.
				WithdrawPrefs.saveIncompleteRequest(incompleteRequest)
				WithdrawPrefs.getIncompleteRequest()?.apply {
					WithdrawPrefs.saveRequestId(id)
				}

				// Runs after the prefs are updated, because showWithdrawConfirmDialog reads the
				// pending request from WithdrawPrefs.
				intent.data?.also { uri ->
					// Выполняется, когда переходят на страницу подтверждение вывода средств
					if (!isIntentChecked) {
						confirmWithdrawFromLink(uri.toString())
						// Later list emissions skip the link. onResume clears the flag, so each
						// resume allows one more check.
						isIntentChecked = true
					}
				}
			}
		})

		//Вывод средств
		lifecycleScope.launch {
			// A success with CREATED status saves the id and a reduced request holding only phone,
			// card and amount, then starts verification. Other statuses are ignored, and a failure
			// shows a generic form error.
			userViewModel.withdrawResult().onEach {
				when (it) {
					is RequestResult.Success -> {
						//Сохраняем данные выведенной суммы в WithdrawPrefs
						val withdrawRequest = it.data
						if (withdrawRequest.status == RequestStatus.CREATED.getString()) {
							//Обновляем заявку, к которой надо вернуться для подтверждения вывода средств
							WithdrawPrefs.saveRequestId(withdrawRequest.id)

							WithdrawPrefs.saveIncompleteRequest(
								WithdrawRequest(
									phoneNumber = withdrawRequest.phoneNumber,
									cardNumber = withdrawRequest.cardNumber,
									amount = withdrawRequest.amount
								)
							)

							// Запускаем сценарий подтверждения вывода средств.
							showPendingVerification()
						}
					}
					is RequestResult.Failure -> {
						val errorForm = "Ошибка отправки формы, проверьте введенные данные"
						showToast(errorForm)
					}
					else -> {}
				}
			}.launchIn(this)
		}
		lifecycleScope.launch {
			// Loading state is applied to every visible dialog. Messages go only to the SMS
			// dialog.
			withdrawViewModel.loading().onEach {
				getVisibleSmsDialog?.setLoading(it)
				getVisibleEmailDialog?.setLoading(it)
				getVisiblePinDialog?.setLoading(it)
			}.launchIn(this)

			withdrawViewModel.messages().onEach {
				getVisibleSmsDialog?.showMessage(it)
			}.launchIn(this)

			withdrawViewModel.confirmationResult().onEach {
				when (it) {
					is RequestResult.Success -> {
						when (it.data) {
							// SMS_CODE_SENT tells the visible SMS dialog that a code was sent.
							WithdrawResultCode.SMS_CODE_SENT -> getVisibleSmsDialog?.onCodeSent()
							// Confirmation closes every visible dialog, shows the success dialog
							// and reloads profile and requests.
							WithdrawResultCode.CONFIRMED -> {
								getVisibleSmsDialog?.dismiss()
								getVisibleEmailDialog?.dismiss()
								getVisiblePinDialog?.dismiss()

								//Показываем успешный диалог
								SuccessDialog.show(
									supportFragmentManager,
									resources.getString(R.string.withdraw_success_message)
								)

								refreshUserData()
							}
							else -> {}
						}
					}
					else -> {}
				}
				// A missing exception message becomes an empty string, which leads to the generic
				// toast.
				if (it is RequestResult.Failure) showWithdrawError(it.exception.message ?: "")
			}.launchIn(this)
		}

		val fragment = WithdrawFragment()
		val layFR: FrameLayout = findViewById(R.id.content)
		// replaceFragment puts WithdrawFragment into the content frame.
		replaceFragment(this, fragment, layFR.id)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_task, menu)
		val item = menu.findItem(R.id.action_support)
		// If the icon is not a LayerDrawable, badgeLayers stays null and no badge appears.
		badgeLayers = item?.icon as? LayerDrawable // Должно быть кастование к LayerDrawable android.graphics
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean  {
		return when (item.itemId) {
			android.R.id.home -> {
				// The toolbar arrow acts like the back button.
				onBackPressed()
				true
			}
			R.id.action_support -> {
				val i = Intent(this, ChatActivity::class.java)
				startActivity(i)
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onPause() {
		super.onPause()
		// Counter updates stop while paused. onResume restarts them and reloads the count.
		walletViewModel?.stopCounterUpdates()
	}

	override fun onResume() {
		super.onResume()
		// Lets the intent link be checked again after each resume.
		isIntentChecked = false
		walletViewModel?.apply {
			startCounterUpdates()
			loadUnreadCount()
		}
		refreshUserData()
	}

	/**
	 * Does nothing on click; AlertDialog closes itself when its negative button is pressed.
	 */
	private object EmptyClickListener : DialogInterface.OnClickListener {
		override fun onClick(dialog: DialogInterface?, which: Int) {}
	}

	companion object
}
