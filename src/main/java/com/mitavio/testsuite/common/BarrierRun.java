/*
 * Places a barrier in the constraint dependency graph. resolveChain links the barrier's start
 * anchor to one edge of each counted child: the horizontal start or end for types 0 and 1, and the
 * vertical start or end for types 2 and 3. It then makes the barrier's own run start and end
 * depend on that anchor. update computes the anchor value once dependencies report, apply copies
 * it into the widget's x or y, and clear drops the run group and the anchor state.
 */
package com.mitavio.testsuite.common;

import android.view.View;

/**
 * Run for a BarrierParams widget. Its single start anchor takes the smallest or largest value of
 * the child anchors it depends on, plus the barrier margin.
 */
public class BarrierRun extends WidgetRun {
    public BarrierRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    /**
     * Makes anchor wait on this run's start. start lists anchor as a dependent and anchor lists
     * start as a dependency, so the link is recorded in both directions.
     */
    public final void addTarget(Anchor anchor) {
        this.start.dependents.add(anchor);
        anchor.dependencies.add(this.start);
    }

    @Override
    public boolean canResolve() {
        // canResolve always reports false, so start gets its value only through update from its
        // dependencies.
        return false;
    }

    @Override
    public void resolveChain() {
        ConstraintWidget constraintWidget = this.widget;
        // Only BarrierParams widgets get links. For any other widget this does nothing.
        if (constraintWidget instanceof BarrierParams) {
            this.start.resolved = true;
            BarrierParams barrier = (BarrierParams) constraintWidget;
            int type = barrier.barrierType;
            boolean allowsGoneWidget = barrier.allowsGoneWidgets;
            int index = 0;
            // Types 0 and 1 break out and link the barrier's horizontal run after the switch.
            // Types 2 and 3 link its vertical run and return early. Any other type returns with
            // start marked resolved but with no links.
            switch (type) {
                case 0:
                    this.start.side = Anchor.Side.LEFT;
                    while (index < barrier.widgetsCount) {
                        ConstraintWidget child = barrier.widgets[index];
                        // GONE children are left out unless allowsGoneWidget is set,
                        // so they cannot move the barrier.
                        if (allowsGoneWidget || child.visibility != View.GONE) {
                            // A left barrier depends on each child's horizontal start, whereas the
                            // right case below uses each child's horizontal end.
                            Anchor anchor = child.horizontalRun.start;
                            anchor.dependents.add(this.start);
                            this.start.dependencies.add(anchor);
                        }
                        index++;
                    }
                    break;
                case 1:
                    this.start.side = Anchor.Side.RIGHT;
                    while (index < barrier.widgetsCount) {
                        ConstraintWidget child = barrier.widgets[index];
                        if (allowsGoneWidget || child.visibility != View.GONE) {
                            Anchor anchor = child.horizontalRun.end;
                            anchor.dependents.add(this.start);
                            this.start.dependencies.add(anchor);
                        }
                        index++;
                    }
                    break;
                case 2:
                    this.start.side = Anchor.Side.TOP;
                    while (index < barrier.widgetsCount) {
                        ConstraintWidget child = barrier.widgets[index];
                        if (allowsGoneWidget || child.visibility != View.GONE) {
                            Anchor anchor = child.verticalRun.start;
                            anchor.dependents.add(this.start);
                            this.start.dependencies.add(anchor);
                        }
                        index++;
                    }
                    addTarget(this.widget.verticalRun.start);
                    addTarget(this.widget.verticalRun.end);
                    return;
                case 3:
                    this.start.side = Anchor.Side.BOTTOM;
                    while (index < barrier.widgetsCount) {
                        ConstraintWidget child = barrier.widgets[index];
                        if (allowsGoneWidget || child.visibility != View.GONE) {
                            Anchor anchor = child.verticalRun.end;
                            anchor.dependents.add(this.start);
                            this.start.dependencies.add(anchor);
                        }
                        index++;
                    }
                    addTarget(this.widget.verticalRun.start);
                    addTarget(this.widget.verticalRun.end);
                    return;
                default:
                    return;
            }
            // Reached only for types 0 and 1.
            addTarget(this.widget.horizontalRun.start);
            addTarget(this.widget.horizontalRun.end);
        }
    }

    @Override
    public void clear() {
        this.runGroup = null;
        this.start.clear();
    }

    @Override
    public void apply() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof BarrierParams) {
            int type = ((BarrierParams) constraintWidget).barrierType;
            // Types 0 and 1 write x and every other type writes y.
            if (type == 0 || type == 1) {
                this.widget.x = this.start.value;
            } else {
                this.widget.y = this.start.value;
            }
        }
    }

    @Override
    public void update(Dependency dependency) {
        BarrierParams barrier = (BarrierParams) this.widget;
        int type = barrier.barrierType;
        // min starts at -1 as a not-yet-set marker and max at 0. For example, dependencies of 40,
        // 12 and 25 give min 12 and max 40. With margin 8, a type 0 barrier then resolves to 20
        // and a type 1 barrier to 48. With no dependencies, min stays -1 and max stays 0.
        int min = -1;
        int max = 0;
        for (Anchor anchor : this.start.dependencies) {
            int value = anchor.value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // left and top barriers follow the smallest dependency, right and bottom the largest
        if (type == 0 || type == 2) {
            this.start.resolve(min + barrier.margin);
        } else {
            this.start.resolve(max + barrier.margin);
        }
    }
}
