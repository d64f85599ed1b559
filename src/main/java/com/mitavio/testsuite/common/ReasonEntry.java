package com.mitavio.testsuite.common;

/** Why a check failed: an error code and the message shown to the user. */
public class ReasonEntry {
    public final int code;
    public final String message;

    public ReasonEntry(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
