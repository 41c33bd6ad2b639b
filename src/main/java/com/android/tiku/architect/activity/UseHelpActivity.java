/*
 * Web page screen for help: fills in the help address unless the caller passed a url, then sets
 * the fixed help title.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;

import com.android.tiku.architect.common.base.BaseWebViewActivity;

/**
 * 使用帮助 and the user agreement (opened from the agreement line on the register screen): the help
 * page of the app's web host.
 */
public class UseHelpActivity extends BaseWebViewActivity {

    static final String HELP_URL = "http://m.school.example/page/help";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A caller's url wins, so the same screen can show any page. The extra is set before
        // super.onCreate so the base finds it.
        if (!getIntent().hasExtra("url")) {
            getIntent().putExtra("url", HELP_URL);
        }
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, so it is "使用帮助" whatever page is shown.
        mTvMiddleTitle.setText("使用帮助");
    }
}
