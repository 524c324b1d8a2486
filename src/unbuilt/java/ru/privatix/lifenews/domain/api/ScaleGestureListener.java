/*
 * Turns pinch-scale events into values set on a ZoomState.
 */
package ru.privatix.lifenews.domain.api;

import android.view.ScaleGestureDetector;

public final class ScaleGestureListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final ZoomState target;

    public ScaleGestureListener(ZoomState target) {
        super();
        this.target = target;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        target.scaling = true;
        // The offset from 1 is doubled: factor 1.1 gives 0.2 and 0.95 gives -0.1; returning true
        // tells the detector the event was handled.
        target.scaleDelta = (detector.getScaleFactor() - 1.0f) * 2;
        return true;
    }
}
