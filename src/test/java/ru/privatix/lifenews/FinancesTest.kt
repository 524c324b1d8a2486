/*
 * Tests the finances screen and the rules behind it: the balance and history list, filtering by
 * tab, repeating a past withdrawal, and withdrawals confirmed by SMS, by PIN or by an e-mail link.
 * It also covers history grouping by day and month and the validation helpers for card numbers,
 * phones and amounts. The screen tests drive FinancesActivity with Compose input against the local
 * backend, then check both what the screen shows and the payments stored on the server. The rule
 * and helper tests call view models and utilities directly. Waiting is done by polling with a
 * bounded idle, because the PIN sheet's animation never lets the main looper go idle.
 */
package ru.privatix.lifenews

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import keystore.AndroidKeyStoreStandIn
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.AnnotatedString
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.robolectric.shadows.ShadowDialog
import ru.privatix.lifenews.domain.api.PhoneAuthStateHolder
import ru.privatix.lifenews.views.fragments.SuccessResultFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.ContentItem
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.domain.api.HeaderItem
import ru.privatix.lifenews.domain.api.HistoryMapper
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.utils.CardUtils
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.viewmodels.UserViewModel
import ru.privatix.lifenews.viewmodels.compose.CardWithdrawViewModel
import ru.privatix.lifenews.viewmodels.compose.PhoneWithdrawViewModel
import ru.privatix.lifenews.viewmodels.compose.WithdrawViewModel
import ru.privatix.lifenews.views.activities.FinancesActivity
import ru.privatix.lifenews.views.activities.FirebaseDeepLinkActivity
import ru.privatix.lifenews.views.adapters.content.OperationType
import ru.privatix.lifenews.views.fragments.HistoryPopupFragment
import ru.privatix.lifenews.views.fragments.WithdrawPhoneFragment

/** Finances and history, withdrawal; the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class FinancesTest {
    private val server = Backend.server
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 86_400_000L

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        server.reset()
        // Every test starts with user "u1" holding a balance of 1500 and a phone number, signed in
        // by token.
        server.addUser("u1", name = "Иван", phone = "+79123456789", balance = "1500")
        AppSettings.apiToken = server.tokenFor("u1")
        AppSettings.introFinish = true
        AndroidKeyStoreStandIn.install()
        // The framework's clock (DateUtils.isToday) runs on Robolectric's time: set it to the backend's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    @Test
    fun financesShowsBalanceFilteredHistoryAndRepeatsAWithdrawalFromItsPopup() {
        server.addPayment("u1", "300", "finished", "outgoing", phoneNumber = "+79123456789", createdAt = System.currentTimeMillis() - 40 * day)
        server.addPayment("u1", "500", "finished", "income")
        server.addPayment("u1", "200", "confirmed", "card", cardNumber = "4111111111111111")
        // visible() attaches the window, so the list and the Compose content can lay out and take
        // input.
        val activity = Robolectric.buildActivity(FinancesActivity::class.java).setup().visible().get()
        // Five rows: the three payments plus two date headers, one for today and one for the month
        // 40 days back.
        val list = waitFor { activity.requireViewById<RecyclerView>(R.id.recyclerView).takeIf { it.adapter?.itemCount == 5 } }
        waitFor { activity.requireViewById<TextView>(R.id.summaryBalance).text.toString().takeIf { it == "1500 ₽" } }
        // The income total counts the finished income only.
        assertEquals("500 ₽", activity.requireViewById<TextView>(R.id.summaryIncome).text.toString())
        // The list is measured and laid out by hand so that findViewHolderForAdapterPosition has
        // view holders to return.
        layout(list)
        assertEquals("сегодня", row(list, 0, R.id.headerTitle))
        // Row 1 is today's card withdrawal, with the card number masked to its last four digits
        // and the sum shown with a minus sign.
        assertEquals(listOf("Вывод на карту", "*1111", "− 200 ₽"), listOf(R.id.historyTitle, R.id.historyDescription, R.id.historySum).map { row(list, 1, it) })
        assertEquals(listOf("Зачисление средств", "+ 500 ₽"), listOf(R.id.historyTitle, R.id.historySum).map { row(list, 2, it) })
        // Row 3 is the month header, so row 4 is the 40-day-old phone withdrawal.
        assertEquals("Вывод на номер", row(list, 4, R.id.historyTitle))

        // The second tab narrows the list to two rows, and the first tab brings all five back. The
        // list is laid out again because the adapter's rows changed.
        activity.binding.tabs.getChildAt(1).performClick()
        waitFor { list.takeIf { it.adapter?.itemCount == 2 } }
        activity.binding.tabs.getChildAt(0).performClick()
        waitFor { list.takeIf { it.adapter?.itemCount == 5 } }
        layout(list)
        // Opens the popup of the old phone withdrawal. Its repeat button opens the phone form with
        // the same number filled in.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<HistoryPopupFragment>().single()
        assertEquals("Успешно выведено на номер", popup.requireView().requireViewById<TextView>(R.id.description).text.toString())
        popup.requireView().requireViewById<View>(R.id.repeatButton).performClick()
        idle()
        val form = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as WithdrawPhoneFragment
        assertEquals("+79123456789", form.defaultPhoneNumber)
    }

    @Test
    fun cardWithdrawalIsConfirmedBySmsThenHistoryAndBalanceReload() {
        // The user id follows the server's naming for phone users, so the SMS confirmation belongs
        // to this account.
        server.addUser("phone79123456789", name = "Анна", phone = "+79123456789", balance = "1500")
        AppSettings.apiToken = server.tokenFor("phone79123456789")
        // Clears the shared codeSentAt, so a value left by another test does not carry over into
        // this withdrawal.
        PhoneAuthStateHolder.codeSentAt.set(0L)
        val activity = Robolectric.buildActivity(FinancesActivity::class.java).setup().visible().get()
        waitFor { AppSettings.userProfileModel?.takeIf { it.phone == "+79123456789" && it.balance == "1500" } }
        activity.binding.withdrawCard.performClick()
        idle()
        compose.onNodeWithText("Сумма").performTextInput("500")
        compose.onNodeWithText("Номер карты").performTextInput("4111 1111 1111 1111")
        compose.onNodeWithText("ВЫВЕСТИ").performClick()
        // Waits for the SMS sheet whose tvTime shows text, as in the sign-in flow, before reading
        // the sent code.
        val sheet = waitFor { activity.smsConfirmFragment?.takeIf { it.binding?.tvTime?.text?.isNotEmpty() == true } }
        val code = PhoneAuthProvider.lastSmsCode!!
        sheet.inputs.forEachIndexed { i, input -> input.setText(code[i].toString()) }
        waitFor { activity.supportFragmentManager.findFragmentByTag(SuccessResultFragment.tag) }
        val payment = server.payments("phone79123456789").single()
        // The payment is stored as confirmed, with the card number's digits only and the amount
        // entered.
        assertEquals(listOf("confirmed", "4111111111111111", "500"), listOf(payment.status, payment.cardNumber, payment.amount))
        // The reloaded balance is 1500 − 500 = 1000.
        waitFor { activity.requireViewById<TextView>(R.id.summaryBalance).text.toString().takeIf { it == "1000 ₽" } }
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // The reloaded history holds the new payment under one date header: two rows.
        waitFor { list.takeIf { it.adapter?.itemCount == 2 } }
    }

    @Test
    fun withAPinTheWithdrawalWaitsForTheRightPin() {
        server.addUser("u2", phone = "+79123456789", balance = "800", pincode = "123456")
        AppSettings.apiToken = server.tokenFor("u2")
        val activity = Robolectric.buildActivity(FinancesActivity::class.java).setup().visible().get()
        // Waits until the profile shows the PIN enabled, so the withdrawal goes through the PIN
        // sheet and not SMS.
        waitFor { AppSettings.userProfileModel?.takeIf { it.isPincodeEnabled == true && it.balance == "800" } }
        activity.binding.withdrawPhone.performClick()
        idle()
        compose.onNodeWithText("Сумма").performTextInput("300")
        compose.onNodeWithText("ВЫВЕСТИ").performClick()
        val pin = waitFor { activity.pincodeConfirmFragment?.takeIf { it.isResumed } }
        // A wrong PIN gives the error_try_later toast and leaves the payment in status "created".
        pin.callback.onPincodeEntered("000000")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.error_try_later) } }
        assertEquals("created", server.payments("u2").single().status)
        pin.callback.onPincodeEntered("123456")
        waitFor { activity.supportFragmentManager.findFragmentByTag(SuccessResultFragment.tag) }
        // After the right PIN the payment is confirmed, to the profile's phone; "500" matches the
        // 800 balance minus the 300 withdrawn.
        assertEquals(listOf("confirmed", "+79123456789", "500"), server.payments("u2").single().let { listOf(it.status, it.phoneNumber, it.balance) })
    }

    /** Without a phone or PIN the e-mail link confirms the withdrawal; it comes back as a deep link. */
    @Test
    fun withdrawalConfirmedByItsEmailLinkIsConfirmedOnTheServer() {
        // A user with only an e-mail, no phone or PIN.
        server.addUser("u3", email = "anna@example.org", balance = "800")
        AppSettings.apiToken = server.tokenFor("u3")
        // Blocks until FirebaseAuth signs in; then the current user's e-mail is set to the
        // profile's.
        runBlocking { FirebaseAuth.getInstance().signInWithCustomToken("custom-u3").await() }
        FirebaseAuth.getInstance().currentUser!!.email = "anna@example.org"
        val activity = Robolectric.buildActivity(FinancesActivity::class.java).setup().visible().get()
        waitFor { AppSettings.userProfileModel?.takeIf { it.email == "anna@example.org" && it.balance == "800" } }
        activity.binding.withdrawCard.performClick()
        idle()
        compose.onNodeWithText("Сумма").performTextInput("500")
        compose.onNodeWithText("Номер карты").performTextInput("4111 1111 1111 1111")
        compose.onNodeWithText("ВЫВЕСТИ").performClick()
        // The sent link is picked up once it names the user's address.
        val link = waitFor { EmailAuthProvider.lastEmailLink?.takeIf { it.contains("anna@example.org") } }

        // Wraps the link as the link parameter of a dynamic link, which FirebaseDeepLinkActivity
        // receives as a VIEW intent.
        val dynamicLink = Uri.parse("https://lifenews.page.link/?link=" + Uri.encode(link))
        val deepLink = Robolectric.buildActivity(FirebaseDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, dynamicLink)).setup().get()
        // The deep-link activity hands over to FinancesActivity; that intent is replayed here to
        // build the screen it started.
        Robolectric.buildActivity(FinancesActivity::class.java, shadowOf(deepLink).nextStartedActivity).setup()
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // The positive button of the confirmation dialog sends the confirmation; the server's
        // payment must then turn "confirmed".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { server.payments("u3").single().takeIf { it.status == "confirmed" } }
    }

    @Test
    fun historyGroupsByTodayYesterdayAndMonthAndFiltersDoneAndInProgress() {
        val now = System.currentTimeMillis()
        // Five payments: a rejected card 41 days back, a finished income 40 days back, a created
        // phone payment and a finished income yesterday, and a confirmed phone payment today.
        server.addPayment("u1", "100", "rejected", "card", cardNumber = "2200123412341234", createdAt = now - 41 * day)
        server.addPayment("u1", "100", "finished", "income", createdAt = now - 40 * day)
        server.addPayment("u1", "100", "created", "phone", phoneNumber = "+79123456789", createdAt = now - day)
        server.addPayment("u1", "100", "finished", "income", createdAt = now - day)
        server.addPayment("u1", "100", "confirmed", "phone", phoneNumber = "+79123456789", createdAt = now)
        // The view model is used without a screen, so its historyMapper is set by hand.
        val model = UserViewModel().apply { historyMapper = HistoryMapper(PhoneUtils(ApplicationProvider.getApplicationContext())) }
        fun load(filter: Int): List<String> {
            model.loadPaymentHistory(filter)
            // A loaded list starts with a header. Headers map to their titles and content rows to
            // the name of their operation type.
            return waitFor { model.paymentHistory.value?.takeIf { it.firstOrNull() is HeaderItem } }
                .map { if (it is HeaderItem) it.title else (it as ContentItem).operationType.name }
        }
        // The month header's title comes from the same formatter the app uses.
        val month = ru.privatix.lifenews.utils.extensions.AppExtensions.formatMonthYear(now - 40 * day)
        // Filter 0 shows every group, newest first. The created phone payment appears in none of
        // the three lists.
        assertEquals(listOf("сегодня", "Pending", "вчера", "Transfer", month, "Transfer", "Rejected"), load(0))
        // Filter 1 keeps only the two finished incomes.
        assertEquals(listOf("вчера", "Transfer", month, "Transfer"), load(1))
        // Filter 2 keeps today's confirmed payment and the rejected one.
        assertEquals(listOf("сегодня", "Pending", month, "Rejected"), load(2))
        assertEquals(OperationType.Rejected, (model.paymentHistory.value!!.last() as ContentItem).operationType)
    }

    @Test
    fun incomeWithoutAMaterialShowsNoNullDate() {
        server.addPayment("u1", "500", "finished", "income")
        val model = UserViewModel().apply { historyMapper = HistoryMapper(PhoneUtils(ApplicationProvider.getApplicationContext())) }
        model.loadPaymentHistory(0)
        // The single income row's description must be just the word, with nothing for the date it
        // lacks.
        assertEquals("материал", waitFor { model.paymentHistory.value?.filterIsInstance<ContentItem>()?.singleOrNull() }.description)
    }

    @Test
    fun cardNumbersPassLuhnAndAreMasked() {
        val card = CardWithdrawViewModel(CardUtils())
        // 4111111111111111 passes the Luhn check. Changing its last digit to 2 breaks the
        // checksum, and the spaced form fails because the requisite must hold digits only.
        assertTrue(card.isRequisiteValid(FormData(requisite = "4111111111111111")))
        assertFalse(card.isRequisiteValid(FormData(requisite = "4111111111111112")))
        assertFalse(card.isRequisiteValid(FormData(requisite = "4111 1111 1111 1111")))
        assertFalse(card.isRequisiteValid(FormData(requisite = "")))
        assertEquals("4111 1111 1111 1111", card.formatRequisite("4111111111111111"))
        // The mask keeps the first and last four digits and shows the middle two groups as dots.
        assertEquals("4111 ···· ···· 1111", card.maskRequisite("4111111111111111"))
        // Digits are extracted from the hyphenated input and cut to 19; of the 20 digits, the last
        // one is dropped.
        assertEquals("41111111111111111111".take(19), CardUtils.digitsOnly("4111-1111-1111-1111-1111"))
    }

    @Test
    fun theCaretKeepsItsDigitAcrossTheCardNumbersSpaces() {
        val card = CardWithdrawViewModel(CardUtils()).requisiteVisualTransformation().filter(AnnotatedString("4111111111111111"))
        // With a space after every fourth digit, original offset 4 stays at 4, 5 moves to 6 past
        // one space, and 16 moves to 19 past three spaces. The reverse mapping undoes each.
        assertEquals(listOf(4, 6, 19), listOf(4, 5, 16).map(card.offsetMapping::originalToTransformed))
        assertEquals(listOf(4, 5, 16), listOf(5, 6, 19).map(card.offsetMapping::transformedToOriginal))
    }

    @Test
    fun phonesAreNormalisedToE164BeforeTheyAreValid() {
        val phone = PhoneWithdrawViewModel(PhoneUtils(ApplicationProvider.getApplicationContext()))
        // Both the 8-prefixed and the ten-digit form normalise to +79123456789. The second value
        // of each pair is pinned as the code returns it.
        assertEquals("+79123456789" to -5, PhoneUtils.normalize("8 (912) 345-67-89"))
        assertEquals("+79123456789" to 2, PhoneUtils.normalize("9123456789"))
        // onRequisiteChanged stores the normalised number, so the form data is valid even though
        // the typed text had spaces.
        phone.onRequisiteChanged("8 912 345 67 89")
        assertEquals("+79123456789", phone.getFormData().requisite)
        assertTrue(phone.isRequisiteValid(phone.getFormData()))
        // Validation does not normalise: the raw 8-prefixed number fails, and so does the
        // too-short +7912.
        assertFalse(phone.isRequisiteValid(FormData(requisite = "89123456789")))
        assertFalse(phone.isRequisiteValid(FormData(requisite = "+7912")))
    }

    @Test
    fun amountMustBeFromHundredToTheBalance() {
        AppSettings.userProfileModel = ProfileModel().apply { balance = "500" }
        // With a balance of 500: 99 is under the minimum of 100, 100 and 500 are at the bounds,
        // and 501 exceeds the balance.
        assertEquals(listOf(false, true, true, false), listOf(99, 100, 500, 501).map { WithdrawViewModel.isAmountInRange(FormData(it)) })
        AppSettings.userProfileModel = ProfileModel().apply { balance = "99" }
        // A balance of 99 leaves no valid amount at all.
        assertFalse(WithdrawViewModel.isAmountInRange(FormData(99)))
        AppSettings.userProfileModel = null
        // Without a profile there is no balance, so even 100 is rejected.
        assertFalse(WithdrawViewModel.isAmountInRange(FormData(100)))
    }

    /**
     * Needs a prior layout(list); otherwise there is no view holder at that position and the !!
     * throws.
     */
    private fun row(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<TextView>(id).text.toString()

    private fun layout(view: View) {
        // Fixed 720 × 2560 exact specs give the list room to bind all five rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 2560)
    }

    /** Runs the main thread's due tasks, at most 300 (the PIN sheet's dots pulse in a loop, so it never idles). */
    private fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        // Returns as soon as the looper has nothing due, so short waits cost only the tasks
        // actually queued.
        repeat(300) { if (looper.isIdle) return; looper.runOneTask() }
    }

    private fun <T> waitFor(value: () -> T?): T {
        // At most 600 tries of 25 ms, about 15 s of sleep, each one preceded by a bounded idle.
        repeat(600) {
            idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
