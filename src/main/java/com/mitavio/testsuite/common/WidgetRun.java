package com.mitavio.testsuite.common;

/**
 * Resolves one axis of a widget between its start and end anchors. A plain widget's run has
 * nothing to compute; BarrierRun and ConstraintLink override the steps below.
 */
public class WidgetRun implements Dependency {
    public ConstraintWidget widget;
    public Anchor start = new Anchor();
    public Anchor end = new Anchor();
    public int orientation;
    // The group of runs a layout pass solves together; clear drops it.
    public Object runGroup;

    public WidgetRun(ConstraintWidget widget) {
        this.widget = widget;
    }

    public boolean canResolve() {
        return true;
    }

    public boolean canComputeWrap() {
        return true;
    }

    public void buildDependencies() {
    }

    public void resolveChain() {
    }

    @Override
    public void update(Dependency dependency) {
    }

    public void apply() {
    }

    public void applyToWidget() {
    }

    public void clear() {
        runGroup = null;
        start.clear();
        end.clear();
    }
}
