/*
 * Base PtrHandler that supplies default checks for pull-down refresh and the load-more footer, and
 * leaves onUpLoadBegin, onRefreshBegin and onContentScroll to subclasses. checkCanDoRefresh
 * delegates to the static checkContentCanBePulledDown, which reports whether the content is
 * scrolled to its top. checkContentCanShowFooter reports whether the last ListView row reaches the
 * list's bottom edge. When the last row is not on screen, it also reveals the footer as a side
 * effect.
 */
package com.android.tiku.architect.common.ui.ptr;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    @SuppressLint("NewApi")
    public static boolean checkContentCanBePulledDown(final PtrFrameLayout frame, final View content, final View header) {

        boolean ret = false;
        if (content instanceof ViewGroup) {

            final ViewGroup viewGroup = (ViewGroup) content;
            final int childCount = viewGroup.getChildCount();
            // Content that is not a ViewGroup, or an empty ViewGroup, always counts as being at
            // the top.
            if (childCount == 0) {
                ret = true;

            } else if (viewGroup instanceof AbsListView) {
                final AbsListView listView = (AbsListView) viewGroup;
                // Any first visible position above 0 means rows have scrolled off above, so the
                // content is not at the top.
                if (listView.getFirstVisiblePosition() > 0) {
                    ret = false;

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // canScrollVertically(-1) is false when the list cannot scroll further up.
                    // Older releases fall back to scrollY.
                    ret = !listView.canScrollVertically(-1);

                } else {
                    ret = listView.getScrollY() == 0;
                }
            } else {

                // For other containers, compare the first child's top with padding plus margin.
                // With paddingTop 8, topMargin 4 and child top 12, top0 is 0 and this returns
                // true; after scrolling the child to top 2, it returns false.
                final View child0 = viewGroup.getChildAt(0);
                final ViewGroup.LayoutParams glp = child0.getLayoutParams();
                int top0 = child0.getTop();
                if (glp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) glp;
                    top0 -= (viewGroup.getPaddingTop() + mlp.topMargin);
                } else {
                    top0 -= viewGroup.getPaddingTop();
                }

                ret = top0 == 0;
            }

        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Whether the last item of a ListView content is fully shown, so the footer can appear.
     */
    public boolean checkContentCanShowFooter(final View content, final View footer) {
        boolean ret = false;

        // Content that is not a ListView, or a ListView without an adapter, always gives false.
        if (content instanceof ListView) {
            final ListView lv = (ListView) content;
            final int lastVisible = lv.getLastVisiblePosition();
            final ListAdapter adapter = lv.getAdapter();
            if (adapter != null) {
                final int lastPosition = lv.getAdapter().getCount() - 1;
                // lastVisible is -1 when no rows are laid out, so an empty list never counts as
                // fully shown.
                if (lastPosition == lastVisible && lastVisible != -1) {
                    // When the last adapter position is visible, the ListView's last child holds
                    // that row.
                    final View lastItem = lv.getChildAt(lv.getChildCount() - 1);
                    final ViewGroup.LayoutParams glp = lastItem.getLayoutParams();
                    int bottom0 = lastItem.getBottom();
                    int lvBottom = lv.getHeight() - lv.getPaddingBottom();
                    if (glp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) glp;
                        lvBottom = lvBottom - mlp.bottomMargin;
                    }
                    // Example: height 1000, paddingBottom 20 and bottomMargin 0 give lvBottom 980,
                    // so a row bottom of 980 or more returns true.
                    ret = bottom0 >= lvBottom;
                }else {
                    if(footer.getVisibility() == View.GONE) {
                        // The last row is not on screen yet, so the footer is revealed while the
                        // method still returns false.
                        footer.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        return ret;
    }
}
