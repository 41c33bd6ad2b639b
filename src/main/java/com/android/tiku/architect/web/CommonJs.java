/*
 * Holds the Context passed at construction for the object exposed to web pages.
 */
package com.android.tiku.architect.web;

import android.content.Context;

/**
 * The object web pages reach as "tiku" in the app's web views.
 */
public class CommonJs {
    private final Context context;

    public CommonJs(Context context) {
        this.context = context;
    }
}
