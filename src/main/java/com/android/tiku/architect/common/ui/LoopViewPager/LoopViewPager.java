/*
 * Makes a support ViewPager loop by giving the base class a LoopAdapter with two extra pages and
 * mapping positions both ways: calls from outside go in through toInnerPosition, and inner
 * positions come back out through getRealPosition. setAdapter must come first, since it wraps the
 * adapter and places the pager on the first real page. A listener added in init waits for the
 * pager to settle on a copy and then moves it, without animation, to the page it copies. Each
 * listener added from outside is wrapped so that it hears adapter positions.
 */
package com.android.tiku.architect.common.ui.LoopViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose pages go round: with two or more pages, a copy of the last page stands before
 * the first and a copy of the first after the last, and landing on a copy jumps to its page.
 * Positions seen from outside (getAdapter, getCurrentItem, setCurrentItem, page listeners) are the
 * adapter's own.
 */
public class LoopViewPager extends ViewPager {

    /**
     * The caller's adapter. mLoopAdapter is the wrapper the base class actually holds, and the two
     * are null together.
     */
    private PagerAdapter mRealAdapter;
    private LoopAdapter mLoopAdapter;
    private boolean mScrollable = true;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Registered through super.addOnPageChangeListener rather than this class's override, so this
     * listener is not wrapped.
     */
    private void init() {
        // A drag or fling that ends on a copy is moved, unseen, to the page it copies.
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
    }

    /**
     * Runs when scrolling goes idle. Example with 3 pages: settling on inner 4 gives real 0, so
     * wanted is 1 and the pager jumps there; settling on inner 2 gives wanted 2, and nothing
     * happens.
     */
    private void jumpFromCopy() {
        if (mLoopAdapter == null) {
            return;
        }
        int inner = super.getCurrentItem();
        int wanted = toInnerPosition(getRealPosition(inner, mRealAdapter.getCount()));
        // The count check skips the jump when there are no copies, that is with zero pages or one,
        // where inner and real positions are the same.
        if (mLoopAdapter.getCount() > mRealAdapter.getCount() && inner != wanted) {
            super.setCurrentItem(wanted, false);
        }
    }

    /**
     * The adapter's position shown at the given page of the looping pager, whose first and last
     * pages are copies: with 3 pages, page 0 shows 2, pages 1..3 show 0..2 and page 4 shows 0.
     */
    public static int getRealPosition(int innerPosition, int realCount) {
        if (realCount <= 1) {
            return 0;
        }
        // Adding realCount before the second % undoes Java's negative remainder: inner 0 with 3
        // pages gives (-1 % 3 + 3) % 3 = 2.
        return ((innerPosition - 1) % realCount + realCount) % realCount;
    }

    /**
     * Inverse of getRealPosition for 0..count-1: real 2 of 3 pages is inner 3. With one page or
     * none there is no shift.
     */
    private int toInnerPosition(int realPosition) {
        return mRealAdapter != null && mRealAdapter.getCount() > 1 ? realPosition + 1 : realPosition;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Stored before super.setAdapter, because toInnerPosition and the wrapped listeners read
        // mRealAdapter once the base class starts using the wrapper.
        mRealAdapter = adapter;
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        if (adapter != null) {
            // Without this the pager would open on inner 0, the copy of the last page.
            super.setCurrentItem(toInnerPosition(0), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return mRealAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Reports the adapter's position, so a pager resting on a copy still answers with the page
        // it shows.
        return mRealAdapter == null ? 0 : getRealPosition(super.getCurrentItem(), mRealAdapter.getCount());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // item is an adapter position 0..count-1. Going from the last page to the first with
        // setCurrentItem(0) scrolls back across the pages between them, not forward through the
        // copy.
        super.setCurrentItem(toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Adds rather than replaces, so a second call leaves the first listener in place.
        addOnPageChangeListener(listener);
    }

    /**
     * Listeners are told the adapter's positions; a landing on a copy is not reported twice.
     */
    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            // Last adapter position reported, starting at -1 so the first selection always gets
            // through. With 3 pages, a swipe past the last page reports onPageSelected(4), which
            // is 0. The jump back to inner 1 then selects 0 again, and that second report is
            // dropped.
            private int mLastReal = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Skipped with no adapter, since there is no count to map by.
                if (mRealAdapter != null) {
                    listener.onPageScrolled(getRealPosition(position, mRealAdapter.getCount()),
                            positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // With no adapter the inner position is passed on as it is.
                int real = mRealAdapter == null ? position : getRealPosition(position, mRealAdapter.getCount());
                if (real != mLastReal) {
                    mLastReal = real;
                    listener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }

    /**
     * Hands each page of the loop to the adapter under its own position.
     */
    private class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mAdapter;
        /**
         * Count of the real adapter at the last change, used to notice when the copies appear.
         */
        private int mLastRealCount;

        LoopAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            mLastRealCount = adapter.getCount();
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    int oldCount = mLastRealCount;
                    mLastRealCount = mAdapter.getCount();
                    // Forwards the change to the pager so it rereads getCount.
                    notifyDataSetChanged();
                    // When the count grows from one page or none to more, copies appear and inner
                    // 0 becomes the copy of the last page, so the pager is put back on the first
                    // real page (inner 1). The identity check stops a wrapper that setAdapter has
                    // since replaced from moving the pager.
                    if (oldCount <= 1 && mLastRealCount > 1 && mLoopAdapter == LoopAdapter.this) {
                        LoopViewPager.this.setCurrentItem(0, false);
                    }
                }
            });
        }

        @Override
        public int getCount() {
            int count = mAdapter.getCount();
            // Two more pages only when there is something to loop: 3 gives 5, 1 stays 1 and 0
            // stays 0.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy is made by asking the real adapter for the page it copies: with 3 pages,
            // inner 0 and inner 3 both ask for position 2.
            return mAdapter.instantiateItem(container, getRealPosition(position, mAdapter.getCount()));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Mapped the same way, so the real adapter is told the position it built the page
            // under.
            mAdapter.destroyItem(container, getRealPosition(position, mAdapter.getCount()), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects come straight from the real adapter, so its own check applies
            // unchanged.
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }
    }
}
