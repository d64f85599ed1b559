package com.mitavio.testsuite.common;

/**
 * A guideline: a line at relativeBegin from the parent's start, relativeEnd from its end, or at
 * percent of the parent's size. -1 leaves an offset unset. Orientation 1 is vertical.
 */
public class GuidelineWidget extends ConstraintWidget {
    public int orientation;
    public int relativeBegin = -1;
    public int relativeEnd = -1;
    public float percent = -1;
}
