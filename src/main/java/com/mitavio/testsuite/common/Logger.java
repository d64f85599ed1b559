package com.mitavio.testsuite.common;

import android.util.Log;

/** The suite's log, under one tag. */
public class Logger {
    public static final String TAG = "MitaVioTS";
    public static boolean isDebug = false;

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /** Debug output, written only while isDebug is set. */
    public static void log(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
