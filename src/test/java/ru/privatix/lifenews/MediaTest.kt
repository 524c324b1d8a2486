/*
 * Robolectric tests for the camera screens, live streaming, address search and the avatar, run
 * against the shared backend and a local geosearch server. @Config installs DeviceGeocoder as the
 * shadow of Geocoder, so reverse geocoding on the device returns whatever line a test sets, while
 * searches by name go to Geo.server. @Before clears the task state kept in CoroutineScopes, grants
 * the camera, audio and media permissions, resets both servers and signs one user in. Some tests
 * drive view models directly and poll their state with waitFor, whose timeout can be raised for
 * polling that takes several seconds.
 */
package ru.privatix.lifenews

import android.app.Activity
import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.view.Surface
import android.view.View
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.putEnum
import ru.privatix.lifenews.views.activities.AvatarActivity
import ru.privatix.lifenews.views.activities.MediaActivity
import ru.privatix.lifenews.views.activities.ProfileActivity
import ru.privatix.lifenews.views.activities.StreamingActivity
import ru.privatix.lifenews.views.activities.UploadActivity
import ru.privatix.lifenews.views.fragments.CameraFragment
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import geosearch.GeoSearchServer
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import com.yandex.mapkit.geometry.Point
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.CoroutineScopes
import ru.privatix.lifenews.domain.api.ProductItem
import com.otaliastudios.cameraview.controls.Mode
import ru.privatix.lifenews.views.activities.MainActivity
import ru.privatix.lifenews.domain.api.ErrorState
import ru.privatix.lifenews.domain.api.GeocodeQueryEvent
import ru.privatix.lifenews.domain.api.LocationUpdateState
import ru.privatix.lifenews.domain.api.PointZoomEvent
import ru.privatix.lifenews.models.MaterialModel
import ru.privatix.lifenews.viewmodels.AddressViewModel
import ru.privatix.lifenews.viewmodels.CheckStreamStatus
import ru.privatix.lifenews.viewmodels.StreamingViewModel
import ru.privatix.lifenews.views.activities.SelectAddressActivity

/** Taking a photo, a live stream, picking an address, changing the avatar. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class MediaTest {
    private val server = Backend.server

    @get:org.junit.Rule
    val screens = ClosesScreens()
    /**
     * Reading Geo.server here starts the search server and sets its address property when the test
     * instance is created, before any screen or view model is built.
     */
    private val geo = Geo.server

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun signIn() {
        // No task is being answered (the task screens keep the last one's prices and id).
        CoroutineScopes.products = null
        CoroutineScopes.taskId = null
        // Granted up front so the camera and media screens run with these permissions already
        // held.
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        server.reset()
        geo.reset()
        server.addUser("u1", name = "Иван")
        AppSettings.apiToken = server.tokenFor("u1")
        AppSettings.introFinish = true
    }

    @Test
    fun addressIsFoundByItsNameAndAcceptedIntoTheUploadForm() {
        geo.addPlace("Красная площадь, 1", 55.7539, 37.6208)
        geo.addPlace("Тверская улица, 7", 55.7575, 37.6130)
        // Every point the device geocoder is asked about gets this line, which differs from the
        // search server's place names.
        DeviceGeocoder.addressLine = "Москва, Тверская улица, 7"
        val upload = Robolectric.buildActivity(UploadActivity::class.java,
            Intent(context, UploadActivity::class.java).putExtra("param13media", photo().path)).setup().get()
        // Tapping the location field must start SelectAddressActivity for a result.
        upload.contentUploadBinding.etLocation.performClick()
        val pick = shadowOf(upload).nextStartedActivityForResult
        assertEquals(SelectAddressActivity::class.java.name, pick.intent.component!!.className)

        val screen = Robolectric.buildActivity(SelectAddressActivity::class.java, pick.intent).setup().get()
        // What lies at the stored (here: default) center is shown first.
        waitFor { screen.binding.addressInput.text.toString().takeIf { it == "Красная площадь, 1" } }
        screen.binding.addressInput.setText("тверская 7")
        // Advances the main looper's clock by two seconds, running tasks posted with delays up to
        // that, before the found name is awaited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitFor { screen.binding.addressInput.text.toString().takeIf { it == "Тверская улица, 7" } }
        // The map must be centred on the found place's latitude, 55.7575, within 1e-9.
        assertEquals(55.7575, screen.binding.mapView.mapWindow.map.cameraPosition.target.latitude, 1e-9)

        screen.binding.acceptBtn.performClick()
        waitFor { screen.takeIf { it.isFinishing } }
        // Robolectric does not deliver results between separately built activities, so the
        // picker's result code and intent are handed to the upload form by hand.
        shadowOf(upload).receiveResult(pick.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The form is expected to show the device geocoder's line rather than the search server's
        // name, so the accepted address comes from reverse geocoding.
        assertEquals("Москва, Тверская улица, 7", upload.contentUploadBinding.etLocation.text.toString())
    }

    @Test
    fun photoTakenWithTheCameraOpensTheUploadForm() {
        val media = Robolectric.buildActivity(MediaActivity::class.java, mediaIntent(MediaType.PHOTO)).setup().get()
        // The camera fragment is awaited until its view exists, because its controls are reached
        // through its binding.
        val camera = waitFor { media.supportFragmentManager.fragments.filterIsInstance<CameraFragment>().firstOrNull()?.takeIf { it.view != null } }
        media.touch(camera.binding.includedCameraBottomControls.ivBtnFlash)
        // One touch on the flash button is expected to switch the flash ON.
        assertEquals(CameraFragment.FLASH.ON, camera.flashMode)
        media.touch(camera.binding.includedCameraBottomControls.ivBtnTakePicture)

        // Taking the picture starts the upload form asynchronously, so the started intent is
        // polled. Its param13media extra is the saved file's path, whose first two bytes are
        // compared with fixed values.
        val upload = waitFor { shadowOf(media).nextStartedActivity }
        assertEquals(UploadActivity::class.java.name, upload.component!!.className)
        val path = upload.getStringExtra("param13media")!!
        assertTrue(path.endsWith(".jpg"))
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), File(path).readBytes().take(2))
    }

    @Test
    fun liveStreamRunsUntilStoppedAndShowsItsStatistics() {
        // Landscape rotation, so that the shutter starts a stream instead of asking to turn the
        // device, as it does in the portrait test below.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
        val media = Robolectric.buildActivity(MediaActivity::class.java, mediaIntent(MediaType.LIVE)).setup().get()
        val camera = waitFor { media.supportFragmentManager.fragments.filterIsInstance<CameraFragment>().firstOrNull()?.takeIf { it.mediaType == MediaType.LIVE } }
        media.touch(camera.binding.includedCameraBottomControls.ivBtnTakePicture)
        val started = shadowOf(media).nextStartedActivity
        assertEquals(StreamingActivity::class.java.name, started.component!!.className)

        // Once the streaming screen shows it is on air, the server must hold exactly one material
        // of type stream, and the publisher must use that material's streaming URL.
        val screen = Robolectric.buildActivity(StreamingActivity::class.java, started).setup()
        val streaming = screen.get()
        waitFor { streaming.binding.tvStatus.text.toString().takeIf { it == "В эфире" } }
        val stream = server.materials("u1").single()
        assertEquals("stream", stream.mediaType)
        assertEquals(stream.streamingUrl, streaming.streamController!!.publisher.url)
        // Device metadata with a model entry reaches the server later, so it is awaited.
        waitFor { server.materials("u1").single().metadata?.get("model") }

        // Stopping asks for confirmation. After confirming, publishing must stop and the
        // statistics panel must show a duration of two digits, a colon and two digits.
        streaming.binding.btnStop.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(streaming.streamController!!.publisher.isPublishing)
        assertEquals(View.VISIBLE, streaming.streamingStatisticsBinding.frStreamStatistic.visibility)
        assertTrue(streaming.streamingStatisticsBinding.tvDuration.text.matches(Regex("\\d\\d:\\d\\d")))
        // Takes the screen through its destroy callbacks before the test ends.
        screen.destroy()
    }

    @Test
    fun rotatedLiveStreamGoesOnWithItsOneStream() {
        val screen = Robolectric.buildActivity(StreamingActivity::class.java).setup()
        waitFor { screen.get().binding.tvStatus.text.toString().takeIf { it == "В эфире" } }
        // Recreating mimics a configuration change. After a one-second wait the new instance must
        // still publish to the stream's URL, and single() fails if a second stream was created.
        screen.recreate()
        Thread.sleep(1000)
        idle()
        val publisher = screen.get().streamController!!.publisher
        assertEquals(server.materials("u1").single().streamingUrl to true, publisher.url to publisher.isPublishing)
    }

    @Test
    fun avatarTakenWithTheCameraBecomesTheProfilePhoto() {
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Tapping the avatar starts AvatarActivity for a result, which is forwarded by hand as in
        // the address test. The uploaded picture's URL is then awaited on the server and in the
        // local profile.
        profile.contentBinding.ivAvatar.performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(AvatarActivity::class.java.name, pick.intent.component!!.className)

        val avatar = Robolectric.buildActivity(AvatarActivity::class.java, pick.intent).setup().get()
        val camera = waitFor { avatar.supportFragmentManager.fragments.filterIsInstance<CameraFragment>().firstOrNull()?.takeIf { it.view != null } }
        avatar.touch(camera.binding.includedCameraBottomControls.ivBtnTakePicture)
        waitFor { avatar.takeIf { it.isFinishing } }
        shadowOf(profile).receiveResult(pick.intent, shadowOf(avatar).resultCode, shadowOf(avatar).resultIntent)

        val url = waitFor { server.user("u1")!!.avatar }
        assertTrue(url.endsWith(".jpg"))
        waitFor { AppSettings.userProfileModel?.avatar?.takeIf { it == url } }
    }

    @Test
    fun addressSearchThatFindsNothingOrFailsShowsAnError() {
        geo.addPlace("Тверская улица, 7", 55.7575, 37.6130)
        val viewModel = AddressViewModel(ApplicationProvider.getApplicationContext())
        // This point lies within one degree of the place at 55.7575, 37.6130: the differences are
        // about 0.005 and 0.003 degrees.
        val moscow = Point(55.75222, 37.61556)
        // Far from the only place: the reverse lookup finds nothing there.
        viewModel.onEvent(PointZoomEvent(Point(59.9386, 30.3141), 16))
        assertEquals("", (waitFor { viewModel.stateFlow.value as? ErrorState }).message)
        // A name that lies outside the searched area (one degree around the center) is not found.
        viewModel.onEvent(GeocodeQueryEvent(Point(59.9386, 30.3141), "Тверская"))
        assertEquals("", (waitFor { viewModel.stateFlow.value as? ErrorState }).message)
        viewModel.onEvent(GeocodeQueryEvent(moscow, "Тверская"))
        // Near the center the search returns the place's full name in a LocationUpdateState.
        assertEquals("Тверская улица, 7", waitFor { viewModel.stateFlow.value as? LocationUpdateState }.address)
        // The search server refuses a blank query: its error is reported.
        viewModel.onEvent(GeocodeQueryEvent(moscow, " "))
        assertTrue(waitFor { viewModel.stateFlow.value as? ErrorState }.message.startsWith("RemoteError(400"))
    }

    @Test
    fun streamStatusIsPolledUntilTheStreamIsRejected() {
        // A fresh view model must report INACTIVE once its queued start-up work has run.
        val viewModel = StreamingViewModel()
        idle()
        assertEquals(CheckStreamStatus.INACTIVE, viewModel.streamStatus.value)
        // Requesting a URL for a stream-type material creates a stream whose RTMP address ends
        // with the new material's id.
        viewModel.getStreamingUrl(MaterialModel().apply { mediaType = "stream" })
        val stream = waitFor { viewModel.streamingUrl.value }
        assertEquals("rtmp://127.0.0.1/live/${stream.id}", stream.streamingUrl)
        // checkStreamJob keeps following the material's status on the server; each change is
        // awaited for up to 6000 ms, that is 240 tries of waitFor.
        viewModel.checkStreamJob(stream.id!!)
        waitFor { viewModel.streamStatus.value?.takeIf { it == CheckStreamStatus.ACTIVE } }
        // An interruption keeps the polling going: the stream can come back.
        server.setMaterialStatus(stream.id!!, "created", mediaStatus = "interrupted")
        waitFor(timeoutMs = 6000) { viewModel.streamStatus.value?.takeIf { it == CheckStreamStatus.INTERRUPTED } }
        server.setMaterialStatus(stream.id!!, "created", mediaStatus = "live")
        waitFor(timeoutMs = 6000) { viewModel.streamStatus.value?.takeIf { it == CheckStreamStatus.ACTIVE } }
        server.setMaterialStatus(stream.id!!, "rejected")
        waitFor(timeoutMs = 6000) { viewModel.streamStatus.value?.takeIf { it == CheckStreamStatus.REJECTED } }
    }

    @Test
    fun liveModeShowsTheTaskRewardAndAsksToTurnTheDeviceFirst() {
        // A task paying 500 for a live stream, which the camera must show as its reward.
        CoroutineScopes.products = listOf(ProductItem(MediaType.LIVE, "Трансляция", 500))
        val media = Robolectric.buildActivity(MediaActivity::class.java, mediaIntent(MediaType.LIVE)).setup().get()
        val camera = waitFor { media.supportFragmentManager.fragments.filterIsInstance<CameraFragment>().firstOrNull()?.takeIf { it.mediaType == MediaType.LIVE } }
        val reward = camera.binding.includedCameraButtonControls.tvRewardText
        assertEquals("+500 ₽ за материал" to View.VISIBLE, reward.text.toString() to reward.visibility)

        // In portrait the shutter only asks to turn the device; no stream starts.
        camera.binding.includedCameraBottomControls.ivBtnTakePicture.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(null, shadowOf(media).nextStartedActivity)
        // Confirming the dialog closes it and leaves the camera in video mode.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(Mode.VIDEO, camera.binding.camera.mode)
    }

    @Test
    fun streamRejectedByTheEditorsStopsAndGoesHome() {
        val screen = Robolectric.buildActivity(StreamingActivity::class.java).setup()
        val streaming = screen.get()
        waitFor { streaming.binding.tvStatus.text.toString().takeIf { it == "В эфире" } }
        // Rejecting the stream on the server must bring up a dialog on the running screen;
        // confirming it must stop publishing, start MainActivity and finish the stream screen.
        server.setMaterialStatus(server.materials("u1").single().id, "rejected")
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(streaming.streamController!!.publisher.isPublishing)
        assertEquals(MainActivity::class.java.name, shadowOf(streaming).nextStartedActivity.component!!.className)
        assertTrue(streaming.isFinishing)
        screen.destroy()
    }

    /**
     * The media type is stored with putEnum under param1media, the key the other tests read back
     * as an int ordinal.
     */
    private fun mediaIntent(type: MediaType) =
        Intent(context, MediaActivity::class.java).putExtras(Bundle().apply { putEnum("param1media", type) })

    /**
     * Writes the JPEG array to photo.jpg in the app's files directory and returns that file.
     */
    private fun photo() = File(context.filesDir, "photo.jpg").apply { writeBytes(JPEG) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Makes timeoutMs / 25 tries, 400 for the default 10000 and 240 for 6000. Each try idles the
     * main looper and returns the first non-null value, and each miss sleeps 25 ms, so the real
     * wait is at least the timeout.
     */
    private fun <T> waitFor(timeoutMs: Int = 10000, value: () -> T?): T {
        repeat(timeoutMs / 25) {
            idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}

/** A tiny JPEG's bytes. */
private val JPEG = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())

/** The geosearch server replacement on a free localhost port; the map search's address points at it. */
object Geo {
    val server: GeoSearchServer by lazy {
        // start() picks the port. At first access the server's URL is written to the system
        // property, and lazy makes every later access reuse the same running server.
        GeoSearchServer.start().also { System.setProperty("lifenews.geosearch.url", it.url) }
    }
}

/** The device's geocoder (a platform service): every point has the address line set here. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    companion object {
        /**
         * Static state shared by every test in the process; in these tests only the address test
         * sets it.
         */
        var addressLine = ""
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.getDefault()).apply { setAddressLine(0, addressLine); this.latitude = latitude; this.longitude = longitude })
}
