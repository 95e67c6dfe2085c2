/*
 * Serves a caller-built list of fragments and their titles to a pager with tabs, keyed by
 * position.
 */
package com.belneza.datingapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab layout: one fragment and one tab title per page, in the same order.
 */
public class TabViewPaggerAdapter extends FragmentPagerAdapter {
    /**
     * Both lists are kept as given, not copied; the caller keeps them the same length and in the
     * same order.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabViewPaggerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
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
        // Throws IndexOutOfBoundsException if titles has fewer entries than fragments.
        return titles.get(position);
    }
}
