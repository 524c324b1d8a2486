package ru.privatix.lifenews.domain.onesignal

import android.content.Context

import androidx.annotation.Keep

import com.onesignal.OSNotificationReceivedEvent

import ru.privatix.lifenews.domain.api.AppSettings
import com.onesignal.OSMutableNotification as MutableNotification
import com.onesignal.OSNotification as Notification
import com.onesignal.OneSignal.OSRemoteNotificationReceivedHandler as NotificationReceivedListener

/**
 * Extension for the One Signal push service that handles received remote notifications
 */
@Keep
class OneSignalNotificationServiceExtension: NotificationReceivedListener {
    /**
     * Every path ends in exactly one call to complete(...). It receives the copy when pushes are
     * enabled and the event carries a notification, and null otherwise.
     */
    override fun remoteNotificationReceived(context: Context, notificationReceivedEvent: OSNotificationReceivedEvent) {

        //Check if settings is enable push notification
        val notification = if (AppSettings.pushEnable) {
            //If settings enabled we get notification data
            val data: Notification? = notificationReceivedEvent.notification?.run {
                //Creating a copy of the notification for display
                MutableNotification().apply {
                    this.lockScreenVisibility = 1

                    // Fields are assigned one by one from the source. A field not listed here
                    // keeps its MutableNotification default in the copy.
                    this.notificationExtender = this@run.notificationExtender

                    this.groupedNotifications = this@run.groupedNotifications

                    this.androidNotificationId = this@run.androidNotificationId

                    this.notificationId = this@run.notificationId

                    this.templateName = this@run.templateName

                    this.templateId = this@run.templateId

                    this.title = this@run.title

                    this.body = this@run.body

                    this.additionalData = this@run.additionalData

                    this.smallIcon = this@run.smallIcon

                    this.largeIcon = this@run.largeIcon

                    this.bigPicture = this@run.bigPicture

                    this.smallIconAccentColor = this@run.smallIconAccentColor

                    this.launchURL = this@run.launchURL

                    this.sound = this@run.sound

                    this.ledColor = this@run.ledColor

                    this.lockScreenVisibility = this@run.lockScreenVisibility

                    this.groupKey = this@run.groupKey

                    this.groupMessage = this@run.groupMessage

                    this.actionButtons = this@run.actionButtons

                    this.fromProjectNumber = this@run.fromProjectNumber

                    this.backgroundImageLayout = this@run.backgroundImageLayout

                    this.collapseId = this@run.collapseId

                    this.priority = this@run.priority

                    this.rawPayload = this@run.rawPayload

                    this.sentTime = this@run.sentTime

                    this.ttl = this@run.ttl
                }
            }

            // This is null when the event has no notification, so a missing payload ends the same way as
            // disabled pushes.
            data
        } else {
            //If settings disabled no notification is passed on
            null
        }

        //Complete push service for notification
        notificationReceivedEvent.complete(notification)
    }
}
