/*
 * Reads and sets the brightness of an Activity's window on a 1..255 scale, and keeps a chosen
 * value in SharedPreferences. getUserBrightness prefers the window's override, then the saved
 * value, then the system setting. setScreenBrightness writes the window override, and
 * saveUserScreenBrightness stores whatever getUserBrightness returns. With a Context that is not
 * an Activity, setting does nothing and reading skips the window.
 */
package com.android.tiku.architect.common.ui.ijk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The player window's brightness (1..255) that the swipe changes; the value the user settles on is
 * kept for the next time a player opens.
 */
public class BrightnessManager {

    private static final String PREFS = "video_player";
    private static final String KEY_BRIGHTNESS = "brightness";

    private final Context mContext;

    public BrightnessManager(Context context) {
        mContext = context;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The window's brightness if one is set, else the one kept, else the system's.
     */
    public int getUserBrightness() {
        if (mContext instanceof Activity) {
            float value = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            if (value >= 0) {
                // A negative screenBrightness means the window has no override. Example: 0.5 gives
                // round(127.5) = 128; the floor of 1 keeps a tiny value from becoming 0.
                return Math.max(1, Math.round(value * 255));
            }
        }
        // Used as the default for the saved value, so the system setting counts only until
        // something has been saved; 128 is used if the setting can't be read.
        int system = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return getPrefs().getInt(KEY_BRIGHTNESS, system);
    }

    /**
     * Sets the window's brightness, kept between 1 and 255.
     */
    public void setScreenBrightness(float brightness) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        // Example: 300 becomes 255, written as 1.0; 0 becomes 1, written as 1/255.
        float value = Math.max(1, Math.min(brightness, 255));
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.screenBrightness = value / 255f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    public void saveUserScreenBrightness() {
        getPrefs().edit().putInt(KEY_BRIGHTNESS, getUserBrightness()).apply();
    }
}
