/*
 * Builds one equal-width text tab per page of the pager's adapter, each with the adapter's title
 * and, for BottomTabFragmentPagerAdapter, an icon above it. A tap switches the pager to that page
 * without animation. Page changes mark the matching tab selected and are passed on to the optional
 * listener.
 */
package com.android.tiku.architect.common.ui.BottomTabBar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of tabs under a pager, one a page with the page's icon over its title; a tap shows its
 * page, and the current page's tab is selected.
 */
public class BottomTabIndicator extends LinearLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Text colours for the selected and other tabs, fully opaque ARGB.
     */
    private static final int COLOR_SELECTED = 0xFF1BB385;
    private static final int COLOR_NORMAL = 0xFF8A8A8A;

    private ViewPager mViewPager;
    private OnPageSelectedListener mOnPageSelectedListener;

    public BottomTabIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    /**
     * The pager must already have its adapter; the tabs are rebuilt from its count and titles on
     * each call.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // States are matched in order: selected takes the first colour, and the empty state set
        // matches every other case.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{COLOR_SELECTED, COLOR_NORMAL});
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(colors);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Other adapters get text-only tabs; an icon of 0 also means none.
            if (adapter instanceof BottomTabFragmentPagerAdapter) {
                int icon = ((BottomTabFragmentPagerAdapter) adapter).getPageIcon(i);
                if (icon != 0) {
                    // The icon is placed on top of the text at its own size.
                    tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                }
            }
            // A final copy, so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches pages with no scroll animation.
                    mViewPager.setCurrentItem(position, false);
                }
            });
            // Width 0 and weight 1 split the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected(position);
                }
            }
        });
        viewPager.setCurrentItem(initialPosition, false);
        // Marked directly so the tab shows selected even when setCurrentItem raises no page
        // change, as when the pager is already on that page.
        select(initialPosition);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one tab is selected; a position out of range selects none.
            getChildAt(i).setSelected(i == position);
        }
    }
}
