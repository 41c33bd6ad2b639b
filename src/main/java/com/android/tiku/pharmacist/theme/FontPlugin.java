/*
 * Holds the reading font size in memory as one of three fixed values. It is loaded from
 * EduPrefStore when the single instance is made and written back on every change.
 */
package com.android.tiku.pharmacist.theme;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;

public class FontPlugin {

    private static FontPlugin instance;
    /**
     * Read from storage when the instance is created, so BaseApplication.getInstance must already
     * return a context.
     */
    private int size = normalize(EduPrefStore.getInstance().getFontSize(BaseApplication.getInstance()));

    public static FontPlugin getInstance() {
        if (instance == null)
            instance = new FontPlugin();
        return instance;
    }

    private int normalize(int size) {
        switch (size) {
            case FontSize.SMALL:
                return FontSize.SMALL;
            case FontSize.MEDIUM:
                return FontSize.MEDIUM;
            case FontSize.LARGE:
                return FontSize.LARGE;
        }
        // Any size other than 16, 19 or 22 becomes SMALL; for example, 20 becomes 16.
        return FontSize.SMALL;
    }

    public void changeSize(int size) {
        this.size = normalize(size);
        // The normalized value is stored, so later reads always get one of the three sizes.
        EduPrefStore.getInstance().setFontSize(BaseApplication.getInstance(), this.size);
    }

    public int getSize() {
        return this.size;
    }

    public static class FontSize {
        public static final int SMALL = 16;
        public static final int MEDIUM = 19;
        public static final int LARGE = 22;
    }
}
