/*
 * Contract for a loading indicator that is either a view found by id or, when that id is 0, a
 * loading dialog layer.
 */
package com.android.tiku.architect.common.base;

public interface ISimpleLoading {
    public static final String DEFAULT_LOADING_VIEW_ID = "view_loading";

    /**
     * 显示Loading
     */
    public void showLoading();

    /**
     * 关闭Loading
     */
    public void dismissLoading();

    /**
     * Loading View的id，为0时显示Loading弹层
     * @return Loading View的id
     */
    public int getLoadViewId();
}
