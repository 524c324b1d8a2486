/*
 * Draws a bitmap into a pooled bitmap clipped to a rounded rectangle, using one radius for all
 * four corners. For a concrete size, the output is sized by fitting the input with fill scaling;
 * for the original size, the input's dimensions are kept. The input is centred through a shader
 * translation and drawn through a rounded path. It is then released to the pool, so callers must
 * not use the input afterwards. key encodes the class name and radii, so transforms with equal
 * radii give equal keys.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import coil.size.Scale;

import kotlin.NoWhenBranchMatchedException;

public final class RoundedCornersTransform implements BitmapTransform {
    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomLeftRadius;
    public final float bottomRightRadius;

    public RoundedCornersTransform(float radius) {
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
        // All four radii come from the same argument, so this test reduces to radius >= 0. A NaN
        // radius also fails the test and is rejected.
        if (!(radius >= 0 && radius >= 0 && radius >= 0 && radius >= 0)) {
            throw new IllegalArgumentException("All radii must be >= 0.".toString());
        }
    }

    @Override
    public final String key() {
        // For radius 8, the key is the class name followed by -8.0,8.0,8.0,8.0.
        return RoundedCornersTransform.class.getName() + "-" + topLeftRadius + "," + topRightRadius + ","
                + bottomLeftRadius + "," + bottomRightRadius;
    }

    @Override
    public final Bitmap applyBitmapTransform(BitmapReleaser pool, Bitmap inBitmap, final BitmapOptions scale) {
        int width;
        int height;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (scale instanceof ImageSize) {
            int drawableWidth = inBitmap.getWidth();
            int drawableHeight = inBitmap.getHeight();
            int viewWidth = ((ImageSize) scale).width;
            int viewHeight = ((ImageSize) scale).height;
            Scale scalee = Scale.FILL;

            // The output size is the requested size divided by this multiplier, rounded to whole
            // pixels.
            double multiplier = DecodeMath.computeSizeMultiplier(
                    drawableWidth, drawableHeight, viewWidth, viewHeight,
                    scalee
            );
            width = KotlinRuntime.roundToInt(
                    viewWidth / multiplier
            );
            height = KotlinRuntime.roundToInt(
                    viewHeight / multiplier
            );
        } else if (scale instanceof OriginalImageSize) {
            width = inBitmap.getWidth();
            height = inBitmap.getHeight();
        } else {
            // Any other size type is rejected rather than given a default.
            throw new NoWhenBranchMatchedException();
        }


        Bitmap.Config config = CommonUtils.getSafeConfig(inBitmap);
        BitmapPoolImpl realPool = (BitmapPoolImpl) pool;
        // The output comes from the pool in the input's config. It is cleared to transparent
        // before drawing, so the area outside the rounded corners stays empty.
        Bitmap toReuse = realPool.acquire(width, height, config);

        Canvas canvas = new Canvas(toReuse);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Matrix matrix = new Matrix();
        // Centres the input in the output: a 100x100 input in an 80x60 output is shifted by (-10,
        // -20).
        matrix.setTranslate((width - inBitmap.getWidth()) / 2f, (height - inBitmap.getHeight()) / 2f);


        // CLAMP repeats the edge pixels wherever the output extends beyond the input.
        BitmapShader shader = new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        // Path.addRoundRect takes x,y radius pairs clockwise from the top-left corner, so
        // bottom-right comes before bottom-left.
        float[] radii = new float[8];
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;

        // Covers the whole output bitmap, which is width by height.
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // The input goes back to the pool once it has been drawn; only the returned bitmap stays
        // with the caller.
        realPool.release(inBitmap);
        return toReuse;
    }
}
