/*
 * Camera action that, when applied, stores the capture session and passes subclasses a metering
 * rectangle to apply through setMeteringRectangle.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;

public abstract class AutoMeteringBase extends CameraAction {
    public final boolean useMeteringRectangle = true;

    public abstract void setMeteringRectangle(CaptureSession captureSession, MeteringRectangle meteringRectangle);

    @Override
    public final void applyTo(CaptureSession captureSession) {
        this.session = captureSession;
        MeteringRectangle meteringRectangle = null;
        if (this.useMeteringRectangle) {
            // useMeteringRectangle is always true, so the rectangle is never null; it spans the
            // sensor's active array with weight 0, and new Rect() is the fallback given to
            // getOrDefault.
            meteringRectangle = new MeteringRectangle((Rect) getOrDefault(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect()), 0);
        }
        setMeteringRectangle(captureSession, meteringRectangle);
    }
}
