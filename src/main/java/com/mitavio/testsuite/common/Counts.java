package com.mitavio.testsuite.common;

/** Second name of TimeFormat, under which the log rows and text views call its helpers. */
public class Counts extends TimeFormat {
}
