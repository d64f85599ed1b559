// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.mediation;

/** Splash, interstitial and rewarded video ads load first and are shown later. */
public interface FullScreenAdCallback extends AdCallback {
    void onLoadSuccess();

    void onShowSuccess();

    void onShowFailed(String error);
}
