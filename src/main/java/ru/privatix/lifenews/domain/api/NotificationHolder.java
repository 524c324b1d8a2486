/*
 * Public mutable holder pairing a NotificationCompat builder with a ready flag.
 */
package ru.privatix.lifenews.domain.api;

import androidx.core.app.NotificationCompat;

public final class NotificationHolder {
    public NotificationCompat.Builder builder;
    public boolean ready;
}
