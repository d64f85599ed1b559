package com.mitavio.testsuite.common;

/** Connects the filter panel to the instance list that it narrows. */
public class FilterHost implements FilterView.OnActionListener {
    public final InstanceFragment fragment;

    public FilterHost(InstanceFragment fragment) {
        this.fragment = fragment;
    }
}
