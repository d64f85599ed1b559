package com.mitavio.testsuite.common;

/**
 * Callback that receives a ConfigItem as its event.
 */
public interface EventCallback {
    void onEvent(ConfigItem event);
}
