/*
 * Decides, per image request, whether the size may be loosened and whether a bitmap config is
 * allowed, reading request fields first and falling back to the shared defaults. The constructor
 * also picks bitmapPool from device state. It is a false constant when DeviceFlags.restricted is
 * set, a true constant on SDK levels other than 26 and 27, and the shared limited instance on 26
 * and 27.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import coil.size.Precision;
import coil.target.ImageViewTarget;

import kotlin.NoWhenBranchMatchedException;

public final class ImageRequestPolicy {

    public static final Bitmap.Config[] SUPPORTED_CONFIGS;

    static {
        new Exception();
        SUPPORTED_CONFIGS = new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16};
    }

    /**
     * Resolves the request's precision, falling back to the defaults. Exact precision gives false,
     * inexact gives true, automatic depends on the target view and the size.
     */
    public boolean isSizeValid(LoadRequest request, SizeSpec size) {
        ImageLoadRequest imageRequest = (ImageLoadRequest)request;
        Precision explicitPrecision = imageRequest.precision;
        Precision precision = explicitPrecision != null ? explicitPrecision : this.defaults.precision;
        switch (precision) {
            case EXACT:
                return false;
            case INEXACT:
                return true;
            case AUTOMATIC:
                // For AUTOMATIC, an ImageView target paired with a ViewSizeSpec whose a field is
                // that same view returns true. Otherwise the result is true only when the request
                // has no sizeSource and the size is an OriginalSizeSpec.
                RequestTarget target = imageRequest.target;
                if (target instanceof ViewRequestTarget) {
                    View view = ((ImageViewTarget)(ViewRequestTarget)target).b;
                    if (view instanceof ImageView && size instanceof ViewSizeSpec && ((coil.size.a)(ViewSizeSpec)size).a == view) {
                        return true;
                    }
                }
                return imageRequest.sizeSource == null && size instanceof OriginalSizeSpec;
            default:
                // Reached only for a Precision value other than the three handled above.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final RequestDefaults defaults;

    public final ParcelHelper bitmapPool;

    /** Only the hardware config can be refused: when disallowed, or when the attached view is not hardware accelerated. */
    public boolean isConfigAllowed(LoadRequest request, Bitmap.Config requestedConfig) {
        boolean bool = true;
        // Any config other than HARDWARE is allowed at once. bool starts true and turns false only
        // for a view target that is attached yet not hardware accelerated.
        boolean hardwareConfig = requestedConfig == Bitmap.Config.HARDWARE ? bool : false;
        if (!hardwareConfig) {
            return true;
        }
        ImageLoadRequest imageRequest = (ImageLoadRequest)request;
        // The request's allowHardware overrides the default, and when hardware is disallowed
        // HARDWARE gets false. A detached view is not checked for acceleration, so HARDWARE stays
        // allowed for it.
        if ((imageRequest.allowHardware != null ? imageRequest.allowHardware.booleanValue() : this.defaults.allowHardware)) {
            RequestTarget target = imageRequest.target;
            if (target instanceof ViewRequestTarget) {
                View view = ((ImageViewTarget)(ViewRequestTarget)target).b;
                if (view.isAttachedToWindow() && !view.isHardwareAccelerated()) {
                    bool = false;
                }
            }
            if (bool) {
                return true;
            }
        }
        return false;
    }

    public ImageRequestPolicy(RequestDefaults defaults) {

        super();
        this.defaults = defaults;
        int sdk = Build.VERSION.SDK_INT;
        ParcelHelper bitmapPool =
                DeviceFlags.restricted ? new ConstantParcelHelper(false)
                        : sdk != 26 && sdk != 27 ? new ConstantParcelHelper(true)
                        : LimitedParcelHelper.INSTANCE;
        this.bitmapPool = bitmapPool;
    }
}
