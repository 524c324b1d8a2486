package ru.privatix.lifenews.domain.api

import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** What happens when the user refuses a permission: the message shown (the permanent one when the system will not ask again), then onDenied. */
class PermissionRationale(val onDenied: () -> Unit = {}) {
    var deniedMessage: String? = null
    var permanentlyDeniedMessage: String? = null
}

/** Runs an action once all the given runtime permissions are granted, asking the user for the missing ones. */
object PermissionRequester {
    private val requests = AtomicInteger()

    fun requestPermissions(
        activity: ComponentActivity,
        vararg permissions: String,
        rationale: PermissionRationale = PermissionRationale(),
        onGranted: () -> Unit
    ) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "permissions-" + requests.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher.unregister()
            if (result.values.all { it }) {
                onGranted()
                return@register
            }
            // A refusal that the system will not ask about again is a permanent one.
            val permanently = result.any { (permission, granted) -> !granted && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) }
            val message = if (permanently) rationale.permanentlyDeniedMessage else rationale.deniedMessage
            if (!message.isNullOrEmpty()) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            rationale.onDenied()
        }
        launcher.launch(arrayOf(*permissions))
    }
}
