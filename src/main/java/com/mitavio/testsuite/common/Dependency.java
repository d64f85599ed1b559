package com.mitavio.testsuite.common;

/**
 * Something that recomputes its position when an anchor it depends on changes.
 */
public interface Dependency {
    void update(Dependency dependency);
}
