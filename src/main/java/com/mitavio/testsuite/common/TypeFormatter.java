/*
 * Turns an ad type number into a display name.
 */
package com.mitavio.testsuite.common;

/** Names of the ad type numbers. */
public class TypeFormatter {
    public static final String[] NAMES = {"Banner", "Native", "Rewarded Video", "Interstitial", "Splash"};

    public static String format(int adType) {
        // Numbers outside the table come back as their digits, e.g. 7 gives "7".
        return adType >= 0 && adType < NAMES.length ? NAMES[adType] : String.valueOf(adType);
    }
}
