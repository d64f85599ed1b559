/*
 * Plain data holder for one chain of constraint widgets along one orientation. The constructor
 * sets only the head widget, the orientation and the layout direction. Every other field keeps its
 * Java default (null, 0 or false, with total at 0) until other code fills it in.
 */
package com.mitavio.testsuite.common;

import java.util.ArrayList;

public class ChainGroup {
    public ConstraintWidget first;
    public ConstraintWidget firstVisibleWidget;
    public ConstraintWidget lastVisibleWidget;
    public ConstraintWidget last;
    public ConstraintWidget firstMatchConstraintWidget;
    public ConstraintWidget lastMatchConstraintWidget;
    public ArrayList<ConstraintWidget> widgets;
    public int mWidgetsCount;
    public int mWidgetsMatchCount;
    public int visibleWidgets;
    public int chainSize;
    public int position;
    public boolean mHasUndefinedConstraints;
    public boolean mHasDefinedWeights;
    public boolean mHasComplexMatchWeights;
    public boolean resolved;
    public float total = 0;
    public boolean isRtl = false;
    public ConstraintWidget head;
    public int orientation;

    /**
     * Sets the head widget, the orientation and the layout direction of the chain.
     */
    public ChainGroup(ConstraintWidget widget, int orientation, boolean isRtl) {
        this.head = widget;
        this.orientation = orientation;
        this.isRtl = isRtl;
    }
}
