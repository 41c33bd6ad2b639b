/*
 * Reports whether the channel is being entered for the first time: the first call returns true and
 * stores false, so every later call on the same preferences returns false.
 */
package com.zaltenex.liveclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Setting {
    public static boolean checkFirstEnterChannel(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean firstEnter = pref.getBoolean("key_first_enter_channel", true);

        if (firstEnter) {
            pref.edit().putBoolean("key_first_enter_channel", false).commit();
        }

        return firstEnter;
    }
}
