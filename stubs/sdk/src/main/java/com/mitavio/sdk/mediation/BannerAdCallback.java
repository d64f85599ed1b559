// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.mediation;

import android.view.View;

public interface BannerAdCallback extends AdCallback {
    /** The loaded banner, for the app to place. */
    void onLoadSuccess(View adView);
}
