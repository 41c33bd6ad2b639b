/*
 * Reads the display metrics on each call and returns a new Screen.
 */
package com.zaltenex.liveclass.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, the longer side as width (the class runs in landscape).
 */
public class ScreenTool {

    public static class Screen {
        public int width;
        public int height;
    }

    public static Screen getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Screen screen = new Screen();
        // Holds in any rotation; for example, 1080x1920 in portrait yields width 1920 and height
        // 1080.
        screen.width = Math.max(dm.widthPixels, dm.heightPixels);
        screen.height = Math.min(dm.widthPixels, dm.heightPixels);
        return screen;
    }
}
