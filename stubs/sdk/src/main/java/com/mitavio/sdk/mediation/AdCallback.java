// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.mediation;

/**
 * How an adapter reports on one ad: init first, then load (and show, for the full-screen types).
 * Errors are messages.
 */
public interface AdCallback {
    void onInitSuccess();

    void onInitFailed(String error);

    void onLoadFailed(String error);
}
