package ru.privatix.lifenews

import android.content.Intent
import android.hardware.biometrics.BiometricManager as SystemBiometricManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.PhoneAuthManager
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.repositories.ConfirmationMethod
import ru.privatix.lifenews.viewmodels.ReauthenticateViewModel
import ru.privatix.lifenews.views.fragments.MagicLinkConfirmFragment
import ru.privatix.lifenews.viewmodels.UserViewModel
import ru.privatix.lifenews.views.activities.SettingsActivity
import ru.privatix.lifenews.views.components.NumericKeyboardComponent
import ru.privatix.lifenews.views.custom.FlexibleSwitch
import ru.privatix.lifenews.views.fragments.EmailAlreadyInUseFragment
import ru.privatix.lifenews.views.fragments.PhoneAlreadyInUseFragment
import ru.privatix.lifenews.views.fragments.PinOptionsFragment
import ru.privatix.lifenews.views.fragments.PincodeConfirmDialogs
import ru.privatix.lifenews.views.fragments.SingleRequisiteFormFragment
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment
import ru.privatix.lifenews.views.fragments.SettingsPincodeSetupFragment
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment
import ru.privatix.lifenews.views.fragments.SuccessResultFragment
import ru.privatix.lifenews.views.fragments.ThemeSelectFragment

/** The settings that a Firebase link opens: security rows, PIN, biometric confirmation, theme. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = Backend.server

    @get:org.junit.Rule
    val screens = ClosesScreens()
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<SettingsActivity>>()

    /** Closes the screens a test opened, so that their windows post no more frames into the next test. */
    @org.junit.After
    fun closeScreens() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Before
    fun signIn() {
        server.reset()
        server.addUser("u1", name = "Иван", phone = "+79001234567", email = "ivan@example.com")
        AppSettings.apiToken = server.tokenFor("u1")
        AppSettings.encryptedPin = ""
        AppSettings.userProfileModel = ProfileModel(name = "Иван", phone = "+79001234567", email = "ivan@example.com")
        AppSettings.fbLastAuthorizedAt = System.currentTimeMillis()
        runBlocking { FirebaseAuth.getInstance().signInWithCustomToken("custom-u1").await() }
        AndroidKeyStoreStandIn.install()
    }

    /** Set-up from the PIN row: enter, repeat, the server keeps it and the success sheet shows; back on the screen the biometry switch asks for the PIN. */
    @Test
    fun pinSetUpFromTheSecurityRowIsSavedOnTheServerAndTheSwitchWorksAfter() {
        allowBiometrics()
        val settings = openSettings()
        settings.view<TextView>(R.id.setupPinBtn).performClick()
        idle()
        val setup = current(settings) as SettingsPincodeSetupFragment

        type(setup.requireView(), "123456")
        assertEquals("Повторите пин-код", setup.requireView().requireViewById<TextView>(R.id.labelCurrentStep).text)
        type(setup.requireView(), "123456")

        // With biometrics on the device, it offers them; the user declines.
        val offer = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as androidx.appcompat.app.AlertDialog? }
        offer.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { settings.supportFragmentManager.findFragmentByTag(SuccessResultFragment.tag) }
        assertTrue(server.user("u1")!!.pincodeEnabled)
        assertTrue(current(settings) is SettingsSafetyFragment)

        settings.view<FlexibleSwitch>(R.id.biometrySwitch).isChecked = true
        settings.pinSheet()
    }

    /** A success sheet that the system recreated (as on a rotation) closes on its button. */
    @Test
    fun recreatedSuccessSheetCloses() {
        SuccessResultFragment.open(openSettings().supportFragmentManager, "Готово")
        idle()
        val again = opened.last().recreate().get()
        idle()
        (again.supportFragmentManager.findFragmentByTag(SuccessResultFragment.tag) as SuccessResultFragment).requireView().requireViewById<View>(R.id.tvDone).performClick()
        waitFor { again.takeIf { it.supportFragmentManager.findFragmentByTag(SuccessResultFragment.tag) == null } }
    }

    /** The repeat must match: a different second entry shows the error, starts over and sends nothing. */
    @Test
    fun pinRepeatThatDiffersStartsOver() {
        val settings = openSettings()
        settings.openFragment(SettingsPincodeSetupFragment())
        idle()
        val view = current(settings).requireView()

        type(view, "123456")
        type(view, "654321")
        idle()

        assertEquals("Коды не совпадают", view.requireViewById<TextView>(R.id.errorMessage).text)
        assertEquals(View.VISIBLE, view.requireViewById<TextView>(R.id.errorMessage).visibility)
        assertFalse(server.user("u1")!!.pincodeEnabled)
    }

    /** Removing the PIN and biometry: the switch asks for the PIN, the server checks it, a passed prompt keeps it encrypted; off clears it; the PIN menu removes the PIN. */
    @Test
    fun biometrySwitchKeepsTheCheckedPinAndTheMenuRemovesIt() {
        withPincode("246810")
        allowBiometrics()
        val settings = openSettings()
        val switch = settings.view<FlexibleSwitch>(R.id.biometrySwitch)
        assertEquals(View.VISIBLE, switch.visibility)

        switch.isChecked = true
        val sheet = settings.pinSheet()
        type(sheet.requireView(), "246810")
        passBiometricPrompt(settings)

        waitFor { AppSettings.encryptedPin.takeIf { it.contains("::") } }
        assertTrue(AppSettings.isBiometricEnabled)
        assertFalse(AppSettings.encryptedPin.contains("246810"))

        switch.isChecked = false
        assertEquals("", AppSettings.encryptedPin)

        settings.view<View>(R.id.pinMenuBtn).performClick()
        idle()
        settings.safety().childFragmentManager.fragments.last().requireView().requireViewById<TextView>(R.id.btnRemovePin).performClick()
        waitFor { server.user("u1")!!.takeIf { !it.pincodeEnabled } }
    }

    /** A sheet that offers biometry decrypts the kept PIN after a passed prompt and hands it on as typed. */
    @Test
    fun keptPinIsRetrievedByBiometricPrompt() {
        withPincode("135790")
        allowBiometrics()
        val settings = openSettings()
        settings.view<FlexibleSwitch>(R.id.biometrySwitch).isChecked = true
        val sheet = settings.pinSheet()
        type(sheet.requireView(), "135790")
        passBiometricPrompt(settings)
        waitFor { AppSettings.encryptedPin.takeIf { it.contains("::") } }

        var entered: String? = null
        PincodeConfirmDialogs.showPincodeConfirm(settings.supportFragmentManager, PhoneAuthManager { entered = it }, listOf(ConfirmationMethod.BIOMETRY)) { }
        idle()
        passBiometricPrompt(settings)
        assertEquals("135790", waitFor { entered })
    }

    /** A key pressed after the sixth digit sends the PIN no second time, so a wrong one counts once. */
    @Test
    fun keyAfterTheSixthDigitSendsThePinOnce() {
        withPincode("111111")
        allowBiometrics()
        val settings = openSettings()
        settings.view<FlexibleSwitch>(R.id.biometrySwitch).isChecked = true
        val sheet = settings.pinSheet()
        type(sheet.requireView(), "2222222")
        waitFor { server.user("u1")!!.wrongPincodes.takeIf { it > 0 } }
        Thread.sleep(500)
        assertEquals(1, server.user("u1")!!.wrongPincodes)
    }

    /** A PIN check answered 429 (too many wrong PINs) closes the sheet and says so. */
    @Test
    fun tooManyWrongPinsCloseTheSheet() {
        withPincode("111111")
        allowBiometrics()
        val settings = openSettings()
        settings.view<FlexibleSwitch>(R.id.biometrySwitch).isChecked = true
        val sheet = settings.pinSheet()
        repeat(6) {
            sheet.view?.let { type(it, "222222") }
            Thread.sleep(300)
            idle()
            // The wrong PIN's dots clear once the debounced shake has played.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        }
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("Превышено количество попыток") } }
        assertEquals("", AppSettings.encryptedPin)
    }

    /** The theme sheet stores the choice, posts it and applies the night mode. */
    @Test
    fun themeChoiceIsSavedAndApplied() {
        val settings = openSettings()
        ThemeSelectFragment().show(settings.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = settings.supportFragmentManager.fragments.filterIsInstance<ThemeSelectFragment>().single()
        // The posted value is delivered at once (the recreated screens' frames are not run here).
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        try {
            sheet.requireView().requireViewById<TextView>(R.id.btnDarkTheme).performClick()
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null)
        }

        assertEquals("dark", AppSettings.themeSetting)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("dark", ViewModelProvider(settings)[UserViewModel::class.java].theme.value)
    }

    /** An unlinked Google row links the provider and then shows it linked with its e-mail. */
    @Test
    fun googleRowLinksTheProvider() {
        val settings = openSettings()
        assertEquals("не привязан", settings.view<TextView>(R.id.googleTextView).text)

        settings.view<View>(R.id.btnConnectGoogle).performClick()

        waitFor { settings.view<TextView>(R.id.googleTextView).text.toString().takeIf { it.endsWith("@google.example") } }
        assertEquals("не привязан", settings.view<TextView>(R.id.vkTextView).text)
    }

    /** A sign-in older than 30 minutes asks for the e-mail link; opening it re-authenticates, and the screen stops asking. */
    @Test
    fun oldSignInAsksForTheEmailLink() {
        AppSettings.fbLastAuthorizedAt = System.currentTimeMillis() - 31 * 60 * 1000
        val settings = openSettings()
        val link = waitFor { EmailAuthProvider.lastEmailLink?.takeIf { it.contains("ivan@example.com") } }
        assertTrue(link.contains("ACCESS_SAFETY_SETTINGS"))

        val sheet = settings.safety().childFragmentManager.fragments.filterIsInstance<MagicLinkConfirmFragment>().single()
        assertTrue(sheet.isVisible)

        FirebaseAuth.getInstance().currentUser!!.email = "ivan@example.com"
        ViewModelProvider(settings)[ReauthenticateViewModel::class.java].withMagicLink(link)
        waitFor { sheet.takeIf { !it.isAdded } }

        // Passed, it is not asked again for the next 30 minutes.
        EmailAuthProvider.lastEmailLink = null
        assertTrue(openSettings().safety().childFragmentManager.fragments.none { it is MagicLinkConfirmFragment })
        assertNull(EmailAuthProvider.lastEmailLink)
    }

    /** Recreated by the system (as on a rotation) while the e-mail link sheet shows, the screen asks for the link again. */
    @Test
    fun recreatedScreenAsksForTheEmailLinkAgain() {
        AppSettings.fbLastAuthorizedAt = System.currentTimeMillis() - 31 * 60 * 1000
        openSettings()
        waitFor { EmailAuthProvider.lastEmailLink?.takeIf { it.contains("ivan@example.com") } }
        EmailAuthProvider.lastEmailLink = null

        val again = opened.last().recreate().get()
        idle()
        waitFor { EmailAuthProvider.lastEmailLink?.takeIf { it.contains("ivan@example.com") } }
        assertTrue(again.safety().childFragmentManager.fragments.filterIsInstance<MagicLinkConfirmFragment>().all { it.isVisible })
    }

    /** The rows show the server's profile: its providers, phone, e-mail and PIN. */
    @Test
    fun rowsShowTheServerProfile() {
        withPincode("123456")
        server.addAuthProvider("u1", "yandex", "ya-1", email = "ivan@yandex.ru")
        val settings = openSettings()

        waitFor { settings.view<TextView>(R.id.yandexTextView).text.toString().takeIf { it == "ivan@yandex.ru" } }
        waitFor { settings.view<TextView>(R.id.pinStateTextView).text.toString().takeIf { it == "Установлен" } }
        assertEquals("+79001234567", settings.view<TextView>(R.id.phoneTextView).text)
        assertEquals("ivan@example.com", settings.view<TextView>(R.id.emailTextView).text)
        assertEquals(View.GONE, settings.view<View>(R.id.setupPinBtn).visibility)
        assertEquals("не привязан", settings.view<TextView>(R.id.vkTextView).text)
    }

    /** A new e-mail from the row's menu closes the form, shows as unconfirmed in the row and gets its link. */
    @Test
    fun changedEmailShowsInItsRowAndClosesTheForm() {
        val settings = openSettings()
        val form = submitContact(settings, R.id.mailMenuButton, "new@example.com")

        waitFor { form.takeIf { !it.isAdded } }
        waitFor { settings.view<TextView>(R.id.unconfirmedEmailTextView).text.toString().takeIf { it == "new@example.com" } }
        assertEquals(View.VISIBLE, settings.view<View>(R.id.unconfirmedEmail).visibility)
        waitFor { EmailAuthProvider.lastEmailLink?.takeIf { it.contains("new@example.com") } }
    }

    /** A phone (typed formatted) or an e-mail that another account has opens its sheet (409). */
    @Test
    fun contactsOfAnotherAccountOpenTheirSheets() {
        server.addUser("u2", phone = "+79037770011", email = "taken@example.com")
        val settings = openSettings()

        submitContact(settings, R.id.phoneMenuButton, "+7 903 777-00-11")
        waitFor { settings.safety().childFragmentManager.fragments.firstOrNull { it is PhoneAlreadyInUseFragment } }

        submitContact(settings, R.id.mailMenuButton, "taken@example.com")
        waitFor { settings.safety().childFragmentManager.fragments.firstOrNull { it is EmailAlreadyInUseFragment } }
        assertEquals(null to null, server.user("u1")!!.unconfirmedPhone to server.user("u1")!!.unconfirmedEmail)
    }

    /** VK's page comes back through the backend to the app, which links the account; the row shows it linked. */
    @Test
    fun vkLinkedThroughItsWayBackShowsAsLinked() {
        val settings = openSettings()
        settings.view<View>(R.id.btnConnectVk).performClick()
        val page = waitFor { shadowOf(settings).nextStartedActivity }.data!!
        assertEquals("id.vk.com", page.host)

        // The user signs in at VK, whose page sends the browser to the redirect address with a code.
        val redirect = URL(page.getQueryParameter("redirect_uri") + "?code=vk-7&device_id=d1").openConnection() as HttpURLConnection
        redirect.instanceFollowRedirects = false
        val back = Intent.parseUri(redirect.getHeaderField("Location"), Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE)
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals(SettingsActivity::class.java.name, app.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        val again = Robolectric.buildActivity(SettingsActivity::class.java, back).also { opened += it }.setup().visible().get()

        val brand = app.getColor(R.color.brand_vk)
        waitFor { again.view<ImageView>(R.id.imageViewVk).imageTintList?.defaultColor?.takeIf { it == brand } }
        assertEquals("vk", server.user("u1")!!.providers.single().providerId)
    }

    /** A linked Yandex row asks to unlink; confirmed, the server drops the account and the row shows it unlinked, unless it refuses. */
    @Test
    fun unlinkedYandexIsGoneFromTheServerAndItsRow() {
        server.addAuthProvider("u1", "yandex", "ya-1", email = "ivan@yandex.ru")
        server.addAuthProvider("u1", "vk", "vk-1")
        val settings = openSettings()
        waitFor { settings.view<TextView>(R.id.yandexTextView).text.toString().takeIf { it == "ivan@yandex.ru" } }

        // A refused unlink is said so, and the row stays linked.
        val token = AppSettings.apiToken
        AppSettings.apiToken = "ended"
        settings.view<View>(R.id.btnConnectYandex).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Не удалось, попробуйте позже" } }
        assertEquals("ivan@yandex.ru", settings.view<TextView>(R.id.yandexTextView).text.toString())
        AppSettings.apiToken = token

        settings.view<View>(R.id.btnConnectYandex).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { settings.view<TextView>(R.id.yandexTextView).text.toString().takeIf { it == "не привязан" } }
        assertEquals(listOf("vk"), server.user("u1")!!.providers.map { it.providerId })
    }

    /** A new phone from the row's menu gets its SMS code; the right code makes it the profile's phone. */
    @Test
    fun changedPhoneConfirmedBySmsIsTheProfilesPhone() {
        ru.privatix.lifenews.domain.api.AuthStatusSink.mutableSentAt.set(0L)
        val settings = openSettings()
        val earlier = PhoneAuthProvider.lastSmsCode
        submitContact(settings, R.id.phoneMenuButton, "+79037770011")
        val sheet = waitFor { settings.safety().childFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as SmsConfirmFragment? }
        val code = waitFor { PhoneAuthProvider.lastSmsCode?.takeIf { it != earlier } }
        sheet.inputs.forEachIndexed { i, input -> input.setText(code[i].toString()) }

        waitFor { settings.view<TextView>(R.id.phoneTextView).text.toString().takeIf { it == "+7 903 777-00-11" } }
        assertEquals("+7 903 777-00-11" to null, server.user("u1")!!.phone to server.user("u1")!!.unconfirmedPhone)
    }

    /** Opens the contact row's menu, chooses "change" and submits [value]; returns the form. */
    private fun submitContact(settings: SettingsActivity, menu: Int, value: String): SingleRequisiteFormFragment {
        settings.view<View>(menu).performClick()
        val options = waitFor { settings.safety().childFragmentManager.fragments.lastOrNull { it is PinOptionsFragment }?.view }
        options.requireViewById<View>(R.id.btnChangePin).performClick()
        val form = waitFor { settings.safety().childFragmentManager.fragments.lastOrNull { it is SingleRequisiteFormFragment && it.isAdded } as SingleRequisiteFormFragment? }
        form.requireView().requireViewById<EditText>(R.id.edtInput).setText(value)
        form.requireView().requireViewById<View>(R.id.tvEnter).performClick()
        return form
    }

    private fun withPincode(pincode: String) {
        server.addUser("u1", name = "Иван", phone = "+79001234567", email = "ivan@example.com", pincode = pincode)
    }

    private fun openSettings(): SettingsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SettingsActivity::class.java)
            .putExtra("firebaseDeepLinkAction", "UPDATE_PROFILE")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).also { opened += it }.setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        return settings
    }

    private fun SettingsActivity.safety() = supportFragmentManager.findFragmentById(R.id.container) as SettingsSafetyFragment

    /** The PIN confirmation sheet that the security screen opens. */
    private fun SettingsActivity.pinSheet(): Fragment = waitFor { safety().childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "PincodeConfirmFragment" } }

    private fun current(settings: SettingsActivity): Fragment = settings.supportFragmentManager.findFragmentById(R.id.container)!!

    private fun <T : View> SettingsActivity.view(id: Int): T = requireViewById(id)

    /** Presses the digits on the keyboard inside [root]. */
    private fun type(root: View, digits: String) {
        val keyboard = root.requireViewById<NumericKeyboardComponent>(R.id.kb)
        val ids = listOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)
        digits.forEach { keyboard.requireViewById<Button>(ids[it - '0']).performClick() }
        idle()
    }

    private fun allowBiometrics() {
        val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(SystemBiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(true)
    }

    /** The user passes the system's biometric prompt (a device part): the prompt's callback gets its crypto object back. */
    private fun passBiometricPrompt(activity: SettingsActivity) {
        val vmClass = BiometricViewModel::class.java
        fun <T> call(name: String, vm: BiometricViewModel) = vmClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(vm) as T
        val vm = waitFor { ViewModelProvider(activity)[vmClass].takeIf { call<BiometricPrompt.CryptoObject?>("getCryptoObject", it) != null } }
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType).apply { isAccessible = true }
            .newInstance(call<BiometricPrompt.CryptoObject?>("getCryptoObject", vm), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        vmClass.getDeclaredMethod("setCryptoObject", BiometricPrompt.CryptoObject::class.java).apply { isAccessible = true }.invoke(vm, null)
        call<BiometricPrompt.AuthenticationCallback>("getClientCallback", vm).onAuthenticationSucceeded(result)
        idle()
    }

    /** Runs the main thread's due tasks, at most 300 (the PIN dots pulse in a loop while a request runs, so it never idles). */
    private fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(300) { if (looper.isIdle) return; looper.runOneTask() }
    }

    private fun <T> waitFor(value: () -> T?): T {
        repeat(800) {
            idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
