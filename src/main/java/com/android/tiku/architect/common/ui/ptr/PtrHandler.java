/*
 * Declares the checks that decide whether the content allows a pull-down refresh or showing a
 * footer, plus callbacks for refresh start, load-more start and list scrolling.
 */
package com.android.tiku.architect.common.ui.ptr;

import android.view.View;
import android.widget.AbsListView;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);
    boolean checkContentCanShowFooter(final View content, final View footer);
    void onUpLoadBegin(PtrFrameLayout frame);
    void onRefreshBegin(PtrFrameLayout frame);
    void onContentScroll(AbsListView content, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
