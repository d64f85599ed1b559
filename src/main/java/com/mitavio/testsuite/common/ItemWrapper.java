package com.mitavio.testsuite.common;

/**
 * Something AdLauncher can load an ad for: a placement of one ad type (0 banner, 1 native,
 * 2 rewarded video, 3 interstitial, 4 splash).
 */
public abstract class ItemWrapper {
    public String placementId;
    public int adType;
    public long requestTime;
    // The last request's outcome, and its message.
    public FilterTag status = FilterTag.WAITING;
    public String message;

    /** Only instances that bid need a step before loading. */
    public boolean requiresPreparation() {
        return false;
    }
}
