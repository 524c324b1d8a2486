/*
 * Draws a red rounded badge with a centred white bold count that hangs over the top-right corner
 * of the drawable's bounds. The constructor sizes text, padding and corner radius from the host
 * activity and sets up the two paints. setCount turns a number into badge text and a visibility
 * flag, then asks for a redraw. draw measures that text and lays the pill out around it. Nothing
 * is drawn until setCount receives a positive value, because visible starts out false.
 */
package ru.privatix.lifenews.domain.api;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import ru.privatix.lifenews.utils.extensions.AppExtensionsKt;

public final class BadgeDrawable extends Drawable {
    public final Paint backgroundPaint;
    public final Paint textPaint;
    /**
     * Current badge label. It is empty until setCount runs, and for any positive count it is at
     * most three characters long.
     */
    public String text;
    /**
     * Gates draw. It becomes true only when setCount receives a count above zero.
     */
    public boolean visible;
    public final int textSize;
    public final int padding;
    public final int cornerRadius;

    public BadgeDrawable(AppCompatActivity host) {

        Paint backgroundPaint = new Paint();
        this.backgroundPaint = backgroundPaint;
        Paint textPaint = new Paint();
        this.textPaint = textPaint;
        new Rect();
        this.text = "";
        int textSize = AppExtensionsKt.dpToPx(12, host);
        this.textSize = textSize;
        this.padding = AppExtensionsKt.dpToPx(1, host);
        this.cornerRadius = AppExtensionsKt.dpToPxF(host, 9.5F);
        backgroundPaint.setColor(Color.parseColor("#FF2228"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    public final void setCount(int count) {
        // Negative counts are treated as zero, which hides the badge.
        int clamped = count < 0 ? 0 : count;
        // For example, 7 shows "7", 99 shows "99", and both 100 and 250 show "99+".
        this.text = (clamped < 100 ? String.valueOf(count) : "99+");
        this.visible = !(clamped == 0);
        // Requests a redraw so the new text, or the hidden state, appears.
        this.invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (!this.visible) return;
        int radius = this.cornerRadius;
        // The pill height is twice the corner radius, so its two ends are full semicircles.
        float height = ((float) radius) * 2f;
        Paint paint = this.textPaint;
        int pad = this.padding;
        // Width is the text width plus eight padding units, but never less than the height, so a
        // narrow label produces a circle.
        float width = RangesKt.coerceAtLeast(paint.measureText(this.text) + ((float) (8 * pad)), height);

        // The right edge sits nine padding units past the bounds' right edge and the top sits
        // seven units above the bounds' top, so the badge overhangs that corner.
        float xR = ((float) (9 * pad) + this.getBounds().right);
        float topR = (-7 * pad + this.getBounds().top);
        RectF rect = new RectF(xR - width, topR, xR, topR + height);

        PointF center = new PointF(xR - width / (float) 2, topR + height / (float) 2);
        canvas.drawRoundRect(rect, radius, radius, this.backgroundPaint);
        // textPaint centre-aligns the text, so x is the pill centre. The baseline is moved down by
        // half the text size and then up by two padding units so the text sits near mid-height.
        canvas.drawText(this.text, center.x, center.y + (float) (this.textSize / 2) - (float) (2 * pad), this.textPaint);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
