package com.mitavio.testsuite.common;

/** A row that the search can find by name. */
public interface ListEntry {
    boolean matchesName(CharSequence query);
}
