/*
 * Runs one of two static MultiInstanceInvalidationClient routines on the stored client, picked by
 * mode: 0 calls a and any other value calls b. It keeps no other state, so each run repeats the
 * same call.
 */
package ru.privatix.lifenews.domain.api;

import androidx.room.MultiInstanceInvalidationClient;

public final class InvalidationRunnable implements Runnable {
    public final int mode;
    public final MultiInstanceInvalidationClient client;


    public InvalidationRunnable(MultiInstanceInvalidationClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MultiInstanceInvalidationClient client = this.client;
        switch (mode) {
            case 0:
                MultiInstanceInvalidationClient.a(client);
                return;
            default:
                MultiInstanceInvalidationClient.b(client);
        }
    }
}
