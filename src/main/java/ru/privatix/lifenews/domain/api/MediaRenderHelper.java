package ru.privatix.lifenews.domain.api;

import android.app.NotificationManager;
import android.graphics.RenderNode;
import android.media.MediaFormat;
import android.view.SurfaceControl;

/**
 * Static helpers for MediaFormat, RenderNode, NotificationManager and SurfaceControl calls
 */
public abstract class MediaRenderHelper
{

    /**
     * Calls {@link MediaFormat#getInteger(String, int)} with {@link MediaFormat#KEY_ENCODER_PADDING} as key
     */
    public static int getEncoderPadding(MediaFormat format) {
        // Returns 0 when the format has no padding key.
        return format.getInteger(MediaFormat.KEY_ENCODER_PADDING, 0);
    }

    /**
     * Calls {@link MediaFormat#getInteger(String, int)} with {@link MediaFormat#KEY_ROTATION} as key
     */
    public static int getRotationDegrees(MediaFormat format) {
        // An absent rotation key reads as 0 degrees.
        return format.getInteger(MediaFormat.KEY_ROTATION, 0);
    }

    /**
     * Creates a new {@link SurfaceControl.Transaction} object
     */
    public static SurfaceControl.Transaction createSurfaceTransaction() {
        // Each call returns a new transaction owned by the caller.
        return new SurfaceControl.Transaction();
    }

    /**
     * Sets the Google Play services package as notification delegate
     */
    public static void enableGmsNotificationDelegate(NotificationManager processor) {
        processor.setNotificationDelegate("com.google.android.gms");
    }

    /**
     *  Sets camera distance for RenderNode element
     */
    public static void setRenderNodeCameraDistance(RenderNode renderNode, float distance) {
        renderNode.setCameraDistance(distance);
    }

    /**
     *  Sets ambient shadow color for RenderNode element
     */
    public static void setRenderNodeAmbientShadowColor(RenderNode renderNode, int color) {
        renderNode.setAmbientShadowColor(color);
    }

    /**
     *  Get Sample Rate for audio data, -1 if absent
     */
    public static int getSampleRate(MediaFormat format) {
        // A default of -1 lets callers tell a missing sample rate apart from a real value.
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE, -1);
    }

    public static void clearNotificationDelegate(NotificationManager manager) {
        // Passing null removes any delegate set earlier.
        manager.setNotificationDelegate(null);
    }

    public static void setRenderNodeElevation(RenderNode renderNode, float elevation) {
        renderNode.setElevation(elevation);
    }

    public static int getEncoderDelay(MediaFormat format) {
        // Like padding, an absent delay reads as 0.
        return format.getInteger(MediaFormat.KEY_ENCODER_DELAY, 0);
    }

    public static void setRenderNodeRotationX(RenderNode element, float rotationX) {
        element.setRotationX(rotationX);
    }
}
