/*
 * Holds the corner radii, bounds, paths, paint and transfer mode used to give a view rounded
 * corners and a border. init must run first: it allocates the arrays, rectangles and paths and
 * reads the radius attributes. setSize then sizes the bounds and, in uniform mode, derives the
 * radii from the size. updateRadii copies the four corner fields into the two eight-value arrays,
 * so it must run again after any corner or strokeWidth changes.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mitavio.testsuite.R;

public class RoundCornerHelper {

    public Context context;
    public View view;  // can be TextView, ImageView, ViewGroup, etc.

    public boolean uniformRadius;  // Don't use topLeftRadius/bottomLeftRadius/etc.
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public float strokeWidth;

    public float[] insetRadii;  // radii - strokeWidth
    public float[] radii;
    public int width;
    public int height;

    public Paint paint;
    public RectF bounds;  // outermost area
    public RectF borderBounds;  // bounds inset by half the stroke width

    public Path clipPath;
    public Path borderPath;

    public Xfermode xfermode;

    public int backgroundColor;

    /**
     * Values go in x/y pairs clockwise from top-left (top-left, top-right, bottom-right,
     * bottom-left), the order Path.addRoundRect takes. Inset radii subtract the stroke width:
     * radius 10 with stroke 2 gives 8.
     */
    public final void updateRadii() {
        insetRadii[0] = topLeftRadius - strokeWidth;
        insetRadii[1] = topLeftRadius - strokeWidth;
        insetRadii[2] = topRightRadius - strokeWidth;
        insetRadii[3] = topRightRadius - strokeWidth;
        insetRadii[4] = bottomRightRadius - strokeWidth;
        insetRadii[5] = bottomRightRadius - strokeWidth;
        insetRadii[6] = bottomLeftRadius - strokeWidth;
        insetRadii[7] = bottomLeftRadius - strokeWidth;

        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;
    }

    public void setSize(int _width, int _height) {
        this.width = _width;
        this.height = _height;
        // Uniform mode sets every corner to half the shorter side minus the stroke: 100x40 with
        // stroke 2 gives 18, and inset radii of 16.
        if (uniformRadius) {
            float size = Math.min(_height, _width);
            float topLeftRadius = size * 1.0f / 2 - strokeWidth;
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topLeftRadius;
            this.bottomRightRadius = topLeftRadius;
            this.bottomLeftRadius = topLeftRadius;
            updateRadii();
        }
        if (bounds != null) {
            bounds.set(0, 0, _width, _height);
        }
        if (borderBounds != null) {
            // Inset by half the stroke on each side: stroke 2 on 100x40 gives (1, 1, 99, 39).
            borderBounds.set(strokeWidth / 2, strokeWidth / 2,
                    _width - strokeWidth / 2, _height - strokeWidth / 2);
        }
    }

    public void init(Context _context, AttributeSet attrs, View _view) {
        // A ViewGroup with no background skips its own drawing by default; a transparent
        // background makes it draw without changing how it looks.
        if (_view instanceof ViewGroup) {
            if (_view.getBackground() == null) {
                _view.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        this.context = _context;
        this.view = _view;
        insetRadii = new float[8];
        radii = new float[8];
        paint = new Paint();
        bounds = new RectF();
        borderBounds = new RectF();
        clipPath = new Path();
        borderPath = new Path();
        xfermode = new PorterDuffXfermode((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.DST_OUT);
        backgroundColor = Color.WHITE;

        TypedArray array = _context.obtainStyledAttributes(attrs, R.styleable.adts_RoundCorner);
        // Without styled attributes all radii stay 0 and updateRadii is not called.
        if (array == null) {
            return;
        }

        float radius = array.getDimension(R.styleable.adts_RoundCorner_adts_rRadius, 0);
        float leftRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rLeftRadius, radius);
        float rightRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rRightRadius, radius);
        float topRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rTopRadius, radius);
        float bottomRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rBottomRadius, radius);
        // Each corner takes its own attribute first. Failing that, it takes the top or bottom
        // radius if positive, then the left or right radius, and each of these falls back to
        // rRadius. With rRadius 8 and rTopRadius 12, the top corners get 12 and the bottom corners
        // 8.
        topLeftRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rTopLeftRadius, topRadius > 0 ? topRadius : leftRadius);
        topRightRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rTopRightRadius, topRadius > 0 ? topRadius : rightRadius);
        bottomLeftRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rBottomLeftRadius, bottomRadius > 0 ? bottomRadius : leftRadius);
        bottomRightRadius = array.getDimension(R.styleable.adts_RoundCorner_adts_rBottomRightRadius, bottomRadius > 0 ? bottomRadius : rightRadius);

        array.recycle();

        // In uniform mode setSize overwrites these radii and fills the arrays, so they are not
        // filled here.
        if (!uniformRadius) {
            updateRadii();
        }
    }
}
