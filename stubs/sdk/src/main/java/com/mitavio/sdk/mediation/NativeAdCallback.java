// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.mediation;

import android.view.View;

public interface NativeAdCallback extends AdCallback {
    /** The loaded native ad as a view, for the app to place. */
    void onLoadSuccess(View adView);
}
