package ru.privatix.lifenews.domain.api;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapLruCache extends LruCache {
    @Override
    public final int sizeOf(Object obj, Object obj2) {
        String key = (String) obj;
        Bitmap value = (Bitmap) obj2;
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Size in kilobytes
        return (value.getRowBytes() * value.getHeight()) / 1024;
    }

    /**
     * maxSize is the capacity in kilobytes, matching sizeOf; e.g. a 100x100 ARGB_8888 bitmap counts as
     * 39.
     */
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
