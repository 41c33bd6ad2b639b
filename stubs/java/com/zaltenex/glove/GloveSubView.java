package com.zaltenex.glove;

/**
 * Stand-in for a region of the whiteboard engine's drawing surface: its bounds only.
 */
public class GloveSubView {
    private final int left;
    private final int top;
    private int width;
    private int height;

    GloveSubView(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
