package ru.privatix.lifenews.domain.api;

import android.graphics.Bitmap;

/**
 * Transformation applied to a Bitmap; key() identifies the transformation.
 */
public interface BitmapTransform {

    Bitmap applyBitmapTransform(final BitmapReleaser releaser, final Bitmap toTransform,
            final BitmapOptions options);

    /**
     * Equal keys identify the same transformation.
     */
    String key();
}
