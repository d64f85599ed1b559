package com.mitavio.testsuite.common;

import java.util.Set;

/** The filter row of a placement's log list: the tag codes the list is filtered by. */
public class FilterData {
    public Set<Integer> tags;
}
