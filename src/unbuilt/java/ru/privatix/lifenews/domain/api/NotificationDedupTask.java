/*
 * Checks the local notification table for an id, logs when the id is already there, and hands the
 * yes/no answer to a callback. It runs as a task whose storage, id and callback are fixed at
 * construction.
 */
package ru.privatix.lifenews.domain.api;

import android.database.Cursor;

public final class NotificationDedupTask extends BaseRunnable {
    public final StorageHolder storage;
    public final String notificationId;
    public final ResultCallback callback;

    public NotificationDedupTask(StorageHolder storageHolder, String str, ResultCallback resultCallback) {
        super(0);
        this.storage = storageHolder;
        this.notificationId = str;
        this.callback = resultCallback;
    }

    // Reports whether a notification with this id is already stored.
    @Override
    public final void run() {
        super.run();
        StateHelper stateHelper = this.storage.database;
        // Selects only the id column, with the id bound as a parameter, because only whether a
        // matching row exists matters.
        Cursor cursor = stateHelper.query("notification", new String[]{"notification_id"}, "notification_id = ?", new String[]{this.notificationId}, null);
        // moveToFirst is true when at least one row matched. The cursor is closed before the
        // logging and the callback, so it is not held open while they run.
        boolean moveToFirst = cursor.moveToFirst();
        cursor.close();
        if (moveToFirst) {
            StringBuilder sb = new StringBuilder("Notification notValidOrDuplicated with id duplicated, duplicate FCM message received, skip processing of ");
            sb.append(this.notificationId);
            this.storage.logger.getClass();
            StateDelegate.log(sb.toString());
        }
        // The callback fires whether or not a duplicate was found, with true meaning the id is
        // already stored.
        this.callback.onResult(moveToFirst);
    }
}
