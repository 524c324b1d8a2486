/*
 * Camera view that ties together a GL renderer holder, a result callback and an optional overlay.
 * The constructor scans the overlay's children once and records whether any of them applies to
 * picture snapshots. release clears the callback before the base release runs. takeSnapshot wraps
 * a SnapshotTask in a DispatchRunnable and queues it onto the GLSurfaceView, so it runs on the GL
 * rendering thread.
 */
package ru.privatix.lifenews.domain.api;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.otaliastudios.cameraview.overlay.Overlay;

public class CameraPreviewView extends BaseCameraView {
    public CameraCallback callback;
    public final GlRendererHolder glHolder;
    public final OverlayView overlay;
    /**
     * Fixed at construction, so children added to or removed from the overlay later do not change
     * it.
     */
    public final boolean hasPictureSnapshotOverlay;
    public OverlayLayout frameHandler;
    public PictureHandler pictureHandler;

    public CameraPreviewView(
            CameraContext context,
            CameraAttributes attributes,
            GlRendererHolder glHolder,
            CameraCallback callback,
            OverlayView overlay) {
        super(context, attributes);
        this.glHolder = glHolder;
        this.callback = callback;
        this.overlay = overlay;
        boolean hasTarget = false;
        // With a null overlay the flag stays false.
        if (overlay != null) {
            // Looks for any overlay child that is drawn on picture snapshots.
            Overlay.Target target = Overlay.Target.PICTURE_SNAPSHOT;
            ViewGroup group = (OverlayContainer) overlay;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (((OverlayParams) group.getChildAt(i).getLayoutParams()).appliesTo(target)) {
                    hasTarget = true;
                    break;
                }
            }
        }
        hasPictureSnapshotOverlay = hasTarget;
    }

    @Override
    public void release() {
        this.callback = null;
        super.release();
    }

    @Override
    public void takeSnapshot() {
        SnapshotTask task = new SnapshotTask(this);
        // Assumes glHolder is a GlPreview whose view is a GLSurfaceView; any other type throws
        // ClassCastException here.
        PreviewBase preview = (GlPreview) glHolder;
        ((GLSurfaceView) preview.view).queueEvent(new DispatchRunnable(preview, task, 8));
    }

}
