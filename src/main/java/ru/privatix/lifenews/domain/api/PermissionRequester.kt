package ru.privatix.lifenews.domain.api

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** What happens when the user refuses a permission. */
class PermissionRationale(val onDenied: () -> Unit = {})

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
        activity.activityResultRegistry.register(
            "permissions-" + requests.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> if (result.values.all { it }) onGranted() else rationale.onDenied() }
            .launch(arrayOf(*permissions))
    }
}
