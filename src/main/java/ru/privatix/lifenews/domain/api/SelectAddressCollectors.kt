package ru.privatix.lifenews.domain.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.widget.EditText
import android.widget.ImageView
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.yandex.mapkit.mapview.MapView
import kotlinx.coroutines.flow.FlowCollector
import ru.privatix.lifenews.views.activities.SelectAddressActivity

/**
 * The address screen's flows: mode 0 passes the typed queries and mode 1 the map's stops to the view model;
 * mode 2 hands the accepted address back to the caller (extra "address") and closes the screen.
 */
class GeoEventCollector(private val activity: SelectAddressActivity, private val mode: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (mode) {
            0, 1 -> activity.viewModel.onEvent(value as AddressEvent)
            else -> {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("address", (value as AddressText).address))
                activity.finish()
            }
        }
    }
}

/** Keeps the device's last known position in AppSettings, then runs [onLocation]; no position, nothing. */
class LocationCompleteListener(private val onLocation: () -> Unit) : OnCompleteListener<Location> {
    override fun onComplete(task: Task<Location>) {
        val location = if (task.isSuccessful) task.result else null
        if (location != null) {
            AppSettings.lat = location.latitude.toString()
            AppSettings.lon = location.longitude.toString()
            onLocation()
        }
    }
}

/** The upload form's location field: SelectAddressActivity with the current text; the chosen address or null. */
class PickMediaContract : ActivityResultContract<String, String?>() {
    override fun createIntent(context: Context, input: String): Intent =
        Intent(context, SelectAddressActivity::class.java).putExtra("address", input)

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("address") else null
}

/** The theme that the screens apply ("dark" / "light"), as the device's night mode gives it. */
object ParcelHelper {
    @JvmField
    var emptyString: String = ""
}

class ActivitySelectAddressBinding(
    @JvmField val root: LinearLayout,
    @JvmField val acceptBtn: AppCompatTextView,
    @JvmField val addressInput: EditText,
    @JvmField val backButton: ImageView,
    @JvmField val clearTextBtn: ImageView,
    @JvmField val locationButton: ImageView,
    @JvmField val mapView: MapView,
    @JvmField val minusButton: ImageView,
    @JvmField val plusButton: ImageView,
    @JvmField val separator: View,
)
