/*
 * Robolectric tests that drive the account, link and upload screens against Backend.server. Each
 * test starts from a reset server with one user, u1, signed in through AppSettings.apiToken and
 * with the intro marked done. A test taps views, then uses waitFor to idle the main looper and
 * poll until background work shows up on the server, in a toast, in a dialog or as a started
 * intent. To follow a flow across screens, the next screen is built by hand from the intent
 * captured on the shadow.
 */
package ru.privatix.lifenews

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.models.PaymentsModel
import ru.privatix.lifenews.domain.medialib.MediaUploadService
import ru.privatix.lifenews.views.activities.AnonymousProfileActivity
import ru.privatix.lifenews.views.activities.CloseAccountActivity
import ru.privatix.lifenews.views.activities.FinancesActivity
import ru.privatix.lifenews.views.activities.FirebaseDeepLinkActivity
import ru.privatix.lifenews.views.activities.SettingsActivity
import ru.privatix.lifenews.views.activities.UploadActivity
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment
import ru.privatix.lifenews.views.activities.LoginActivity
import ru.privatix.lifenews.views.activities.MainActivity
import ru.privatix.lifenews.views.activities.MediaActivity
import ru.privatix.lifenews.views.activities.ProfileActivity
import ru.privatix.lifenews.views.activities.UploadProgressActivity
import ru.privatix.lifenews.views.fragments.CloseAccountConfirmFragment
import ru.privatix.lifenews.views.fragments.CloseAccountFeedbackFragment

/** Closing the account, the VK community page, deep links, the anonymous screen's publishing, the upload progress screen's end (ActivityRunnable mode 2). */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = Backend.server

    @get:org.junit.Rule
    val screens = ClosesScreens()
    private lateinit var token: String

    @Before
    fun signIn() {
        // Clears users, materials and feedback left by an earlier test before u1 is added again.
        server.reset()
        server.addUser("u1", name = "Иван")
        token = server.tokenFor("u1")
        // With a token, screens do not hand over to sign-in; the anonymous test clears it itself.
        AppSettings.apiToken = token
        AppSettings.introFinish = true
        AndroidKeyStoreStandIn.install()
    }

    @Test
    fun closingTheAccountWithAReasonSignsOutAndGoesHome() {
        server.addMaterial("u1", title = "Пожар")
        val activity = Robolectric.buildActivity(CloseAccountActivity::class.java).setup().get()
        // The secondary button leads to the reason form; the primary button on this first page
        // only deletes the materials (see deletingTheMaterialsInsteadKeepsTheAccountAndGoesHome).
        click(activity, R.id.caButtonSecondary)
        activity.requireViewById<RadioGroup>(R.id.radioGroup).check(R.id.reasonPayments)
        click(activity, R.id.proceedButton)
        assertEquals(activity.getString(R.string.close_account_final_consent), activity.requireViewById<TextView>(R.id.caTitle).text.toString())

        click(activity, R.id.caButtonPrimary)
        // Closing runs off the main thread, so this polls until the server has stored the
        // feedback.
        waitFor { server.closeFeedback("u1") }
        // The reasonPayments choice reaches the server as its label text.
        assertEquals("Не устраивают выплаты", server.closeFeedback("u1"))
        assertNull(server.user("u1"))
        assertTrue(server.materials("u1").isEmpty())

        // Each try advances the looper by 500 ms, so delayed posts run before the home intent is
        // looked for.
        val home = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); shadowOf(activity).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // These flags clear the task, so Back cannot lead into a screen of the closed account.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        assertTrue(activity.isFinishing)
        // takeIf turns false into null, so waitFor keeps polling until the token is cleared.
        waitFor { true.takeIf { AppSettings.apiToken == null } }
        // Built without a token, the home screen hands over to LoginActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyFeedbackIsRefusedAndABlankOneIsRefusedByTheServer() {
        val activity = Robolectric.buildActivity(CloseAccountActivity::class.java).setup().get()
        click(activity, R.id.caButtonSecondary)
        click(activity, R.id.proceedButton)
        assertEquals(activity.getString(R.string.error_close_account_empty_feedback), ShadowToast.getTextOfLatestToast())
        // No navigation happened: the feedback form is still the only fragment.
        assertTrue(fragments(activity).single() is CloseAccountFeedbackFragment)

        activity.requireViewById<RadioGroup>(R.id.radioGroup).check(R.id.reasonOther)
        val input = activity.requireViewById<TextView>(R.id.closeReasonInput)
        assertEquals(View.VISIBLE, input.visibility)
        // Clears the earlier toast, so the next assertion proves that a new toast with the same
        // text appeared.
        ShadowToast.reset()
        click(activity, R.id.proceedButton)
        assertEquals(activity.getString(R.string.error_close_account_empty_feedback), ShadowToast.getTextOfLatestToast())

        // Three spaces count as feedback on the screen, so proceeding stores them and reaches the
        // final page.
        input.text = "   "
        click(activity, R.id.proceedButton)
        assertEquals("   ", activity.feedback)
        ShadowToast.reset()
        click(activity, R.id.caButtonPrimary)
        // waitFor returns once any toast is shown after the reset.
        waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(activity.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast())
        // The refusal keeps the account and the screen.
        assertNotNull(server.user("u1"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun deletingTheMaterialsInsteadKeepsTheAccountAndGoesHome() {
        server.addMaterial("u1", title = "Пожар")
        val activity = Robolectric.buildActivity(CloseAccountActivity::class.java).setup().get()
        click(activity, R.id.caButtonPrimary)
        // showedToast gives a Boolean; takeIf maps false to null so polling goes on.
        waitFor { ShadowToast.showedToast(activity.getString(R.string.close_account_materials_deleted)).takeIf { it } }
        assertTrue(server.materials("u1").isEmpty())
        assertNotNull(server.user("u1"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Deleting only the materials keeps the session: the token is unchanged.
        assertEquals(token, AppSettings.apiToken)
    }

    @Test
    fun vkIconOnTheProfileOpensTheCommunityPage() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.requireViewById<View>(R.id.ivVkHeader).performClick()
        val intent = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(profile.getString(R.string.vk_link)), intent.data)
        // The profile opens the community page with a browsable VIEW intent.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun vkIconFallsBackToACustomTabWhenNoAppTakesTheLink() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // This browser's filter has only the DEFAULT category. The profile's browsable intent
        // matches nothing, and with checkActivities on, starting it fails.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        shadowOf(app).checkActivities(true)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.requireViewById<View>(R.id.ivVkHeader).performClick()
        val intent = shadowOf(profile).nextStartedActivity
        assertEquals(Uri.parse(profile.getString(R.string.vk_link)), intent.data)
        // The fallback is a custom tab, recognized by its session extra.
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun uploadProgressTurnsIntoDoneAtAHundredPercent() {
        val activity = Robolectric.buildActivity(UploadProgressActivity::class.java).setup().get()
        val binding = activity.progressAnonymActivityBinding
        // The value is set directly on the main thread; idle() then runs the observer and any
        // runnable it posts.
        activity.viewModel.progressLiveData.value = 40
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.post_uploading), binding.tvTitle.text.toString())
        assertEquals(View.GONE, binding.btnDone.visibility)

        activity.viewModel.progressLiveData.value = 100
        shadowOf(Looper.getMainLooper()).idle()
        // At 100 the title switches, Done appears and Close is hidden.
        assertEquals(activity.getString(R.string.post_uploaded), binding.tvTitle.text.toString())
        assertEquals(View.VISIBLE to View.GONE, binding.btnDone.visibility to binding.btnClose.visibility)
        binding.btnDone.performClick()
        assertTrue(activity.isFinishing)
    }

    /** Anonymous: publish from the anonymous screen, without an API token. */
    @Test
    fun anonymousUserPublishesAPhotoFromTheAnonymousScreen() {
        // No token and the anonymous flag together are what let the anonymous screens run.
        AppSettings.apiToken = null
        AppSettings.isAnonymous = true
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The mapping lets the gallery recognize the .jpg file's type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        // Writes 2048 bytes counting up and wrapping past 127; the Photos provider serves this
        // file under the authority "media".
        PublishTest.Photos.photos = listOf(File(app.filesDir, "fire.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) })
        Robolectric.setupContentProvider(PublishTest.Photos::class.java, "media")

        val anonymous = Robolectric.buildActivity(AnonymousProfileActivity::class.java).setup().get()
        anonymous.touch(anonymous.requireViewById(R.id.btnPublish))
        val media = Robolectric.buildActivity(MediaActivity::class.java, shadowOf(anonymous).nextStartedActivity).setup().get()
        // Waits until the gallery lists the one photo.
        val grid = waitFor { media.findViewById<RecyclerView>(R.id.rvGallery)?.takeIf { it.adapter?.itemCount == 1 } }
        // The gallery opens on a tap of its tab, the only one (selected as it was added).
        media.touch(media.binding.tabLayout.getTabAt(0)!!.view)
        media.touch(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        media.touch(media.requireViewById(R.id.fab))
        // The fab starts UploadActivity, possibly after background work, so the intent is polled
        // for.
        val upload = Robolectric.buildActivity(UploadActivity::class.java, waitFor { shadowOf(media).nextStartedActivity }).setup().get()
        // Neither screen sends the anonymous user away for want of a token.
        assertNull(shadowOf(media).nextStartedActivity)
        upload.contentUploadBinding.etTitle.setText("Пожар")
        upload.contentUploadBinding.etDescription.setText("Горит склад")
        upload.contentUploadBinding.cbOfferta.isChecked = true
        // Scrolled down to the button, as a user does on a small screen.
        upload.contentUploadBinding.btnUpload.let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true) }
        upload.touch(upload.contentUploadBinding.btnUpload)
        val progress = shadowOf(upload).nextStartedActivity
        assertEquals(UploadProgressActivity::class.java.name, progress.component!!.className)
        // The upload started only the progress screen.
        assertNull(shadowOf(upload).nextStartedActivity)
        // Creating the progress screen calls processAnonimUpload, which starts the upload
        // services.
        Robolectric.buildActivity(UploadProgressActivity::class.java, progress).setup()

        // Each started MediaUploadService intent is run by hand; generateSequence stops at the
        // first null.
        generateSequence { shadowOf(app).nextStartedService }.forEach { Robolectric.buildService(MediaUploadService::class.java, it).create().startCommand(0, 1) }
        // The material is read with a null owner, since the upload carries no user.
        val material = waitFor { server.materials(null).firstOrNull() }
        // The title typed on the form and the photo's media type reached the server.
        assertEquals("Пожар" to "photo", material.title to material.mediaType)
    }

    @Test
    fun safetySettingsLinkOpensTheSettingsOverHome() {
        val link = dynamicLink("ACCESS_SAFETY_SETTINGS")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The manifest must route the browsable link to FirebaseDeepLinkActivity.
        val handler = app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE), 0)!!
        assertEquals(FirebaseDeepLinkActivity::class.java.name, handler.activityInfo.name)

        val deepLink = Robolectric.buildActivity(FirebaseDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // The most recent start comes first: the settings over the home screen, which started first.
        val intent = shadowOf(deepLink).nextStartedActivity
        assertEquals(MainActivity::class.java.name, shadowOf(deepLink).nextStartedActivity.component!!.className)
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        // The action and the whole link travel to SettingsActivity.
        assertEquals("ACCESS_SAFETY_SETTINGS" to link, intent.getStringExtra("firebaseDeepLinkAction") to intent.data)
        assertTrue(deepLink.isFinishing)
        // With no saved state, onCreate puts SettingsSafetyFragment in the container and hands the
        // link to ReauthenticateViewModel.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).create().start().resume().get()
        assertTrue(settings.supportFragmentManager.fragments.single() is SettingsSafetyFragment)
    }

    @Test
    fun linksAreRoutedByTheirAction() {
        // A pending withdrawal must be stored for CONFIRM_WITHDRAW to have something to confirm.
        AppSettings.unconfirmedWithdrawModel = PaymentsModel(phoneNumber = "+79123456789", amount = "300")
        val withdraw = Robolectric.buildActivity(FirebaseDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, dynamicLink("CONFIRM_WITHDRAW"))).setup().get()
        val intent = shadowOf(withdraw).nextStartedActivity
        assertEquals(FinancesActivity::class.java.name, intent.component!!.className)
        // Discards the second start, which is not checked here.
        shadowOf(withdraw).nextStartedActivity
        Robolectric.buildActivity(FinancesActivity::class.java, intent).setup().get()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The dialog shows only the phone's last four digits: +79123456789 gives "*6789".
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("*6789"))

        // A link that is itself the continue URL, and a link with an unknown action.
        val profile = Uri.parse("https://lifenews.page.link/?link=" + Uri.encode("https://example.org/?action=UPDATE_PROFILE"))
        val update = Robolectric.buildActivity(FirebaseDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, profile)).setup().get()
        // List(2) reads the two starts in order.
        assertEquals(listOf(SettingsActivity::class.java.name, MainActivity::class.java.name), List(2) { shadowOf(update).nextStartedActivity.component!!.className })
        val unknown = Robolectric.buildActivity(FirebaseDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, dynamicLink("OPEN_CHAT"))).setup().get()
        // An unknown action starts nothing, and the link screen still finishes.
        assertNull(shadowOf(unknown).nextStartedActivity)
        assertTrue(unknown.isFinishing)
    }

    /** A sign-in link as it comes back from the e-mail: the dynamic link wraps the action URL with its continue URL. */
    private fun dynamicLink(action: String): Uri {
        val continueUrl = server.url + "?action=" + action
        val emailLink = server.url + "link?continueUrl=" + Uri.encode(continueUrl) + "&oobCode=123456"
        return Uri.parse("https://lifenews.page.link/?link=" + Uri.encode(emailLink))
    }

    private fun fragments(activity: CloseAccountActivity) = activity.supportFragmentManager.fragments

    /**
     * Idles the main looper after the click, so posted UI work has run before the next assertion.
     */
    private fun click(activity: CloseAccountActivity, id: Int) {
        activity.requireViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Up to 800 tries 25 ms apart (about 20 s), idling the looper on each. Returns the first
     * non-null value, else fails with "timed out".
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(800) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
