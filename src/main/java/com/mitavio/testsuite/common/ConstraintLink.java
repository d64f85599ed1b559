/*
 * Solver run for a guideline widget, a zero-size line placed on one axis of its parent.
 * buildDependencies ties the run's single start anchor to the parent's start or end anchor with a
 * margin, or marks it for percentage resolution. It also makes the widget's own run edges follow
 * that anchor. update resolves a percentage guideline from its target's value, and applyToWidget
 * writes the solved value to the widget's x or y. The constructor, like every method here, casts
 * the widget to GuidelineWidget.
 */
package com.mitavio.testsuite.common;

public class ConstraintLink extends WidgetRun {

    /**
     * Both runs of the widget are cleared so no links from an earlier solve remain, and the
     * orientation is copied from the guideline.
     */
    public ConstraintLink(ConstraintWidget constraintWidget) {
        super(constraintWidget);
        constraintWidget.horizontalRun.clear();
        constraintWidget.verticalRun.clear();
        this.orientation = ((GuidelineWidget) constraintWidget).orientation;
    }

    @Override
    public void applyToWidget() {
        // Orientation 1 positions along x; any other orientation writes y.
        if (((GuidelineWidget) this.widget).orientation == 1) {
            this.widget.x = start.value;
            return;
        }
        this.widget.y = start.value;
    }

    @Override
    public void buildDependencies() {
        WidgetRun widgetRun;
        ConstraintWidget constraintWidget = this.widget;
        GuidelineWidget guideline = (GuidelineWidget) constraintWidget;
        int begin = guideline.relativeBegin;
        int end = guideline.relativeEnd;
        float percent = guideline.percent;
        // relativeBegin wins over relativeEnd, which wins over percent, with -1 meaning unset. For
        // example, begin 20 anchors to the parent start with margin 20, and end 30 anchors to the
        // parent end with margin -30.
        if (guideline.orientation == 1) {
            if (begin != -1) {
                this.start.targets.add(constraintWidget.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependencies.add(this.start);
                this.start.margin = begin;
            } else if (end != -1) {
                this.start.targets.add(constraintWidget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependencies.add(this.start);
                this.start.margin = -end;
            } else {
                // neither offset is set: the position is resolved later from the percentage
                // update then computes the value from percent instead of adding a margin.
                this.start.delegateToRun = true;
                this.start.targets.add(constraintWidget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependencies.add(this.start);
            }
            // Makes the widget's own run start follow this anchor. The run end is linked the same
            // way after the branch, so both edges of the zero-width run land on the guideline.
            addDependency(this.widget.horizontalRun.start);
            widgetRun = this.widget.horizontalRun;
        } else {
            if (begin != -1) {
                this.start.targets.add(constraintWidget.parent.verticalRun.start);
                this.widget.parent.verticalRun.start.dependencies.add(this.start);
                this.start.margin = begin;
            } else if (end != -1) {
                this.start.targets.add(constraintWidget.parent.verticalRun.end);
                this.widget.parent.verticalRun.end.dependencies.add(this.start);
                this.start.margin = -end;
            } else {
                this.start.delegateToRun = true;
                this.start.targets.add(constraintWidget.parent.verticalRun.end);
                this.widget.parent.verticalRun.end.dependencies.add(this.start);
            }
            addDependency(this.widget.verticalRun.start);
            widgetRun = this.widget.verticalRun;
        }
        addDependency(widgetRun.end);
    }

    @Override
    public void update(Dependency dependency) {
        if (this.start.readyToSolve && !this.start.resolved) {
            GuidelineWidget guideline = (GuidelineWidget) this.widget;
            Anchor target = this.start.targets.get(0);
            // Adding 0.5 before truncating rounds to the nearest pixel. A target of 101 with
            // percent 0.5 gives 50.5 + 0.5 = 51.0, so the guideline resolves to 51.
            int value = (int) (target.value * guideline.percent + 0.5f);
            this.start.resolve(value);
        }
    }

    /**
     * Links both directions: the given node is recorded as a dependency of start, and start
     * becomes one of the node's targets.
     */
    public final void addDependency(Anchor node) {
        this.start.dependencies.add(node);
        node.targets.add(this.start);
    }

    @Override
    public boolean canComputeWrap() {
        // A guideline has no content size, so this run never reports a wrap size.
        return false;
    }

    @Override
    public void clear() {
        this.start.clear();
    }
}
