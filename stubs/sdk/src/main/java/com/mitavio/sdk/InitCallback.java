// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk;

/** Told the outcome of OmAds.init. */
public interface InitCallback {
    void onSuccess();

    void onError(String error);
}
