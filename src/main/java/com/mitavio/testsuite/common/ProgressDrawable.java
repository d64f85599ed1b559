/*
 * Draws a round-capped three-quarter arc whose start angle the animator moves through a full
 * circle once per second, redrawing on each frame until stopped. Ring holds everything draw reads
 * (paint, colours, colour index, radius, rotation), so callers tune the look through ring and
 * setStrokeWidth, then drive the spin with start and stop. The intrinsic size and the drawn radius
 * both follow ring.centerRadius and the stroke width.
 */
package com.mitavio.testsuite.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc, drawn as the upload button's icon while an upload runs.
 */
public class ProgressDrawable extends Drawable implements Animatable {
    public final Ring ring = new Ring();
    /**
     * Angles run from 0 to 360 and are used as the arc's start angle in degrees; with the linear
     * interpolator below, the turning speed is constant.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);

    /** The size comes from the caller's dimensions (ring.centerRadius, setStrokeWidth). */
    public ProgressDrawable(Context context) {
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            ring.rotation = (float) a.getAnimatedValue();
            // Without this the canvas would keep the old angle, since nothing else asks the
            // drawable to redraw.
            invalidateSelf();
        });
    }

    public void setStrokeWidth(float width) {
        ring.paint.setStrokeWidth(width);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Room for the radius plus a full stroke on each side: radius 10 and stroke 2 give round(2
        // × 12) = 24 pixels.
        return Math.round(2 * (ring.centerRadius + ring.paint.getStrokeWidth()));
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // A radius of 0 or less means fit the bounds: 48×40 bounds with stroke 4 give 40 / 2 − 4 =
        // 16.
        float r = ring.centerRadius > 0 ? ring.centerRadius
                : Math.min(b.width(), b.height()) / 2f - ring.paint.getStrokeWidth();
        RectF oval = new RectF(b.exactCenterX() - r, b.exactCenterY() - r,
                b.exactCenterX() + r, b.exactCenterY() + r);
        // colorIndex must lie within colors; with the default one-entry array only index 0 is
        // valid.
        ring.paint.setColor(ring.colors[ring.colorIndex]);
        // Three quarters of a circle, turned by the animation.
        canvas.drawArc(oval, ring.rotation, 270, false, ring.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        ring.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        // Cancelling leaves rotation at its last value, so the arc stays drawn at that angle.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /** The arc's look: its colours, the one in use and the radius of its centre line. */
    public static class Ring {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int[] colors = {Color.WHITE};
        public int colorIndex;
        public float centerRadius;
        public float rotation;

        Ring() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void setColors(int[] colors) {
            this.colors = colors;
        }

        public void setColorIndex(int index) {
            colorIndex = index;
        }
    }
}
