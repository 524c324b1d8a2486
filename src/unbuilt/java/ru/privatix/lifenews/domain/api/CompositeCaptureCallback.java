/*
 * Runs a list of capture actions one after another and forwards camera callbacks to the current
 * one only. The index starts at -1 and the constructor calls advance once, which selects the first
 * action and registers a step callback on it without starting it. onStart stores the host and
 * starts the current action; each later advance starts the next action with that stored host. With
 * a list of three, index goes 0, 1, 2, and the advance after that sets the state to
 * Integer.MAX_VALUE. An empty list has size-1 equal to -1, so it completes in the constructor and
 * nothing is forwarded.
 */
package ru.privatix.lifenews.domain.api;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.List;

public final class CompositeCaptureCallback extends CaptureAction {
    public final List callbacks;
    public int index = -1;

    public CompositeCaptureCallback(List list) {
        this.callbacks = list;
        advance();
    }

    @Override
    public final void onAbort(ActionHost actionHost) {
        int i = this.index;
        if (i >= 0) {
            ((CaptureAction) this.callbacks.get(i)).onAbort(actionHost);
        }
    }

    @Override
    public final void onCaptureCompleted(CaptureHost captureHost, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        int i = this.index;
        if (i >= 0) {
            ((CaptureAction) this.callbacks.get(i)).onCaptureCompleted(captureHost, captureRequest, totalCaptureResult);
        }
    }

    @Override
    public final void onCaptureProgressed(CaptureHost captureHost, CaptureRequest captureRequest, CaptureResult captureResult) {
        int i = this.index;
        if (i >= 0) {
            ((CaptureAction) this.callbacks.get(i)).onCaptureProgressed(captureHost, captureRequest, captureResult);
        }
    }

    @Override
    public final void onCaptureStarted(CaptureHost captureHost, CaptureRequest captureRequest) {
        // The base class sees the capture start before the current action does.
        super.onCaptureStarted(captureHost, captureRequest);
        int i = this.index;
        if (i >= 0) {
            ((CaptureAction) this.callbacks.get(i)).onCaptureStarted(captureHost, captureRequest);
        }
    }

    @Override
    public final void onStart(ActionHost actionHost) {
        // The host is kept so that later advance calls can start each following action.
        this.holder = actionHost;
        int i = this.index;
        if (i >= 0) {
            ((CaptureAction) this.callbacks.get(i)).onStart(actionHost);
        }
    }

    // Moves on to the next action, or completes once the last one has been reached.
    public final void advance() {
        int i = this.index;
        // True only on the call from the constructor, when no host exists yet to start the action
        // with.
        boolean z = i == -1;
        List list = this.callbacks;
        // Reaching the last index means every action has run, so the whole composite completes.
        if (i == list.size() - 1) {
            setState(Integer.MAX_VALUE);
            return;
        }
        int i2 = this.index + 1;
        this.index = i2;
        ((CaptureAction) list.get(i2)).addCallback(new ActionStepCallback(this, 1));
        if (!z) {
            ((CaptureAction) list.get(this.index)).onStart(holder);
        }
    }
}
