/*
 * Robolectric tests that drive publishing from the gallery through upload to materials on the
 * backend, plus phone linking in the media screen and the uploader's chunk and status rules. Each
 * test begins with signIn, which resets the shared Backend.server, the AppSettings values,
 * Firebase, the uploads table, permissions, the MIME map and the Photos provider. Screens are
 * built with Robolectric and clicked directly. Services that the app starts are run by
 * runStartedServices, and results are awaited with waitFor, which idles the main looper and polls.
 * Uploads-table calls go through db, off the main thread.
 */
package ru.privatix.lifenews

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.webkit.MimeTypeMap
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.io.RandomAccessFile
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import ru.privatix.lifenews.database.entities.Status
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.MaterialStorage
import ru.privatix.lifenews.domain.api.FileUploadEntity
import ru.privatix.lifenews.domain.api.UploadConfig
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.medialib.FileUploader
import ru.privatix.lifenews.domain.medialib.MediaUploadService
import ru.privatix.lifenews.models.MaterialSavedModel
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.repositories.FileUploadRepository
import ru.privatix.lifenews.domain.api.Media
import ru.privatix.lifenews.repositories.addAllEntities
import ru.privatix.lifenews.repositories.deleteAllUploads
import ru.privatix.lifenews.repositories.saveFinishState
import ru.privatix.lifenews.repositories.updateProgress
import ru.privatix.lifenews.repositories.updateStatus
import ru.privatix.lifenews.repositories.getByPath
import ru.privatix.lifenews.viewmodels.MaterialViewModel
import ru.privatix.lifenews.views.activities.MainActivity
import ru.privatix.lifenews.views.activities.MediaActivity
import ru.privatix.lifenews.views.activities.UploadActivity
import ru.privatix.lifenews.views.activities.UploadProgressActivity
import ru.privatix.lifenews.views.fragments.CompleteRegistrationFragment
import ru.privatix.lifenews.views.fragments.PhoneAlreadyInUseFragment
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment
import ru.privatix.lifenews.views.fragments.SuccessResultFragment

/** Picking media in the gallery and uploading a material; completing the registration; the uploader's chunk and status rules. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {
    /**
     * One server object shared by every test, so signIn resets it before adding users; counters
     * such as chunkPartsReceived are read as differences from a snapshot.
     */
    private val server = Backend.server

    @get:org.junit.Rule
    val screens = ClosesScreens()
    /**
     * Supplies the files directory, intents and the shadow queues of started activities and
     * services.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The device's MediaStore: the photos given, no videos. */
    class Photos : ContentProvider() {
        override fun onCreate() = true
        // Rows are filled by position, so the gallery's projection must list these six columns in
        // this order; with another column count, MatrixCursor.addRow throws.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Only image queries get rows; a video query returns an empty cursor. Two photos give
            // timestamps base+0 and base+1 and ids 1 and 2.
            if (uri.pathSegments.contains("images")) photos.forEachIndexed { i, f -> cursor.addRow(arrayOf(f.path, "Camera", 1_700_000_000L + i, 480, 640, i + 1L)) }
            return cursor
        }
        // The provider is read-only: no type, inserts give null, and deletes and updates change 0
        // rows.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * It lives in the companion because Robolectric creates the provider instance itself;
             * a test sets it before the gallery queries.
             */
            var photos = listOf<File>()
        }
    }

    @Before
    fun signIn() {
        // Reset comes first, so "u1" and its token are created on an empty server.
        server.reset()
        server.addUser("u1", name = "Иван", phone = "+79001234567")
        AppSettings.apiToken = server.tokenFor("u1")
        AppSettings.userProfileModel = ProfileModel(name = "Иван", phone = "+79001234567")
        AppSettings.introFinish = true
        AppSettings.pendingMaterials = ""
        AppSettings.isAnonymous = false
        FirebaseAuth.getInstance().signOut()
        AuthStatusSink.mutableSentAt.set(0L)
        // Clears upload rows from earlier tests, since a leftover row would change what the media
        // screen and the uploader see.
        db { deleteAllUploads() }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The shadow MIME map holds only the mappings added to it; the chunked-video test adds
        // "mp4" itself.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        Robolectric.setupContentProvider(Photos::class.java, "media")
    }

    @Test
    fun onePhotoPickedInTheGalleryIsUploadedAndBecomesAMaterial() {
        val photo = file("beach.jpg", 2048)
        Photos.photos = listOf(photo)
        val start = Intent(app, MediaActivity::class.java).putExtra("param1media", MediaType.ALL.ordinal).putExtra("param5media", true)
        val media = Robolectric.buildActivity(MediaActivity::class.java, start).setup().get()
        // The grid may not exist until its fragment inflates, so the wait holds until the adapter
        // has exactly the one photo.
        val grid = waitFor { media.findViewById<RecyclerView>(R.id.rvGallery)?.takeIf { it.adapter?.itemCount == 1 } }
        // Without an explicit measure and layout, no view holder is bound and
        // findViewHolderForAdapterPosition(0) returns null.
        layout(grid)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        media.requireViewById<android.view.View>(R.id.fab).performClick()
        val toUpload = waitFor { shadowOf(media).nextStartedActivity }
        assertEquals(UploadActivity::class.java.name, toUpload.component!!.className)
        assertEquals(photo.path, toUpload.getStringExtra("param13media"))

        val upload = Robolectric.buildActivity(UploadActivity::class.java, toUpload).setup().get()
        val form = upload.contentUploadBinding
        form.etTitle.setText("Закат")
        form.etDescription.setText("Закат на пляже")
        // Title and description alone leave the button disabled; ticking the offer box enables it.
        assertFalse(form.btnUpload.isEnabled)
        form.cbOfferta.isChecked = true
        assertTrue(form.btnUpload.isEnabled)
        form.btnUpload.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(upload).nextStartedActivity.component!!.className)
        assertTrue(upload.isFinishing)

        // The upload runs in MediaUploadService, which only runs when the test starts it.
        runStartedServices()
        waitFor { db { getByPath(photo.path) }?.takeIf { it.status == Status.COMPLETED } }
        // The home screen's list (ProfileFragment) creates the material once the file is up.
        ViewModelProvider(Robolectric.buildActivity(MainActivity::class.java).setup().get())[MaterialViewModel::class.java].loadMaterials()
        val material = waitFor { server.materials("u1").singleOrNull() }
        assertEquals("Закат" to "photo", material.title to material.mediaType)
        assertTrue(material.fileId != null)
        // The pending list may be serialized as an empty string or as "[]"; both count as empty.
        waitFor { AppSettings.pendingMaterials.takeIf { it.isEmpty() || it == "[]" } }
    }

    @Test
    fun photoAndChunkedVideoBecomeTwoMaterialsEachFileSentOnce() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        // setLength sizes the file to exactly DEFAULT_LIMIT_TO_CHUNK_UPLOAD bytes without writing
        // data.
        val video = File(app.filesDir, "fire.mp4").apply { RandomAccessFile(this, "rw").use { it.setLength(UploadConfig.DEFAULT_LIMIT_TO_CHUNK_UPLOAD) } }
        val upload = send(arrayListOf(file("fire.jpg", 2048).path, video.path))
        // The form goes home, whose list of materials resumes the unfinished uploads.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(upload).nextStartedActivity).setup().get()
        // Selects the tab whose text matches the my_materials string, whatever its position.
        main.requireViewById<TabLayout>(R.id.tabLayout).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!! } }
            .single { it.text == main.getString(R.string.my_materials) }.select()
        val before = server.chunkPartsReceived
        runStartedServices()
        // The longer timeout allows for the video's many chunk requests.
        val materials = waitFor(60_000) { server.materials("u1").takeIf { it.size == 2 } }
        assertEquals(setOf("photo", "video"), materials.map { it.mediaType }.toSet())
        waitFor { AppSettings.pendingMaterials.takeIf { it == "[]" } }
        // Whole-chunk division: a file three chunk sizes long expects exactly three parts, sent
        // once each.
        assertEquals(video.length() / UploadConfig.DEFAULT_CHUNK_SIZE, (server.chunkPartsReceived - before).toLong())
    }

    @Test
    fun anonymousBatchMakesOneMaterialPerFileAndItsProgressCountsTheBatch() {
        server.addUser("anon")
        // Replaces u1's token, so materials land under "anon".
        AppSettings.apiToken = server.tokenFor("anon")
        AppSettings.isAnonymous = true
        val upload = send(arrayListOf(file("a1.jpg", 2048).path, file("a2.jpg", 2048).path))
        val started = shadowOf(upload).nextStartedActivity
        // An anonymous sender goes to the progress screen instead of home.
        assertEquals(UploadProgressActivity::class.java.name, started.component!!.className)
        runStartedServices()
        val progress = Robolectric.buildActivity(UploadProgressActivity::class.java, started).setup().get()
        val shown = mutableListOf<Int>()
        // observeForever needs no lifecycle owner and records every posted value in order.
        progress.viewModel.progressLiveData.observeForever { shown += it }
        // Each file is taken off the pending list once its material is made.
        waitFor { MaterialStorage.pending.takeIf { it.isEmpty() } }
        val made = server.materials("anon").map { it.fileId }
        // Two materials with two distinct fileIds: no file was shared or reused.
        assertEquals(2 to 2, made.size to made.toSet().size)
        // The first material is made while both files are still listed (0 %), the last one ends the batch.
        assertEquals(listOf(0, 100), shown)
    }

    /** The upload form, filled in and sent for the files that the gallery picked. */
    private fun send(paths: ArrayList<String>): UploadActivity {
        // Passes the paths as the multiple-media extra, fills the form, ticks the offer box and
        // sends; the caller reads the next started activity.
        val upload = Robolectric.buildActivity(UploadActivity::class.java,
            Intent(app, UploadActivity::class.java).putStringArrayListExtra("UPLOAD_MULTIPLE_MEDIA", paths)).setup().get()
        upload.contentUploadBinding.apply { etTitle.setText("Пожар"); etDescription.setText("Пожар на складе"); cbOfferta.isChecked = true; btnUpload.performClick() }
        return upload
    }

    @Test
    fun unfinishedUploadsAskToClearTheQueue() {
        val old = file("old.jpg", 10).path
        // A QUEUED row left in the table makes the media screen ask before anything else.
        db { addAllEntities(listOf(entity(old))) }
        val first = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        // The positive button goes home and keeps the row.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)
        assertTrue(db { getByPath(old) } != null)

        Robolectric.buildActivity(MediaActivity::class.java).setup()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // waitFor treats null as "not yet", so the row's absence is turned into true.
        waitFor { db { getByPath(old) }.let { if (it == null) true else null } }
    }

    @Test
    fun userWithoutAPhoneLinksOneBySmsInTheMediaScreen() {
        // "89001112233" is stored as "+79001112233": the leading 8 is replaced by +7.
        val (media, _) = linkPhone("89001112233")
        waitFor { media.supportFragmentManager.findFragmentByTag(SuccessResultFragment.tag) }
        assertEquals("+79001112233", server.user("u2")!!.phone)
        waitFor { AppSettings.userProfileModel?.phone }
        // After the link, the registration dialog is gone.
        assertTrue(media.supportFragmentManager.findFragmentByTag(CompleteRegistrationFragment.TAG) == null)
    }

    @Test
    fun rotatedMediaScreenKeepsOneRegistrationDialog() {
        AppSettings.userProfileModel = ProfileModel(name = "Пётр")
        val screen = Robolectric.buildActivity(MediaActivity::class.java).setup()
        waitFor { screen.get().supportFragmentManager.findFragmentByTag(CompleteRegistrationFragment.TAG) }
        // After recreation, exactly one registration dialog exists, not a restored one plus a new
        // one.
        screen.recreate()
        idle()
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is CompleteRegistrationFragment })
    }

    @Test
    fun phoneOfAnotherAccountOffersToSignInWithThatAccount() {
        // After the same 8-to-+7 change, the number is u1's phone from signIn, so it belongs to
        // another account and u2 keeps no phone.
        val (_, dialog) = linkPhone("89001234567")
        val inUse = waitFor { dialog.childFragmentManager.fragments.filterIsInstance<PhoneAlreadyInUseFragment>().singleOrNull() }
        assertEquals(null, server.user("u2")!!.phone)
        inUse.requireView().requireViewById<android.view.View>(R.id.tvLoginWith).performClick()
        // The "log in with" action signs Firebase out; null is turned into true for waitFor.
        waitFor { FirebaseAuth.getInstance().currentUser.let { if (it == null) true else null } }
    }

    /** A signed-in user without a phone opens the media screen, types the number in its dialog and the SMS code. */
    private fun linkPhone(typed: String): Pair<MediaActivity, androidx.fragment.app.Fragment> {
        server.addUser("u2", name = "Пётр")
        AppSettings.apiToken = server.tokenFor("u2")
        AppSettings.userProfileModel = ProfileModel(name = "Пётр")
        // u2 has a name but no phone, which makes the media screen open the registration dialog.
        FirebaseAuth.getInstance().signInWithCustomToken("custom-u2")
        val media = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        val dialog = waitFor { media.supportFragmentManager.findFragmentByTag(CompleteRegistrationFragment.TAG) }
        dialog.requireView().requireViewById<EditText>(R.id.edtInputNumber).setText(typed)
        // Lets the input's listeners run before tvEnter is pressed.
        idle()
        dialog.requireView().requireViewById<android.view.View>(R.id.tvEnter).performClick()
        val sheet = waitFor { media.supportFragmentManager.findFragmentByTag(SmsConfirmFragment.TAG) as SmsConfirmFragment? }
        // Waits for a sent code and a bound sheet whose timer shows text; each digit then fills
        // one input, so the code must be at least as long as the input list.
        val code = waitFor { PhoneAuthProvider.lastSmsCode?.takeIf { sheet.binding!!.tvTime.text.isNotEmpty() } }
        sheet.inputs.forEachIndexed { i, input -> input.setText(code[i].toString()) }
        return media to dialog
    }

    @Test
    fun largeFileGoesInChunksAndAStoppedOneEndsCancelled() {
        // 12 * 1024 * 1024 = 12,582,912 bytes.
        val big = file("long.mp4", 12 * 1024 * 1024)
        // With both limits at the minimum chunk size, any larger file takes the chunked path.
        val config = UploadConfig.UploadConfigBuilder.builder().chunkSize(UploadConfig.MIN_CHUNK_SIZE)
            .limitToUploadSingleRequest(UploadConfig.MIN_CHUNK_SIZE).build()
        val uploader = FileUploader(app, config)
        db { addAllEntities(listOf(entity(big.path))) }
        val before = server.chunkPartsReceived
        uploader.startUpload(listOf(UploadParams(big.path)))
        waitFor { db { getByPath(big.path) }?.takeIf { it.status == Status.COMPLETED } }
        // 12 MB in 5 MB parts: 0..2
        assertEquals(3, server.chunkPartsReceived - before)

        val small = file("short.jpg", 1024)
        db { addAllEntities(listOf(entity(small.path))) }
        // stopUpload returns a Job; joining it inside runBlocking waits for the stop. The small
        // file was never started and ends CANCELLED.
        runBlocking { uploader.stopUpload(listOf(UploadParams(small.path))).join() }
        waitFor { db { getByPath(small.path) }?.takeIf { it.status == Status.CANCELLED } }
    }

    @Test
    fun uploadStatusMapsToTheMaterialsProgress() = runBlocking {
        val paths = listOf("a.jpg", "b.jpg", "c.jpg", "d.jpg").map { file(it, 10).path }
        db {
            addAllEntities(paths.map { entity(it) })
            // Each of the four rows is set to one case: full progress, error, cancelled, or
            // finished with a library id.
            updateProgress(paths[0], 100)
            updateStatus(paths[1], Status.ERROR)
            updateStatus(paths[2], Status.CANCELLED)
            saveFinishState(paths[3], Media(mLibId = "f9", remotePath = "http://h/uploads/f9/d.jpg"))
        }

        // A row at progress 100 reads as ("IN_PROGRESS", 99, null); the finished row also reads 99
        // but carries mLibId "f9" as its fileId.
        val states = paths.map { MaterialSavedModel(localPath = it).applyProgress()!!.let { m -> Triple(m.uploadStatus, m.uploadProgress, m.fileId) } }
        assertEquals(listOf(Triple("IN_PROGRESS", 99, null), Triple("ERROR", 0, null), Triple("CANCELLED", 0, null), Triple("IN_PROGRESS", 99, "f9")), states)
        // A path with no upload row gives null.
        assertEquals(null, MaterialSavedModel(localPath = "/none.jpg").applyProgress())
    }

    /** The uploads table refuses the main thread. */
    private fun <T> db(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * A QUEUED row at progress 0 whose size is the file's length; a missing file has length 0.
     */
    private fun entity(path: String) = FileUploadEntity(path, null, null, false, null, null, Status.QUEUED, 0, 0L, null, 0,
        null, null, null, File(path).length(), null, 0L, 0, null)

    /** Android runs the services that the app started; here the test does, in order. */
    private fun runStartedServices() {
        val service = Robolectric.buildService(MediaUploadService::class.java).create()
        // nextStartedService returns null once the queue is empty, which ends the sequence. Start
        // ids run from 1, and services started during earlier commands are still picked up because
        // the sequence is read lazily.
        generateSequence { shadowOf(app).nextStartedService }.forEachIndexed { i, intent -> service.withIntent(intent).startCommand(0, i + 1) }
    }

    /**
     * Bytes are index mod 251, so the content is not constant; byte 251 wraps back to 0.
     */
    private fun file(name: String, size: Int) = File(app.filesDir, name).apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    private fun layout(view: android.view.View) {
        // EXACTLY specs force a 720x1280 size, whatever the parent.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
    }

    /**
     * Runs every main-looper task that is already due, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> waitFor(timeoutMs: Int = 20_000, value: () -> T?): T {
        // 20_000 / 25 gives 800 tries. Each try idles, checks and sleeps 25 ms, so a failure takes
        // at least the timeout in real time.
        repeat(timeoutMs / 25) {
            idle()
            // The first non-null value is returned, so boolean conditions must turn false into
            // null, as takeIf does.
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
