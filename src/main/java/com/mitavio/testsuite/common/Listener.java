package com.mitavio.testsuite.common;

/**
 * Hears how a test ad request went. The first argument is the request id that the caller gave
 * AdLauncher.
 */
public interface Listener {
    /** A load or a show succeeded; message says which. */
    void onResult(int requestId, String placementId, String message);

    void onLoadFailed(int requestId, String placementId, String error);

    void onShowFailed(int requestId, String placementId, String error);
}
