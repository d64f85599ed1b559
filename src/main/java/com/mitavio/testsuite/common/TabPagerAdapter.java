/*
 * Serves a fixed list of fragments to a pager by position, with titles read from a separate list
 * that the caller fills.
 */
package com.mitavio.testsuite.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The detail screen's pages, each with its tab title at the same index. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    /**
     * Must hold at least as many entries as fragments, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    public List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        // With this behaviour only the page on screen is resumed; the others stop at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
