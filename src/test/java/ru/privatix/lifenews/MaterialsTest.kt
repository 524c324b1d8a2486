/*
 * Robolectric tests for the task list and its reward screens, the user's own materials with swipe
 * delete and pending uploads, a material's detail screen, the upload form's preview and the rows
 * of ContentAdapter. Each test starts from a reset backend with one signed-in user, and @Before
 * also deletes the local upload records so rows left by an earlier test cannot appear. Most tests
 * open MainActivity, switch tabs by their titles with tab, wait with waitFor until the list's
 * adapter reaches the expected count, lay it out and then read or click its rows. The last test
 * skips the activities and feeds ContentAdapter directly.
 */
package ru.privatix.lifenews

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.CoroutineScopes
import ru.privatix.lifenews.domain.api.FileUploadEntity
import ru.privatix.lifenews.domain.api.MaterialStorage
import ru.privatix.lifenews.domain.api.SwipeDeleteCallback
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.repositories.addAllEntities
import ru.privatix.lifenews.repositories.deleteAllUploads
import ru.privatix.lifenews.repositories.updateProgress
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.views.activities.MainActivity
import ru.privatix.lifenews.views.activities.MaterialDetailActivity
import ru.privatix.lifenews.views.activities.MediaActivity
import ru.privatix.lifenews.views.activities.PhotoDetailActivity
import ru.privatix.lifenews.views.activities.StreamingActivity
import ru.privatix.lifenews.views.activities.UploadActivity
import ru.privatix.lifenews.views.activities.VideoDetailActivity
import java.io.File
import ru.privatix.lifenews.views.adapters.content.ContentAdapter
import ru.privatix.lifenews.views.adapters.content.holders.MaterialItem
import ru.privatix.lifenews.views.fragments.TaskDetailFragment
import ru.privatix.lifenews.views.fragments.TaskRewardFragment
import ru.privatix.lifenews.views.fragments.TaskRewardOneFragment
import ru.privatix.lifenews.views.fragments.TaskRewardSecondFragment

/** The user's materials, the tasks and a material's screen. */
@RunWith(RobolectricTestRunner::class)
class MaterialsTest {
    private val server = Backend.server

    @get:org.junit.Rule
    val screens = ClosesScreens()

    @Before
    fun signIn() {
        server.reset()
        server.addUser("u1", name = "Иван")
        AppSettings.apiToken = server.tokenFor("u1")
        AppSettings.introFinish = true
        AppSettings.pendingMaterials = ""
        // runBlocking on the IO dispatcher holds the setup until every upload record is deleted,
        // so no test starts while the deletion is still running.
        runBlocking(Dispatchers.IO) { deleteAllUploads() }
    }

    @Test
    fun taskFromTheListOpensItsRewardsAndARewardOpensTheCameraForItsType() {
        // The task has two prices, 500 for photo and 300 for video; the card is expected to show
        // the lower one, 300, and the detail screen the rate value as x2.
        server.addTask("Пожар на складе", address = "ул. Ленина, 1", prices = mapOf("photo" to 500, "video" to 300), rateValue = "2")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val card = onlyTaskCard(main)
        assertEquals("Пожар на складе", card.requireViewById<TextView>(R.id.tvTaskTile).text.toString())
        assertEquals("от 300 руб.", card.requireViewById<TextView>(R.id.tvRewardText).text.toString())

        card.performClick()
        idle()
        // Opening a task with two prices shows a TaskDetailFragment together with a
        // TaskRewardSecondFragment; single() fails unless exactly one of each is present.
        val detail = main.supportFragmentManager.fragments.filterIsInstance<TaskDetailFragment>().single().requireView()
        assertEquals("x2", detail.requireViewById<TextView>(R.id.tvRewardText).text.toString())
        val rewards = main.supportFragmentManager.fragments.filterIsInstance<TaskRewardSecondFragment>().single().requireView()
        assertEquals("500", rewards.requireViewById<TextView>(R.id.tvPhotoRewardText).text.toString())
        // The task's prices are also kept in CoroutineScopes.products, in the order they were
        // given.
        assertEquals(listOf(500, 300), CoroutineScopes.products!!.map { it.price })

        // Clicking the video card starts MediaActivity with the VIDEO ordinal under param1media.
        rewards.requireViewById<View>(R.id.cardVideo).performClick()
        val media = shadowOf(main).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, media.component!!.className)
        assertEquals(MediaType.VIDEO.ordinal, media.getIntExtra("param1media", -1))
    }

    @Test
    fun taskWithoutPricesIsListedWithoutAReward() {
        server.addTask("Субботник")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val card = onlyTaskCard(main)
        assertEquals("Субботник", card.requireViewById<TextView>(R.id.tvTaskTile).text.toString())
        // A task added without prices must have its reward text hidden.
        assertEquals(View.GONE, card.requireViewById<View>(R.id.tvRewardText).visibility)
    }

    @Test
    fun taskRewardsPickTheirLayoutByCountAndEachCardOpensItsMediaType() {
        // One price leads to TaskRewardOneFragment and three lead to TaskRewardFragment, so the
        // two tasks cover both layouts.
        server.addTask("Митинг", prices = mapOf("photo" to 100))
        server.addTask("Парад", prices = mapOf("photo" to 100, "video" to 200, "stream" to 400))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        tab(main, R.string.task_list)
        val list = waitFor { main.findViewById<RecyclerView>(R.id.rvTask)?.takeIf { it.adapter?.itemCount == 2 } }
        layout(list)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val one = main.supportFragmentManager.fragments.filterIsInstance<TaskRewardOneFragment>().single().requireView()
        assertEquals("Фото", one.requireViewById<TextView>(R.id.tvPhotoCaption).text.toString())
        // Popping the back stack leaves the reward screen; the tab is selected again and the list
        // awaited anew, because the earlier RecyclerView reference is not reused.
        main.supportFragmentManager.popBackStackImmediate()
        tab(main, R.string.task_list)

        val again = waitFor { main.findViewById<RecyclerView>(R.id.rvTask)?.takeIf { it.adapter?.itemCount == 2 } }
        layout(again)
        // Position 1 is expected to be the second task added, the one with three prices.
        again.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val three = main.supportFragmentManager.fragments.filterIsInstance<TaskRewardFragment>().single().requireView()
        assertEquals("400 ₽", three.requireViewById<TextView>(R.id.streamRewardText).text.toString())
        three.requireViewById<View>(R.id.cardStream).performClick()
        // The stream card must start the media screen in LIVE mode.
        assertEquals(MediaType.LIVE.ordinal, shadowOf(main).nextStartedActivity.getIntExtra("param1media", -1))
    }

    /** With no materials the list offers to send one. */
    @Test
    fun myMaterialsWithNoneOffersToSendOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        tab(main, R.string.my_materials)
        // The placeholder may show only after the empty result has loaded, so its visibility is
        // polled.
        waitFor { main.findViewById<View>(R.id.tvPostPlaceholder)?.takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun myMaterialsListsTheServersAndASwipeDeletesOneAfterConfirming() {
        // The first material is moved to accepted_editor with a price of 500; the second stays in
        // status created.
        server.setMaterialStatus(server.addMaterial("u1", title = "Митинг"), "accepted_editor", price = "500")
        server.addMaterial("u1", title = "Пожар", status = "created")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        tab(main, R.string.my_materials)
        val list = waitFor { main.findViewById<RecyclerView>(R.id.rvProfile)?.takeIf { it.adapter?.itemCount == 2 } }
        layout(list)
        // The material added last is expected at the top; the accepted material's status line
        // combines its status and its price.
        assertEquals("Пожар", list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.tvTextTitle).text.toString())
        assertEquals("Принято, 500 ₽", list.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<TextView>(R.id.tvUploadStatus).text.toString())

        // The swipe callback is reached through ItemTouchHelper's private mCallback field.
        // Attaching an ItemTouchHelper adds it as an item decoration, and here it is expected at
        // index 1.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(list.getItemDecorationAt(1)) as SwipeDeleteCallback
        // Swiping the created material asks for confirmation first; the message must say it has
        // not been reviewed yet, and the positive button confirms.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.toString().contains("ещё не рассмотрен"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The deletion is awaited first on the server and then in the list, which must drop to the
        // accepted material.
        waitFor { server.materials("u1").takeIf { it.size == 1 } }
        val rest = waitFor { list.takeIf { it.adapter?.itemCount == 1 } }
        layout(rest)
        // Clicking the remaining row starts MaterialDetailActivity with that material as a
        // parcelable under param13detailmedia.
        rest.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(MaterialDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Митинг", detail.getParcelableExtra<MaterialSavedModel>("param13detailmedia")!!.title)
    }

    @Test
    fun aPendingUploadShowsItsProgressUnderTheServersMaterialsAndCancelDropsIt() {
        server.addMaterial("u1", title = "Митинг", status = "accepted")
        val path = "/sdcard/DCIM/fire.jpg"
        // A local photo is saved as a pending material, and an upload record for the same path is
        // inserted as IN_PROGRESS and then set to 45; the shared path ties the saved material, the
        // record and the progress together.
        MaterialStorage.save(listOf(MaterialSavedModel(title = "Пожар", mediaType = "photo", isLocal = true, localPath = path, createdAt = 1L)))
        runBlocking(Dispatchers.IO) {
            addAllEntities(listOf(FileUploadEntity(path, null, null, false, null, null, Status.IN_PROGRESS, 0, 0L, null, 0,
                null, null, null, 10L, null, 0L, 0, null)))
            updateProgress(path, 45)
        }
        // The list must hold the server's material and the pending upload, with the upload in the
        // second row showing its progress as a percentage.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        tab(main, R.string.my_materials)
        val list = waitFor { main.findViewById<RecyclerView>(R.id.rvProfile)?.takeIf { it.adapter?.itemCount == 2 } }
        layout(list)
        val upload = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Загружено 45%", upload.requireViewById<TextView>(R.id.tvUploadStatus).text.toString())

        // On an uploading row this button cancels, as the last test shows: the row disappears and
        // MaterialStorage loads no materials.
        upload.requireViewById<View>(R.id.ivBtnReload).performClick()
        waitFor { list.takeIf { it.adapter?.itemCount == 1 } }
        assertTrue(MaterialStorage.load().isEmpty())
    }

    @Test
    fun materialFromTheListShowsItsStatusLineAndPlaysTheVideo() {
        // For a rejected video, the status line must read as rejected, the empty description must
        // be hidden and the play button must be shown.
        server.addMaterial("u1", mediaType = "video", title = "Пожар", status = "rejected", url = "http://127.0.0.1/v.mp4")
        val screen = openTheOnlyMaterial()
        val binding = screen.binding
        assertEquals("Материал отклонён", binding.tvStatus!!.text.toString())
        assertEquals("Пожар", binding.tvTitle!!.text.toString())
        assertEquals(View.GONE, binding.tvDescription!!.visibility)
        assertEquals(View.VISIBLE, binding.ivPlay.visibility)

        // Playing starts the video view and hides both the play button and the photo view.
        binding.ivPlay.performClick()
        assertTrue(binding.video.isPlaying)
        assertEquals(View.GONE, binding.ivPlay.visibility)
        assertEquals(View.GONE, binding.photoView.visibility)
    }

    @Test
    fun streamFromTheListOpensWithItsPlayerOnTheHlsAddress() {
        // Setting up StreamingActivity alone creates the user's stream material on the server,
        // which is awaited before the material is opened from the list.
        Robolectric.buildActivity(StreamingActivity::class.java).setup()
        val stream = waitFor { server.materials("u1").singleOrNull() }
        val screen = openTheOnlyMaterial()
        // The detail player's playlist must hold exactly the stream's HLS address.
        assertEquals(listOf(stream.hlsUrl!!), screen.binding.video.playlist.map { it.url })
    }

    @Test
    fun uploadFormPreviewOpensThePhotoOrTheVideoFullScreen() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Builds an upload form for a file path, clicks its preview and returns the intent that
        // the click started.
        fun preview(path: String): Intent {
            val form = Robolectric.buildActivity(UploadActivity::class.java, Intent(app, UploadActivity::class.java).putExtra("param13media", path)).setup().get()
            form.contentUploadBinding.ivPreview.performClick()
            return shadowOf(form).nextStartedActivity
        }
        // Registers mp4 in Robolectric's MIME map so the clip is recognised as video; no mapping
        // is added for jpg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")

        // The photo preview must open PhotoDetailActivity, and that screen must contain a
        // photoView.
        val photo = preview(File(app.filesDir, "beach.jpg").apply { writeBytes(ByteArray(10)) }.path)
        assertEquals(PhotoDetailActivity::class.java.name, photo.component!!.className)
        assertTrue(Robolectric.buildActivity(PhotoDetailActivity::class.java, photo).setup().get().findViewById<View>(R.id.photoView) != null)

        val video = preview(File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(10)) }.path)
        // The video preview must open a player whose video URI is the file's own file URI, and the
        // player must stay open.
        val player = Robolectric.buildActivity(VideoDetailActivity::class.java, video).setup().get()
        assertEquals(Uri.fromFile(File(app.filesDir, "clip.mp4")), shadowOf(player.videoView).videoURIString.let(Uri::parse))
        assertFalse(player.isFinishing)
    }

    @Test
    fun uploadRowsOfferCancelWhileUploadingReloadAfterAnErrorAndDoneWhenComplete() {
        val clicks = ArrayList<String>()
        // Builds an upload row titled by its status, with the progress also used as its creation
        // time; each callback records the action taken and the row it was taken on.
        fun item(status: String, progress: Int = 0) = MaterialItem(
            MaterialSavedModel(title = status, mediaType = "photo", isLocal = true, localPath = "/sdcard/$status.jpg",
                uploadStatus = status, uploadProgress = progress, createdAt = progress.toLong()),
            clickDone = { clicks += "done ${it.title}" }, clickCancel = { clicks += "cancel ${it.title}" },
            clickReload = { clicks += "reload ${it.title}" }
        )
        // A bare FragmentActivity only provides a context for the RecyclerView, so the rows are
        // checked through ContentAdapter alone.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = ContentAdapter()
        list.adapter = adapter
        // Three uploads (one in progress at 45, one failed, one completed) are followed by a
        // server material accepted at a price of 150.
        adapter.collection = listOf(
            item("IN_PROGRESS", 45), item("ERROR", 10), item("COMPLETED", 100),
            MaterialItem(MaterialSavedModel(id = "9", status = "accepted_editor", price = "150", createdAt = 5L))
        )
        layout(list)

        val rows = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val status = rows.map { it.requireViewById<TextView>(R.id.tvUploadStatus).text.toString() }
        // Each upload status gets its own line, and the server material's line shows its status
        // with its price.
        assertEquals(listOf("Загружено 45%", "Ошибка загрузки", "Загрузка завершена", "Принято, 150 ₽"), status)
        // The server material has no upload button, and its reward field shows the bare price.
        assertEquals(View.GONE, rows[3].requireViewById<View>(R.id.ivBtnReload).visibility)
        assertEquals("150", rows[3].requireViewById<TextView>(R.id.tvRewardText).text.toString())
        // The same button acts by status: on an upload in progress it cancels, after an error it
        // reloads, and when the upload is complete it confirms done.
        rows.take(3).forEach { it.requireViewById<View>(R.id.ivBtnReload).performClick() }
        assertEquals(listOf("cancel IN_PROGRESS", "reload ERROR", "done COMPLETED"), clicks)
    }

    /** Opens my materials from home and the one material in it. */
    private fun openTheOnlyMaterial(): MaterialDetailActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        tab(main, R.string.my_materials)
        val list = waitFor { main.findViewById<RecyclerView>(R.id.rvProfile)?.takeIf { it.adapter?.itemCount == 1 } }
        layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return Robolectric.buildActivity(MaterialDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The task list's one card, laid out. */
    private fun onlyTaskCard(main: MainActivity): View {
        tab(main, R.string.task_list)
        val list = waitFor { main.findViewById<RecyclerView>(R.id.rvTask)?.takeIf { it.adapter?.itemCount == 1 } }
        layout(list)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /**
     * Selects the one tab whose text equals the given string resource; single throws if none or
     * several match, and idling runs the work the selection queued.
     */
    private fun tab(main: MainActivity, title: Int) {
        val tabs = main.requireViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == main.getString(title) }.select()
        idle()
    }

    /**
     * Fixed-size measure and layout so the RecyclerView binds its visible rows.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
    }

    /**
     * Runs the tasks queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 800 tries with a 25 ms sleep after each miss, that is at least 20 seconds, before
     * failing; the return inside let leaves waitFor, because repeat and let are inline.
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
