package com.mitavio.testsuite.common;

/**
 * Callback that receives an item of the app's set-up (the home list's DataItem) as its event.
 */
public interface EventCallback {
    void onEvent(DataItem event);
}
