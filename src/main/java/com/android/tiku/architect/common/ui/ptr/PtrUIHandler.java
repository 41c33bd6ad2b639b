/*
 * Declares UI callbacks for the refresh stages (reset, prepare, begin, complete) and a position
 * report with touch state, a status byte, positions and percentages.
 */
package com.android.tiku.architect.common.ui.ptr;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int lastPos, float currentPercent, float lastPercent);
}
