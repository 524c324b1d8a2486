/*
 * Robolectric tests that drive the home screen, its menu, the tutorial, the profile form, push
 * handling and the sign-in terms link against one in-process backend. Before each test the backend
 * is reset, one user is added and that user's token is stored in AppSettings, so every screen
 * built afterwards talks to the server as that user. Screens are built with Robolectric's activity
 * controller and driven by clicks. Background work is awaited with waitFor, which runs the main
 * looper between polls. RecyclerView rows are read only after layout makes the adapter bind them.
 */
package ru.privatix.lifenews

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.onesignal.OSNotification
import keystore.AndroidKeyStoreStandIn
import com.onesignal.OneSignal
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
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.LinkSpan
import ru.privatix.lifenews.viewmodels.ChatViewModel
import ru.privatix.lifenews.views.activities.CloseAccountActivity
import ru.privatix.lifenews.views.activities.FinancesActivity
import ru.privatix.lifenews.views.activities.LoginActivity
import ru.privatix.lifenews.views.activities.MainActivity
import ru.privatix.lifenews.views.activities.ProfileActivity
import ru.privatix.lifenews.views.activities.SettingsActivity
import ru.privatix.lifenews.views.activities.TutorialActivity
import ru.privatix.lifenews.views.fragments.LaFragment
import ru.privatix.lifenews.views.fragments.ThemeSelectFragment
import androidx.lifecycle.ViewModelProvider

/** The home screen with its chat rooms and menu (closing the account, finances, settings and the theme open from it), the tutorial, the profile, pushes, the offer text. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The other test classes here use the same Backend.server, which is why it is reset at the
     * start of every test.
     */
    private val server = Backend.server

    @get:org.junit.Rule
    val screens = ClosesScreens()

    @Before
    fun signIn() {
        server.reset()
        server.addUser("u1", name = "Иван")
        AppSettings.apiToken = server.tokenFor("u1")
        // Marks the tutorial as seen; with false, setting up MainActivity starts TutorialActivity
        // at once, as the tutorial test relies on.
        AppSettings.introFinish = true
    }

    @Test
    fun homeListsChatRoomsAndOpeningOneClearsItsUnreadCount() {
        server.addChatRoom("u1", "Служба", roomType = "support", unreadCount = 0, lastMessage = "Здравствуйте")
        val editorial = server.addChatRoom("u1", "Редакция", roomType = "editorial", unreadCount = 2, lastMessage = "Ждём фото")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Rooms load in the background, so the list is polled until its adapter holds both rooms.
        val list = waitFor { main.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 2 } }
        layout(list)

        // The first expected title is not the name passed to addChatRoom, so the support row must
        // show a title other than its server name.
        assertEquals(listOf("Поддержка", "Редакция"), (0..1).map { row(list, it, R.id.tvChatTitle).text.toString() })
        val counter = row(list, 1, R.id.TvChatCountMessage)
        // Comparing a pair checks the text and the visibility in one assertion: the editorial
        // room's 2 unread messages are shown.
        assertEquals("2" to View.VISIBLE, counter.text.toString() to counter.visibility)
        assertNull(shadowOf(main).nextStartedActivity)

        // Position 1 is the editorial room; idling and laying out again let the click's effects
        // reach the rebound row.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        layout(list)
        assertEquals(View.GONE, row(list, 1, R.id.TvChatCountMessage).visibility)
        // addChatRoom returned the editorial room's id, and that room must now be selected in the
        // activity's ChatViewModel.
        assertEquals(editorial, ViewModelProvider(main)[ChatViewModel::class.java].selectedRoom.value!!.id)
    }

    @Test
    fun menuOpensEachScreen() {
        AndroidKeyStoreStandIn.install()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each menu item must start exactly its mapped activity; that intent then builds the
        // screen, which must neither start another screen nor finish on opening.
        mapOf(R.id.action_profile to ProfileActivity::class.java, R.id.action_tutorial to TutorialActivity::class.java,
            R.id.action_finances to FinancesActivity::class.java, R.id.action_settings to SettingsActivity::class.java,
            R.id.action_close_account to CloseAccountActivity::class.java).forEach { (item, screen) ->
            shadowOf(main).clickMenuItem(item)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            idle()
            assertNull(shadowOf(opened).nextStartedActivity)
            assertFalse(opened.isFinishing)
        }
        // The theme item is checked separately because it shows a ThemeSelectFragment dialog
        // instead of starting an activity; single() fails unless exactly one such fragment exists.
        shadowOf(main).clickMenuItem(R.id.action_theme)
        idle()
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<ThemeSelectFragment>().single().dialog!!.isShowing)
    }

    @Test
    fun unreadTutorialOpensFromHomeAndDoneMarksItRead() {
        AppSettings.introFinish = false
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, intent.component!!.className)

        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().get()
        // The tutorial is expected to have four page indicator views.
        assertEquals(4, tutorial.binding.llPagerIndicator.childCount)
        tutorial.binding.btnDone.performClick()

        assertTrue(AppSettings.introFinish)
        assertTrue(tutorial.isFinishing)
        // Done sets the local flag and finishes at once, but the viewed mark reaches the stored
        // profile and the server later, hence the wait.
        waitFor { AppSettings.userProfileModel?.isTutor_viewed }
        assertTrue(server.user("u1")!!.tutorViewed)
    }

    @Test
    fun profileSavesTheChangedNameAndPushSwitch() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_profile)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val content = profile.contentBinding
        // The form fills in the stored name asynchronously; while nothing has been changed, Save
        // must stay disabled.
        waitFor { content.etUserName.text.toString().takeIf { it == "Иван" } }
        assertFalse(content.btnSave.isEnabled)

        content.etUserName.setText("Пётр")
        content.swPush.isChecked = false
        assertTrue(content.btnSave.isEnabled)
        content.btnSave.performClick()

        // Saving runs in the background: the server copy is polled for the new name, the push
        // switch must be saved as false, and the locally stored profile must follow.
        waitFor { server.user("u1")!!.takeIf { it.name == "Пётр" } }
        assertEquals(false, server.user("u1")!!.sendNotifications)
        waitFor { AppSettings.userProfileModel?.name?.takeIf { it == "Пётр" } }
    }

    @Test
    fun pushIsShownOnlyWhileEnabledInSettings() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        AppSettings.pushEnable = false
        // Each call uses its own notification id so the second can be looked up by id; while
        // pushes are disabled, nothing may be posted.
        OneSignal.notificationReceived(context, OSNotification().apply { title = "Новое задание"; androidNotificationId = 1 })
        assertEquals(0, notifications.allNotifications.size)

        AppSettings.pushEnable = true
        OneSignal.notificationReceived(context, OSNotification().apply { title = "Новое задание"; androidNotificationId = 2 })
        assertEquals("Новое задание", shadowOf(notifications.getNotification(2)).contentTitle)
    }

    @Test
    fun termsLinkOnSignInOpensTheOfferTextAndCloseGoesBack() {
        // With no token the login screen is shown; its terms text must hold exactly one LinkSpan,
        // and clicking that span opens the offer.
        AppSettings.apiToken = null
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val terms = login.requireViewById<TextView>(R.id.tvTerms)
        (terms.text as Spanned).getSpans(0, terms.text.length, LinkSpan::class.java).single().onClick(terms)
        idle()

        // The offer is a single LaFragment showing the offer_text string; its close button must
        // remove the fragment again.
        val offer = login.supportFragmentManager.fragments.filterIsInstance<LaFragment>().single()
        assertEquals(login.getString(R.string.offer_text), offer.requireView().requireViewById<TextView>(R.id.tvOfferta).text.toString())
        offer.requireView().requireViewById<View>(R.id.btnClose).performClick()
        idle()
        assertTrue(login.supportFragmentManager.fragments.none { it is LaFragment })
    }

    /**
     * requireViewById throws instead of returning null when a row lacks the view.
     */
    private fun row(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<TextView>(id)

    /**
     * Measures and lays out at a fixed 720 by 1280 pixels; before a layout pass,
     * findViewHolderForAdapterPosition has no bound rows to return.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
    }

    /**
     * Runs every task already queued on the main looper, which Robolectric otherwise leaves
     * pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Makes up to 800 tries. Each try idles the main looper and returns the first non-null value,
     * and each miss sleeps 25 ms, so it fails after at least 20 seconds. The return inside let
     * leaves waitFor itself, because repeat and let are inline.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(800) {
            idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
