package com.mitavio.testsuite.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import com.mitavio.testsuite.ResourceIds;

/**
 * Barrier helper: keeps a direction in type and copies the resolved direction into its
 * BarrierParams widget in updateWidget.
 */
public class Barrier extends ConstraintHelper {
    public int type;
    public int resolvedType;
    public BarrierParams barrierParams;

    public Barrier(Context context) {
        super(context);
        // Starts as GONE, set through the superclass.
        super.setVisibility(GONE);
    }

    /**
     * Returns the type of barrier
     */
    public int getType() {
        return this.type;
    }

    /**
     * Sets the type of your barrier
     *
     * @param type the barrier direction
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // A new BarrierParams is made even when attrs is null. Until init runs, barrierParams is
        // null, so the getters and setters below would throw.
        barrierParams = new BarrierParams();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    ResourceIds.styleable.adts_ConstraintLayout_Layout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr ==
                        ResourceIds.styleable.adts_ConstraintLayout_Layout_adts_barrierDirection) {
                    setType(a.getInt(attr, 0));
                } else if (attr ==
                        ResourceIds.styleable.adts_ConstraintLayout_Layout_adts_barrierAllowsGoneWidgets) {
                    barrierParams
                            .allowsGoneWidgets =
                            a.getBoolean(attr, true);
                } else if (attr ==
                        ResourceIds.styleable.adts_ConstraintLayout_Layout_adts_barrierMargin) {
                    int margin = a.getDimensionPixelSize(attr, 0);
                    barrierParams
                            .margin = margin;
                }
            }
            a.recycle();
        }
        // mHelperWidget is the same object as barrierParams, so later setMargin or
        // setAllowsGoneWidget calls reach the widget without reassigning it.
        mHelperWidget = barrierParams;
        validateParams();
    }

    /**
     * @return true if it allows gone widgets to be included in the calculation of the barrier
     */
    public boolean getAllowsGoneWidget() {
        return barrierParams
                .allowsGoneWidgets;
    }

    /**
     * @return the margin in pixel
     */
    public int getMargin() {
        return barrierParams
                .margin;
    }

    /**
     * Set if the barrier allows gone widgets to take into account in the barrier dimension.
     *
     * @param allowsGoneWidget set if gone widget are taken into account
     */
    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        barrierParams
                .allowsGoneWidgets =
                allowsGoneWidget;
    }

    /**
     * Set the margin between the widgets attached to this barrier and the barrier.
     *
     * @param margin the margin, in dp
     */
    public void setDpMargin(int margin) {
        // Converts dp to pixels, rounding to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // cast to 5.
        int m = (int) (margin * getResources().getDisplayMetrics().density + 0.5f);
        barrierParams
                .margin = m;
    }

    /**
     * Set the margin between the widgets attached to this barrier and the barrier
     *
     * @param margin the margin, in pixel
     */
    public void setMargin(int margin) {
        barrierParams
                .margin = margin;
    }

    // Resolves the start/end types 5 and 6 to 0 or 1 according to the layout direction
    @Override
    public void updateWidget(ConstraintWidget widget, boolean isRtl) {
        // Any type other than 5 or 6 passes through unchanged.
        resolvedType = type;
        // Below API 17 isRtl is ignored, so 5 always becomes 0 and 6 always becomes 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (type == 5) {
                resolvedType = 0;
            } else if (type == 6) {
                resolvedType = 1;
            }
        } else {
            // Right-to-left swaps the mapping: 5 becomes 1 and 6 becomes 0.
            if (isRtl) {
                if (type == 5) {
                    resolvedType = 1;
                } else if (type == 6) {
                    resolvedType = 0;
                }
            } else {
                if (type == 5) {
                    resolvedType = 0;
                } else if (type == 6) {
                    resolvedType = 1;
                }
            }
        }
        // Only a BarrierParams widget receives the resolved type; for any other widget only
        // resolvedType changes.
        if (widget instanceof
                BarrierParams) {
            ((BarrierParams) widget).barrierType =
                    resolvedType;
        }
    }
}
