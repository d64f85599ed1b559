package com.mitavio.testsuite.common;

import android.view.View;

import com.mitavio.testsuite.activities.TsHomeActivity;
import com.mitavio.testsuite.views.SearchView;

/** Filters the home list as the user types, and gives the toolbar back when the search closes. */
public class SearchListener implements SearchView.OnActionListener {
    public final TsHomeActivity activity;

    public SearchListener(TsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(CharSequence query) {
        activity.homeFragment.search(query);
    }

    @Override
    public void onClose() {
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.homeFragment.search("");
    }
}
