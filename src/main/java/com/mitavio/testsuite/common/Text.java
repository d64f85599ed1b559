package com.mitavio.testsuite.common;

/** Builds display texts piece by piece. */
public class Text {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
