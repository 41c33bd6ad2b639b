/*
 * Checks that LoopViewPager's wrapping stays hidden from callers. The static getRealPosition maps
 * an inner page index to an adapter index. A pager given a three-page adapter returns that same
 * adapter, reports only positions 0 to 2 and passes those positions to page-change listeners.
 */
package com.android.tiku.architect.common.ui.LoopViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewPagerTest {

    @Test
    public void copiesAtBothEndsMapToTheLastAndFirstPage() {
        // Pages 0..4 of a loop over 3: a copy of page 2, the three pages, a copy of page 0.
        assertEquals(2, LoopViewPager.getRealPosition(0, 3));
        // Trace for a count of 3: inner 0 is the copy of the last page and gives 2, inner 1 gives
        // 0, inner 3 gives 2, and inner 4 is the copy of the first page and gives 0.
        assertEquals(0, LoopViewPager.getRealPosition(1, 3));
        assertEquals(2, LoopViewPager.getRealPosition(3, 3));
        assertEquals(0, LoopViewPager.getRealPosition(4, 3));
        // A single page does not loop.
        assertEquals(0, LoopViewPager.getRealPosition(0, 1));
    }

    @Test
    public void outsideSeesTheAdaptersOwnPositions() {
        LoopViewPager pager = new LoopViewPager(RuntimeEnvironment.getApplication());
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        pager.setAdapter(adapter);
        // Records each position onPageSelected reports, so the test sees which indices listeners
        // receive.
        final List<Integer> selected = new ArrayList<Integer>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        assertSame(adapter, pager.getAdapter());
        // A fresh pager reports the first real page as 0, not as an inner index.
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());
        // Listeners also get adapter positions: two jumps give exactly two callbacks, 2 and then
        // 0.
        assertEquals("[2, 0]", selected.toString());
    }
}
