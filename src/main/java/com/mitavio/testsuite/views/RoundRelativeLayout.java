/*
 * Cuts a RelativeLayout's corners round after it draws. draw paints the children into an offscreen
 * layer the size of helper.bounds, then paints a rounded-rect path over it with the helper's
 * transfer mode, which erases what lies outside the corners, and restoring the layer puts the
 * result on screen. The helper holds the bounds, radii, path and paint that these steps share.
 * onSizeChanged and setRadiusTop keep that state current.
 */
package com.mitavio.testsuite.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mitavio.testsuite.common.RoundCornerHelper;

/** A RelativeLayout whose corners, background included, are cut round. */
public class RoundRelativeLayout extends RelativeLayout {
    public final RoundCornerHelper helper = new RoundCornerHelper();

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper.init(context, attrs, this);
    }

    /** Rounds the two top corners; 0 makes them square. */
    public void setRadiusTop(int radius) {
        helper.topLeftRadius = radius;
        helper.topRightRadius = radius;
        helper.updateRadii();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.setSize(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer limits the erasing transfer mode to this view's own pixels, so the content
        // beneath the view keeps its corners.
        int layer = canvas.saveLayer(helper.bounds, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The one path is reused on every draw, so it is emptied before the rounded rect is added.
        helper.clipPath.reset();
        helper.clipPath.addRoundRect(helper.bounds, helper.radii, Path.Direction.CW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // DST_OUT removes what the mask covers, so the mask is everything outside the corners.
            helper.clipPath.setFillType(Path.FillType.INVERSE_WINDING);
        }
        helper.paint.setXfermode(helper.xfermode);
        canvas.drawPath(helper.clipPath, helper.paint);
        // The paint is shared, so the transfer mode is cleared once the mask is drawn.
        helper.paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
