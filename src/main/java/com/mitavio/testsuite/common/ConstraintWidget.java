package com.mitavio.testsuite.common;

/**
 * A view in the layout model: its position, its visibility (8 is View.GONE) and one run an axis.
 */
public class ConstraintWidget {
    public ConstraintWidget parent;
    public int x;
    public int y;
    public int visibility;
    public WidgetRun horizontalRun = new WidgetRun(this);
    public WidgetRun verticalRun = new WidgetRun(this);
}
