package com.mitavio.testsuite.common;

/**
 * The barrier widget: its direction (0 left, 1 right, 2 top, 3 bottom), its margin and the
 * first widgetsCount entries of widgets, the views it keeps clear of.
 */
public class BarrierParams extends ConstraintWidget {
    public int barrierType;
    public int margin;
    public boolean allowsGoneWidgets = true;
    public ConstraintWidget[] widgets;
    public int widgetsCount;
}
