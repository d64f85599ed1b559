// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.utils.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the activity that the app hands it; it registers nothing. */
public final class ActLifecycle {
    private static final ActLifecycle INSTANCE = new ActLifecycle();

    private WeakReference<Activity> activity;

    public static ActLifecycle getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
