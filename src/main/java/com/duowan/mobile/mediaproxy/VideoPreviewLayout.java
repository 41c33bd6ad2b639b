/*
 * A plain FrameLayout with no added behaviour. The two constructors allow creating it in code or
 * inflating it from an XML layout.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a camera preview is added to.
 */
public class VideoPreviewLayout extends FrameLayout {

    public VideoPreviewLayout(Context context) {
        super(context);
    }

    public VideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
