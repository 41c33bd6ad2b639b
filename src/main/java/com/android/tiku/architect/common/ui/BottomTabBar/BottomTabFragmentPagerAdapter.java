/*
 * Fragment pager adapter that adds an icon to each page's title; BottomTabIndicator reads both to
 * draw the tab for that page.
 */
package com.android.tiku.architect.common.ui.BottomTabBar;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of a bottom tab bar: each page gives its tab a title and an icon.
 */
public abstract class BottomTabFragmentPagerAdapter extends FragmentPagerAdapter {

    public BottomTabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The tab's icon, a drawable whose selected state marks the current tab; 0 for none.
     */
    public abstract int getPageIcon(int position);
}
