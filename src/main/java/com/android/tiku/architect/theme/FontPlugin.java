/*
 * Keeps the app's font size in memory, loading it from preferences on first use and writing it
 * back on every change. The size may only be 16, 19 or 22.
 */
package com.android.tiku.architect.theme;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.sp.EduPrefStore;

public class FontPlugin {
    private static FontPlugin instance;
    private int fontSize;

    public FontPlugin(){
        fontSize = EduPrefStore.getInstance().getFontSize(BaseApplication.getInstance());
        fontSize = validateSize(fontSize);
    }

    public static FontPlugin getInstance(){
        if(instance == null){
            instance = new FontPlugin();
        }
        return instance;
    }
    /**
     * Any value other than 16, 19 or 22 falls back to 16, so a stored 18 or 0 becomes 16.
     */
    private int validateSize(int size){
        switch (size){
            case 16:
            case 19:
            case 22:
                return size;
            default:
                return 16;
        }
    }

    public void  setFontSize(int size){
        // The value stored is the clamped one, not the argument.
        fontSize = validateSize(size);
        EduPrefStore.getInstance().saveFontSize(BaseApplication.getInstance(),fontSize);
    }

    public int getFontSize(){
        return fontSize;
    }

}
