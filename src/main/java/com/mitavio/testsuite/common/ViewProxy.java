package com.mitavio.testsuite.common;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Moves a view on systems whose views have no translation or pivot of their own (before API 11):
 * a lasting animation on the view applies the values that the caller writes between beforeChange()
 * and afterChange().
 */
public class ViewProxy extends Animation {
    public static final boolean needsProxy = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    private static final WeakHashMap<View, ViewProxy> PROXIES = new WeakHashMap<>();

    // Weak, so that the map does not keep the view alive through its own proxy.
    public final WeakReference<View> view;
    public float translationX;
    public boolean hasPivot;
    public float pivotX;
    public float pivotY;

    public static ViewProxy wrap(View view) {
        ViewProxy proxy = PROXIES.get(view);
        if (proxy == null) {
            proxy = new ViewProxy(view);
            PROXIES.put(view, proxy);
        }
        return proxy;
    }

    private ViewProxy(View view) {
        this.view = new WeakReference<>(view);
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
    }

    /** Redraws the area the view covers before the change. */
    public void beforeChange() {
        invalidateParent();
    }

    /** Redraws the area the view covers after the change. */
    public void afterChange() {
        invalidateParent();
    }

    private void invalidateParent() {
        View view = this.view.get();
        if (view != null && view.getParent() instanceof View) {
            ((View) view.getParent()).invalidate();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        matrix.reset();
        matrix.postTranslate(translationX, 0);
    }
}
