// Stand-in for the OneSignal push SDK (not served by the registry): the received-push hand-off of its
// version 4 API. A push that arrives goes to the app's service extension (named in the manifest meta-data
// "com.onesignal.NotificationServiceExtension"), which completes the event with the notification to show,
// or with null to show nothing; a completed notification is posted through the NotificationManager.
package com.onesignal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import org.json.JSONObject

object OneSignal {
    interface OSRemoteNotificationReceivedHandler {
        fun remoteNotificationReceived(context: Context, notificationReceivedEvent: OSNotificationReceivedEvent)
    }

    /** A push from the service: handed to the app's extension if it names one, else shown as it is. */
    fun notificationReceived(context: Context, notification: OSNotification) {
        val event = OSNotificationReceivedEvent(context, notification)
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val name = info.metaData?.getString("com.onesignal.NotificationServiceExtension")
        if (name == null) event.complete(notification)
        else (Class.forName(name).getDeclaredConstructor().newInstance() as OSRemoteNotificationReceivedHandler)
            .remoteNotificationReceived(context, event)
    }
}

class OSNotificationReceivedEvent(private val context: Context, val notification: OSNotification?) {
    /** Shows [notification], or nothing when it is null. */
    fun complete(notification: OSNotification?) {
        if (notification == null) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.createNotificationChannel(NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT))
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setPriority(notification.priority)
            .setVisibility(notification.lockScreenVisibility)
        notification.notificationExtender?.let { builder.extend(it) }
        NotificationManagerCompat.from(context).notify(notification.androidNotificationId, builder.build())
    }

    private companion object {
        const val CHANNEL = "onesignal_default"
    }
}

open class OSNotification {
    var notificationExtender: NotificationCompat.Extender? = null
    var groupedNotifications: List<OSNotification>? = null
    var androidNotificationId: Int = 0
    var notificationId: String? = null
    var templateName: String? = null
    var templateId: String? = null
    var title: String? = null
    var body: String? = null
    var additionalData: JSONObject? = null
    var smallIcon: String? = null
    var largeIcon: String? = null
    var bigPicture: String? = null
    var smallIconAccentColor: String? = null
    var launchURL: String? = null
    var sound: String? = null
    var ledColor: String? = null
    var lockScreenVisibility: Int = 1
    var groupKey: String? = null
    var groupMessage: String? = null
    var actionButtons: List<Any>? = null
    var fromProjectNumber: String? = null
    var backgroundImageLayout: Any? = null
    var collapseId: String? = null
    var priority: Int = 0
    var rawPayload: String? = null
    var sentTime: Long = 0
    var ttl: Int = 0
}

/** A notification the extension may change before it is shown. */
class OSMutableNotification : OSNotification()
