package com.zaltenex.glove;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the whiteboard engine's drawing surface (com.zaltenex.glove, native rendering): a plain
 * container that shows or hides and hands out sub-views; nothing is drawn.
 */
public class GloveView extends FrameLayout {

    public GloveView(Context context) {
        super(context);
    }

    public GloveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public GloveSubView createSubView(int left, int top, int width, int height) {
        return new GloveSubView(left, top, width, height);
    }
}
