/*
 * Lets the user pick an address on a map and passes the choice to AddressViewModel. The camera,
 * one placemark pin and an address text field are kept in step. Map gestures move the pin and feed
 * cameraFlow, typed text goes through InputTextWatcher, queryFlow and cameraFlow are debounced and
 * collected by GeoEventCollector, and the view model answers through stateFlow (rendered by
 * updateState) and addressFlow. centerPoint is the shared point that the pin, the camera moves and
 * the accept button all use, so onCreate must set it before any click or camera callback reads it.
 * MapKit is initialized in onCreate and started and stopped with the activity.
 */
package ru.privatix.lifenews.views.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewbinding.ViewBindings
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.logo.Alignment
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivitySelectAddressBinding
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.ErrorState
import ru.privatix.lifenews.domain.api.FocusBackgroundListener
import ru.privatix.lifenews.domain.api.GeoEventCollector
import ru.privatix.lifenews.domain.api.GeocodeQueryEvent
import ru.privatix.lifenews.domain.api.IdleState
import ru.privatix.lifenews.domain.api.LocationCompleteListener
import ru.privatix.lifenews.domain.api.LocationUpdateState
import ru.privatix.lifenews.domain.api.MapCenterEvent
import ru.privatix.lifenews.domain.api.ParcelHelper
import ru.privatix.lifenews.domain.api.PermissionRationale
import ru.privatix.lifenews.domain.api.PermissionRequester
import ru.privatix.lifenews.domain.api.PointZoomEvent
import ru.privatix.lifenews.domain.api.SuccessAddress
import ru.privatix.lifenews.domain.api.ViewState
import ru.privatix.lifenews.domain.api.onClick
import ru.privatix.lifenews.viewmodels.AddressViewModel

class SelectAddressActivity : AppCompatActivity(),
    CameraListener
{

    companion object
    {
        // Does nothing with a location when neither the GPS nor the network provider is enabled;
        // it calls onUnavailable and returns. Otherwise it asks the fused client for the last
        // known location and hands onLocation to LocationCompleteListener. onLocation takes no
        // argument, so callers read the position back from AppSettings.lat and lon.
        fun getCurrentLocation(ctx: SelectAddressActivity,
                               onLocation: () -> Unit,
                               onUnavailable: () -> Unit)
        {
            val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                onUnavailable()
                return
            }
            // This is a lateinit field set in onCreate, so calling this before onCreate throws
            // UninitializedPropertyAccessException.
            val client = ctx.fusedLocationProviderClient

            client.lastLocation.addOnCompleteListener(LocationCompleteListener(onLocation))
        }
    }

    // Built through a factory because AddressViewModel needs the Application. The viewModels
    // delegate keeps the same instance across configuration changes.
    val viewModel: AddressViewModel by viewModels { viewModelFactory { initializer { AddressViewModel(application) } } }

    lateinit var binding : ActivitySelectAddressBinding
    // Stays null until onCreate adds the placemark. Every use goes through ?. so callbacks that
    // arrive earlier leave the pin alone.
    var placemark : PlacemarkMapObject? = null

    // These shared flows have no replay and no buffer. With no active collector (the activity is
    // below STARTED), emit returns at once and the event is lost.
    val queryFlow = MutableSharedFlow<GeocodeQueryEvent>()
    val cameraFlow = MutableSharedFlow<PointZoomEvent>()


    // Used as the center whenever the saved AppSettings position is exactly 0.0, 0.0.
    val defaultPoint = Point(55.75222, 37.61556)
    lateinit var centerPoint : Point
    lateinit var fusedLocationProviderClient : FusedLocationProviderClient

    // Only the plus and minus buttons change zoom. tilt and azimuth are used only for the first
    // camera placement in onCreate, because moveCamera keeps the map's current azimuth and tilt.
    var zoom = 16.0f
    val tilt = 30.0f
    val azimuth = 150.0f

    // Held in a field so the same instance can be removed and re-added around programmatic setText
    // calls.
    val textWatcher = InputTextWatcher(this, 2)

    // A null point keeps the current centerPoint, so the zoom buttons zoom in place. A non-null
    // point first becomes the new centerPoint. The move is a smooth half-second animation.
    fun moveCamera(map : Map, point: Point?)
    {
        if (point != null)
            centerPoint = point
        map.move(
            CameraPosition(
                centerPoint,
                zoom,
                map.cameraPosition.azimuth,
                map.cameraPosition.tilt
            ),
            Animation(Animation.Type.SMOOTH, 0.5f),
            // A finished move puts the pin at the new center (CameraMoveCallback's role here).
            Map.CameraCallback { completed -> if (completed) placemark?.geometry = centerPoint }
        )
    }

    // Leaving with back reports RESULT_CANCELED, the same result as backButton.
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    // Returns early unless the move came from user gestures. Camera moves started by moveCamera or
    // map.move therefore neither move the pin here nor emit to cameraFlow. As a result, a move
    // caused by a view model result does not start a new lookup.
    override fun onCameraPositionChanged(
        map: Map,
        cameraPosition: CameraPosition,
        reason: CameraUpdateReason,
        finished: Boolean
    )
    {
        if (reason != CameraUpdateReason.GESTURES)
            return
        // centerPoint follows the gesture only once the placemark exists. During the drag the pin
        // sits at the camera target.
        placemark?.run {
            centerPoint = cameraPosition.target
            geometry = cameraPosition.target
        }


        // Emits once the gesture ends, inside a coroutine because emit suspends. The zoom is
        // truncated: for example, 15.8 becomes 15.
        if (finished)
        {
            lifecycleScope.launch {
                cameraFlow.emit(PointZoomEvent(cameraPosition.target, cameraPosition.zoom.toInt()))
            }
        }


    }

    // Night mode follows the system only when the theme setting is "system". The choice is stored
    // in ParcelHelper.emptyString, which onStart reads again.
    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        if (AppSettings.themeSetting == "system")
        {
            // For example, a uiMode whose night bits equal UI_MODE_NIGHT_YES gives "dark", which
            // turns night mode on two lines below.
            ParcelHelper.emptyString = if (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
                "dark"
            else
                "light"
            binding.mapView.mapWindow.map.isNightModeEnabled = ParcelHelper.emptyString == "dark"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapKit must be initialized before the layout that holds the MapView is inflated.
        MapKitFactory.initialize(this)
        val view = layoutInflater.inflate(R.layout.activity_select_address, null, false)

        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val acceptBtn = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.acceptBtn) ?: missingView(R.id.acceptBtn)
        val addressInput = ViewBindings.findChildViewById<EditText>(view, R.id.addressInput) ?: missingView(R.id.addressInput)
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.backButton) ?: missingView(R.id.backButton)
        val clearTextBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.clearTextBtn) ?: missingView(R.id.clearTextBtn)
        val locationButton = ViewBindings.findChildViewById<ImageView>(view, R.id.locationButton) ?: missingView(R.id.locationButton)
        val mapView = ViewBindings.findChildViewById<MapView>(view, R.id.map_view) ?: missingView(R.id.map_view)
        val minusButton = ViewBindings.findChildViewById<ImageView>(view, R.id.minusButton) ?: missingView(R.id.minusButton)
        val plusButton = ViewBindings.findChildViewById<ImageView>(view, R.id.plusButton) ?: missingView(R.id.plusButton)
        val separator = ViewBindings.findChildViewById<View>(view, R.id.separator) ?: missingView(R.id.separator)
        // The layout root must be a LinearLayout; otherwise this cast throws ClassCastException.
        val root = view as LinearLayout
        binding = ActivitySelectAddressBinding(
            root, acceptBtn, addressInput, backButton, clearTextBtn,
            locationButton, mapView, minusButton, plusButton, separator
        )

        setContentView(root)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // An optional "address" extra. When it is non-blank, the screen starts from that text
        // instead of from the saved point.
        val intentAddress = intent?.getStringExtra("address")

        binding.mapView.mapWindow.let { mapWindow ->
            mapWindow.map.logo.setAlignment(Alignment(HorizontalAlignment.LEFT, VerticalAlignment.BOTTOM))

            val lat = AppSettings.lat.toDouble()
            val lon = AppSettings.lon.toDouble()
            // A saved position of 0.0, 0.0 counts as none and falls back to defaultPoint.
            centerPoint = if (lat == 0.0 && lon == 0.0)
                defaultPoint
            else
                Point(lat, lon)

            // With a prefilled address the camera is not moved here. The view model is asked to
            // geocode the text near centerPoint, and updateState moves the camera if a
            // LocationUpdateState comes back.
            if (!intentAddress.isNullOrBlank())
            {
                binding.addressInput.setText(intentAddress)
                binding.clearTextBtn.visibility = View.VISIBLE
                binding.acceptBtn.isEnabled = true

                viewModel.onEvent(GeocodeQueryEvent(centerPoint, intentAddress))

            }
            else
            {
                // Without an address, the camera jumps at once to the start point with the fixed
                // azimuth and tilt. A lookup for that point at zoom 16 is then requested.
                mapWindow.map.move(CameraPosition(centerPoint, zoom, azimuth, tilt))
                viewModel.onEvent(PointZoomEvent(centerPoint, 16))
            }


            val placemarkMapObject = mapWindow.map.mapObjects.addPlacemark()
            placemarkMapObject.geometry = centerPoint
            val pinDrawable = ContextCompat.getDrawable(this, R.drawable.ic_map_pin)
            // The pin drawable is rasterized at its intrinsic size into an ARGB_8888 bitmap,
            // because the placemark icon is set from a bitmap-based ImageProvider.
            val pinBitmap = pinDrawable?.let { drawable ->
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also { bitmap ->
                    val canvas = Canvas(bitmap)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                }
            }
            placemarkMapObject.setIcon(ImageProvider.fromBitmap(pinBitmap))
            placemark = placemarkMapObject
            mapWindow.map.addCameraListener(this)

            binding.plusButton.onClick {
                val map = mapWindow.map
                // At or above the map's maxZoom, zoom is clamped and the camera is not moved.
                // Otherwise zoom rises by one and moveCamera re-centers: for example, 16 with a
                // max of 21 becomes 17.
                if (zoom >= map.cameraBounds.maxZoom)
                    zoom = map.cameraBounds.maxZoom
                else
                {
                    zoom += 1
                    moveCamera(map, null)
                }
            }

            binding.minusButton.onClick {
                val map = mapWindow.map
                // Mirror of the plus button. Zoom is clamped at minZoom and lowered by one
                // otherwise.
                if (zoom <= map.cameraBounds.minZoom)
                    zoom = map.cameraBounds.minZoom
                else
                {
                    zoom -= 1
                    moveCamera(map, null)
                }
            }
            binding.locationButton.onClick {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                // The request runs only when neither fine nor coarse location is granted, so
                // either permission alone goes straight to the else branch.
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                )
                {
                    val rationale = PermissionRationale()
                    rationale.permanentlyDeniedMessage = getString(R.string.error_some_permissions_denied_permanent)
                    rationale.deniedMessage = getString(R.string.error_some_permissions_denied)
                    // Both permissions are requested with the denial messages. The trailing block
                    // runs getCurrentLocation and moves the camera, but unlike the already-granted
                    // branch it sends no PointZoomEvent.
                    PermissionRequester.requestPermissions(
                        this,
                        *permissions.toList().toTypedArray(),
                        rationale = rationale
                    ){
                        getCurrentLocation(this, {
                            val map = mapWindow.map
                            moveCamera(map, Point(AppSettings.lat.toDouble(), AppSettings.lon.toDouble()))
                        }, {
                            // When no location provider is on, the system location settings screen
                            // is opened.
                            val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivity(settingsIntent)
                        })
                    }

                }
                else
                {
                    getCurrentLocation(this, {
                        val map = mapWindow.map
                        val point = Point(AppSettings.lat.toDouble(), AppSettings.lon.toDouble())
                        moveCamera(map, point)
                        // moveCamera has already stored the point in centerPoint, so the lookup
                        // uses the new position and the current zoom truncated to Int.
                        viewModel.onEvent(PointZoomEvent(centerPoint, zoom.toInt()))
                    }, {
                    val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(settingsIntent)
                    })
                }
            }

            // Accept sends only centerPoint. Producing the activity result is left to the view
            // model and the addressFlow collector.
            binding.acceptBtn.onClick {
                viewModel.onEvent(MapCenterEvent(centerPoint))
            }

            binding.backButton.onClick {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            // The watcher is detached while the field is emptied, so clearing does not reach
            // textWatcher. Afterwards the clear button is hidden and accept is disabled until a
            // new address arrives.
            binding.clearTextBtn.onClick {
                binding.addressInput.run {
                    removeTextChangedListener(textWatcher)
                    setText("")
                    addTextChangedListener(textWatcher)
                }
                binding.clearTextBtn.visibility = View.GONE
                binding.acceptBtn.isEnabled = false
            }

        }

        binding.addressInput.run {
            addTextChangedListener(textWatcher)
            // Focus changes on the field are handled by FocusBackgroundListener, which receives
            // the whole binding.
            onFocusChangeListener = FocusBackgroundListener(binding, this@SelectAddressActivity)
        }

        // Each of the four collectors runs only while the activity is at least STARTED. They are
        // cancelled in onStop and restarted on the next start.
        lifecycleScope.run {
            launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // A query passes only after two seconds with no newer query. For example,
                    // three edits half a second apart yield one event, two seconds after the last
                    // edit.
                    queryFlow.debounce(2_000)
                        .collect(GeoEventCollector(this@SelectAddressActivity, 0))
                }
            }
            launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Gesture ends are debounced for one second, so quick successive drags produce
                    // a single PointZoomEvent.
                    cameraFlow.debounce(1_000)
                        .collect(GeoEventCollector(this@SelectAddressActivity, 1))
                }
            }
            launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.stateFlow.collect { updateState(it) }

                }
            }
            launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.addressFlow.collect(GeoEventCollector(this@SelectAddressActivity, 2))

                }
            }

        }



    }


    // Renders view model states. IdleState and ErrorState only disable accept. SuccessAddress
    // fills the text and always enables accept. LocationUpdateState moves the camera and enables
    // accept only if the resulting text is non-empty.
    private fun updateState(state : ViewState)
    {
        when(state)
        {
            is IdleState -> {
                binding.acceptBtn.isEnabled = false
            }
            is ErrorState -> {
                binding.acceptBtn.isEnabled = false
            }
            is SuccessAddress -> {
                // The watcher is removed around setText so an address written by the view model is
                // not fed back as a new query. A null result shows as empty text.
                binding.addressInput.run {
                    removeTextChangedListener(textWatcher)
                    setText(state.result?:"")
                    addTextChangedListener(textWatcher)
                }
                binding.clearTextBtn.visibility =
                    if (binding.addressInput.text?.isNotEmpty() == true)
                        View.VISIBLE
                    else
                        View.GONE
                binding.acceptBtn.isEnabled = true
            }
            is LocationUpdateState -> {
                moveCamera(binding.mapView.mapWindow.map, state.point)
                // Same detach and reattach as above. The camera has already moved to state.point,
                // so centerPoint matches the address shown.
                binding.addressInput.run {
                    removeTextChangedListener(textWatcher)
                    setText(state.address?:"")
                    addTextChangedListener(textWatcher)
                }
                binding.acceptBtn.isEnabled = binding.addressInput.text?.isNotEmpty()?:false

            }
        }
    }


    // Only request code 54 is handled, and only the first grant result is checked. If it is
    // granted, the location button click runs again; otherwise a short toast is shown.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 54)
        {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                binding.locationButton.callOnClick()
            else
                Toast.makeText(this, getString(R.string.error_some_permissions_denied_short), Toast.LENGTH_SHORT).show()
        }

    }

    // MapKit and the MapView must be started together with the activity. Night mode is reapplied
    // from the stored value because configuration changes may have updated it while the activity
    // was stopped.
    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        binding.mapView.onStart()
        binding.mapView.mapWindow.map.isNightModeEnabled = ParcelHelper.emptyString == "dark"
    }

    // Stops MapKit and the MapView in step with onStart.
    override fun onStop() {
        super.onStop()
        MapKitFactory.getInstance().onStop()
        binding.mapView.onStop()
    }
}
