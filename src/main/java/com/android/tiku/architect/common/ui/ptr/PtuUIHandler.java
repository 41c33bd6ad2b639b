/*
 * PtrDefaultFooter implements all four callbacks and switches its icon, spinner and text in each
 * one.
 */
package com.android.tiku.architect.common.ui.ptr;

/**
 * Footer view callbacks for the load-more states.
 */
public interface PtuUIHandler {
    /**
     * The three state codes are 0, 1 and 2, and none of the methods declared here takes or returns
     * them.
     */
    public static final int STATE_UPLOAD_SUCCESS=0;
    public static final int STATE_UPLOAD_FAILURED=1;
    public static final int STATE_UPLOAD_NO_MORE_DATA=2;
    public  void  onNoMoreData();
    public void onUploadFailured();
    public void onUploading();
    public void  onUploadFinish();
}
