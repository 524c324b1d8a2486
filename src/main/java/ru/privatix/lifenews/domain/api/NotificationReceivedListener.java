/*
 * Declares a callback for a received OneSignal notification, passed along with a Context.
 */
package ru.privatix.lifenews.domain.api;

import android.content.Context;

public interface NotificationReceivedListener {
    void remoteNotificationReceived(Context context, com.onesignal.OSNotificationReceivedEvent notification);
}
