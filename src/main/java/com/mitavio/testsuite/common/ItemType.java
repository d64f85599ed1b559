package com.mitavio.testsuite.common;

/** The kinds of rows in the home list: the app header, then one per ad network. */
public enum ItemType {
    HEADER,
    DETAIL_ITEM
}
