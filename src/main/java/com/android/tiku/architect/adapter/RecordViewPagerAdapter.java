/*
 * Fragment pager adapter over a fixed list that installs itself on the pager as soon as it is
 * built, so nothing else has to call setAdapter.
 */
package com.android.tiku.architect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pages of fragments for a record-style tab screen; it attaches itself to the given pager, so the
 * pager has its pages before an indicator is bound to it.
 */
public class RecordViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public RecordViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<? extends Fragment> fragments) {
        super(fm);
        // The list is stored before setAdapter, since the pager may ask getCount right away.
        this.fragments = fragments;
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
