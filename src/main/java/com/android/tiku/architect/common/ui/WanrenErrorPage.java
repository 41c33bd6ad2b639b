/*
 * Takes all its behaviour from CryErrorPage; the three constructors only pass context, attributes
 * and style on, so the class acts exactly as its parent under another name.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The error page of the mock and past paper lists: the common error page.
 */
public class WanrenErrorPage extends CryErrorPage {

    public WanrenErrorPage(Context context) {
        super(context);
    }

    public WanrenErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WanrenErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
