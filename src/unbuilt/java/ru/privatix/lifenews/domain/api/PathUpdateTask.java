/*
 * Runnable that applies value to a PreviewController's pending request and, when applyValue
 * returns true, applies the pending state and optionally notifies.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.PointF;

public final class PathUpdateTask implements Runnable {
    public final PreviewController owner;
    public final float value;
    public final boolean notify;
    public final float scale;
    public final PointF[] message;

    public PathUpdateTask(PreviewController owner, float value, boolean notify, float scale, PointF[] message) {
        this.owner = owner;
        this.value = value;
        this.notify = notify;
        this.scale = scale;
        this.message = message;
    }

    @Override
    public final void run() {
        PreviewController controller = this.owner;
        if (controller.applyValue(controller.pendingRequest, this.value)) {
            controller.applyPending();
            if (this.notify) {
                // Notification happens only when notify is set; the callback is cast to
                // AuthProvider, so another callback type throws ClassCastException, and it
                // receives scale and the point array.
                ControllerCallback callback = controller.callback;
                float scale = this.scale;
                ((AuthProvider) callback).dispatchValueChanged(scale, this.message);
            }
        }
    }
}
