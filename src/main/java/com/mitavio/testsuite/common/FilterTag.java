package com.mitavio.testsuite.common;

/** An instance's load status, which the filter's status chips select. */
public enum FilterTag {
    WAITING,
    FAILED,
    SUCCESS
}
