/*
 * Full-screen dialog that shows the loading layout, styled like the chat input dialog. Because it
 * is not cancelable, back and outside touches do not close it, and the caller must dismiss it.
 */
package com.zaltenex.liveclass.whiteboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.lc_ChatInputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CLog.debug("LC:LoadingDialog", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_dialog_loading);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
    }
}
