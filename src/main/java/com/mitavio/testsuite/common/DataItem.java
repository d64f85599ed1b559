package com.mitavio.testsuite.common;

/** A row of the home list; its type picks the row's holder. */
public interface DataItem {
    ItemType getType();
}
