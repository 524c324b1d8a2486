/*
 * Seeds the backend with one user and one editorial chat room, stores that user's token and
 * profile in AppSettings, then launches MainActivity under Robolectric with native graphics. It
 * waits for the home list to fill, checks the toolbar title, prints every visible text and saves a
 * PNG of the window.
 */
package ru.privatix.lifenews

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.views.activities.MainActivity
import java.io.File

/** The launcher activity starts and shows the home layout titled with the stored display name.
 *  The README's start command runs this class against the backend replacement: it prints what the screen shows
 *  and writes target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:org.junit.Rule
    val screens = ClosesScreens()

    @Test
    fun mainActivityShowsHomeWithDisplayName() {
        val server = Backend.server.apply { reset() }
        server.addUser("u1", name = "Иван Петров")
        server.addChatRoom("u1", "Редакция", roomType = "editorial", unreadCount = 1, lastMessage = "Ждём фото")
        // These settings are stored before the activity is built, because setup() runs its
        // lifecycle at once.
        AppSettings.apiToken = server.tokenFor("u1")
        AppSettings.introFinish = true
        AppSettings.userProfileModel = ProfileModel(name = "Иван Петров")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This polls up to 50 times, 100 ms apart (about 5 s). Each pass idles the main looper so
        // posted work runs. It stops waiting once the list holds the single seeded room.
        repeat(50) { if (activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount != 1) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }

        assertEquals("Иван Петров", activity.binding!!.collapsingToolbar.title)
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        println("Screen ${activity.javaClass.simpleName}: title \"${activity.binding!!.collapsingToolbar.title}\", texts $texts")
        shot(activity.window.decorView, File("target/start.png"))
    }

    private fun collect(view: View, out: MutableList<String>) {
        // isShown skips views that are hidden themselves or inside a hidden ancestor.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) out += view.text.toString()
        // Children are visited depth-first, so texts come out in view-tree order.
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun shot(view: View, file: File) {
        // The view is measured and laid out at a fixed 720×1280 so it matches the bitmap it draws
        // into.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
