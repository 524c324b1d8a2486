/*
 * Drives the sign-in flows through real activities and fragments under Robolectric, against the
 * local backend and the test FirebaseAuth and PhoneAuthProvider. It covers the hand-over to
 * LoginActivity, phone sign-in with an SMS code, a provider page and its redirect back, anonymous
 * sign-in, logout, and the forced sign-out on a 401. Sign-out finishes on background threads, so
 * tests poll with waitFor, which runs the main looper between 25 ms sleeps. The ClosesScreens rule
 * shuts every activity a test left open, so that its collectors of app-wide flows cannot act in
 * the next test.
 */
package ru.privatix.lifenews

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.viewmodels.AuthViewModel
import ru.privatix.lifenews.views.activities.AnonymousProfileActivity
import ru.privatix.lifenews.views.activities.LoginActivity
import ru.privatix.lifenews.views.activities.MainActivity
import ru.privatix.lifenews.views.fragments.LoginIntroFragment
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment

/** The hand-over to sign-in, signing in by phone, with a provider or anonymously, and signing out (also forced by a 401). */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * Shared with the other test classes; reset() clears it before each test.
     */
    private val server = Backend.server

    @get:org.junit.Rule
    val screens = ClosesScreens()

    /**
     * Resets every piece of shared state a sign-in touches: server data, the FirebaseAuth user,
     * and AuthStatusSink's sent time. They outlive a single test.
     */
    @Before
    fun reset() {
        server.reset()
        FirebaseAuth.getInstance().signOut()
        AuthStatusSink.mutableSentAt.set(0L)
    }

    @Test
    fun startWithoutTokenHandsOverToSignIn() {
        // With no apiToken stored, MainActivity starts LoginActivity as soon as it is set up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Waits for the background sign-out of the hand-over to finish, so it does not land in the
        // next test.
        waitForLogout()
    }

    @Test
    fun phoneSignInStoresTheTokenAndOpensHome() {
        val (login, sheet) = openSmsSheet()
        // lastSmsCode holds the code the phone provider last sent, so entering it is the
        // correct-code path.
        enterCode(sheet, PhoneAuthProvider.lastSmsCode!!)

        assertNotNull(AppSettings.apiToken)
        // The server names the user it creates after the entered number, "phone" plus its digits
        // in +7 form.
        assertNotNull(server.user("phone79123456789"))
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun wrongCodeShowsItsErrorAndKeepsTheSheet() {
        val (login, sheet) = openSmsSheet()
        // Picks a code that surely differs from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        enterCode(sheet, if (PhoneAuthProvider.lastSmsCode == "000000") "111111" else "000000")

        assertEquals("Неверный код", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isAdded)
        assertNull(AppSettings.apiToken)
        // No token and no next activity: the user stays on the sign-in screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun rejectedAuthorizeLeavesTheUserSignedOut() {
        // The server now refuses to authorize this phone user, so verification with a correct code
        // still ends in the generic error toast.
        server.block("phone79123456789")
        val (login, sheet) = openSmsSheet()
        enterCode(sheet, PhoneAuthProvider.lastSmsCode!!)

        assertEquals("Неизвестная ошибка", ShadowToast.getTextOfLatestToast())
        assertNull(AppSettings.apiToken)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun reopenedSmsSheetAcceptsTheCodeSent() {
        val (login, sheet) = openSmsSheet()
        val sent = PhoneAuthProvider.lastSmsCode!!
        // Cancelling closes the sheet; tapping Enter again must open a new SmsConfirmFragment,
        // hence the identity check against the first sheet.
        sheet.binding!!.tvCancel.performClick()
        intro(login).requireView().requireViewById<android.view.View>(R.id.tvEnter).performClick()
        val again = waitFor { (intro(login).childFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as SmsConfirmFragment?)?.takeIf { it !== sheet } }
        // Enters the code from the first request, which the reopened sheet must accept.
        enterCode(again, sent)

        assertNotNull(AppSettings.apiToken)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun customProviderPageAndItsReturnSignIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        intro(login).requireView().requireViewById<android.view.View>(R.id.btnYandex).performClick()
        // The started activity's data is the provider's authorization page, carrying redirect_uri,
        // state, device_id and a code challenge.
        val page = waitFor { shadowOf(login).nextStartedActivity }.data!!
        assertEquals("oauth.yandex.ru", page.host)
        assertEquals("S256", page.getQueryParameter("code_challenge_method"))

        // The provider's page (outside) sends the browser to redirect_uri with its code; the browser follows the answer.
        val redirect = Uri.parse(page.getQueryParameter("redirect_uri")).buildUpon().appendQueryParameter("code", "yandex-account-1")
            .appendQueryParameter("state", page.getQueryParameter("state")).appendQueryParameter("device_id", page.getQueryParameter("device_id")).build()
        // Asks the backend's redirect endpoint directly with redirects turned off, so that the
        // Location header pointing back into the app can be read.
        val answer = (URL(redirect.toString()).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
        // The Location is an intent URI; the BROWSABLE category is added as a browser adds it when
        // it follows such a link.
        val back = Intent.parseUri(answer.getHeaderField("Location"), Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = login.packageManager.resolveActivity(back, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        // The target must be exported, or a browser could not start it.
        assertTrue(target.exported)
        // A second LoginActivity receives the return intent, as the system would start it from the
        // browser.
        val again = Robolectric.buildActivity(LoginActivity::class.java, back.setClassName(target.packageName, target.name)).setup().get()
        waitFor { AppSettings.apiToken }

        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(again).nextStartedActivity }.component!!.className)
        // The backend created a user for the provider account and linked exactly one provider
        // record to it.
        assertEquals("yandex", server.user("yandex-1")!!.providers.single().providerId)
    }

    @Test
    fun anonymousSignInOpensTheAnonymousProfile() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        intro(login).requireView().requireViewById<android.view.View>(R.id.btnAnonymous).performClick()

        assertEquals(AnonymousProfileActivity::class.java.name, waitFor { shadowOf(login).nextStartedActivity }.component!!.className)
        assertTrue(AppSettings.isAnonymous)
    }

    @Test
    fun logoutEndsTheSessionAndTheNextScreenAsksToSignIn() {
        server.addUser("u1", name = "Иван")
        val token = server.tokenFor("u1")
        AppSettings.apiToken = token
        AppSettings.userProfileModel = ProfileModel(name = "Иван")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.`authViewModel$delegate`.value as AuthViewModel).logout()
        waitForLogout()

        assertNull(AppSettings.apiToken)
        // The old token now gets 401 from the server, which proves logout ended the server session
        // as well as the local one.
        assertEquals(401, ApiClient.api.getProfile("Bearer $token").execute().code())
        // Reset to 0 so the final waitForLogout waits for a new stamp, not the one from this
        // logout.
        AppSettings.oneTapLoginCancelledAt = 0L
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
        waitForLogout()
    }

    @Test
    fun logoutWhoseServerCallFailsStillSignsOutOfFirebase() {
        FirebaseAuth.getInstance().signInWithCustomToken("custom-u1")
        // A token the server does not know, so the server's logout call fails.
        AppSettings.apiToken = "token-the-server-forgot"
        AuthViewModel().logout()
        waitForLogout()
        // Firebase sign-out still happens after the failed server call.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun unauthorizedListCallSendsHomeToSignIn() {
        AppSettings.apiToken = "token-the-server-forgot"
        AppSettings.userProfileModel = ProfileModel(name = "Иван")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        waitForLogout()
        // Drains every activity that MainActivity started. Several calls may fail with 401, but
        // exactly one LoginActivity may result.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(1, started.count { it == LoginActivity::class.java.name })
        assertNull(AppSettings.apiToken)
    }

    /** A session revoked on the server signs out at its first 401, from the materials tab. */
    @Test
    fun revokedSessionOnTheMaterialsTabOpensSignIn() {
        server.addUser("u1", name = "Иван")
        server.addChatRoom("u1", "Редакция", roomType = "editorial")
        val token = server.tokenFor("u1")
        AppSettings.apiToken = token
        AppSettings.userProfileModel = ProfileModel(name = "Иван")
        AppSettings.oneTapLoginCancelledAt = 0L
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the one chat room to show, so the session is working before it is revoked.
        waitFor { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 1 } }

        // Revokes the session straight on the server, bypassing the app, and expects 204.
        val revoke = java.net.URL(server.url + "auth").openConnection() as java.net.HttpURLConnection
        revoke.requestMethod = "DELETE"
        revoke.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(204, revoke.responseCode)
        val tabs = main.requireViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // Switching to the materials tab makes a call that gets the first 401, which must open
        // sign-in.
        tabs.getTabAt(1)!!.select()

        waitFor { shadowOf(main).nextStartedActivity?.takeIf { it.component!!.className == LoginActivity::class.java.name } }
        waitForLogout()
    }

    /**
     * LoginActivity holds only the intro fragment, so single() fails if any other fragment is
     * attached.
     */
    private fun intro(login: FragmentActivity) = login.supportFragmentManager.fragments.single() as LoginIntroFragment

    /** Types the number on the sign-in screen and asks for the code. */
    private fun openSmsSheet(): Pair<LoginActivity, SmsConfirmFragment> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val view = intro(login).requireView()
        view.requireViewById<android.view.View>(R.id.btnNumber).performClick()
        view.requireViewById<android.widget.EditText>(R.id.edtInputNumber).setText("89123456789")
        // Runs the pending main-thread work, such as text watchers, before Enter is tapped.
        idle()
        // Remembered so that a code left from an earlier test is not mistaken for the new one.
        val earlier = PhoneAuthProvider.lastSmsCode
        view.requireViewById<android.view.View>(R.id.tvEnter).performClick()
        val sheet = waitFor { intro(login).childFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as SmsConfirmFragment? }
        // Ready once a new code was sent and the sheet's tvTime shows text.
        waitFor { PhoneAuthProvider.lastSmsCode?.takeIf { it != earlier && sheet.binding!!.tvTime.text.isNotEmpty() } }
        // The number typed with a leading 8 is shown in +7 form with spaces and a hyphen.
        assertEquals("+7 912 345-67-89", sheet.binding!!.tvPhone.text.toString())
        return login to sheet
    }

    private fun enterCode(sheet: SmsConfirmFragment, code: String) {
        // Each input takes one character of the code in order, so the code must have as many
        // characters as there are inputs.
        sheet.inputs.forEachIndexed { i, input -> input.setText(code[i].toString()) }
        // Verification ends in either an error toast or a stored token; either one stops the wait.
        waitFor { ShadowToast.getTextOfLatestToast() ?: AppSettings.apiToken }
        idle()
    }

    /** The hand-over signs out in the background; its last step stamps oneTapLoginCancelledAt. */
    private fun waitForLogout() = waitFor { (AppSettings.oneTapLoginCancelledAt > 0L).takeIf { it } }

    /**
     * The main looper is paused under Robolectric, so posted work runs only when the test idles
     * it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the value appears (background calls to the backend take a moment). */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(800) {
            idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast())
    }
}
