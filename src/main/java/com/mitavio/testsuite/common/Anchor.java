package com.mitavio.testsuite.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One edge of a WidgetRun: its position once resolved, plus the anchors it waits on and feeds.
 */
public class Anchor {
    public enum Side { LEFT, RIGHT, TOP, BOTTOM }

    public Side side;
    public int value;
    public int margin;
    public boolean resolved;
    // Set by the pass that solves the layout once every target of this anchor is resolved.
    public boolean readyToSolve;
    // The run's update computes the value instead of target plus margin (a percent guideline).
    public boolean delegateToRun;
    public List<Anchor> targets = new ArrayList<>();
    public List<Anchor> dependencies = new ArrayList<>();
    public List<Anchor> dependents = new ArrayList<>();

    public void resolve(int value) {
        this.value = value;
        this.resolved = true;
    }

    public void clear() {
        value = 0;
        resolved = false;
    }
}
