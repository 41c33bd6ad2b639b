/*
 * Wraps the system AudioManager's music stream behind one lazily created shared instance, reading
 * that stream's maximum and current level and setting a level clamped to its range.
 */
package com.android.tiku.architect.common.ui.ijk.widget;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music volume the player's swipe changes.
 */
public class VolumeManager {

    private static VolumeManager sInstance;
    private final AudioManager mAudioManager;

    private VolumeManager(Context context) {
        // Only the application context is kept, so the Context passed to the first call is not
        // held beyond this lookup.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context argument
     * is ignored once the instance exists.
     */
    public static synchronized VolumeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolumeManager(context);
        }
        return sInstance;
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the volume, kept between 0 and the maximum.
     */
    public void setVolume(float volume) {
        // The cast truncates toward zero before clamping: with a maximum of 15, 7.9 sets 7, -3
        // sets 0 and 20 sets 15.
        int value = Math.max(0, Math.min((int) volume, getMaxVolume()));
        // Flags 0 means no system volume panel or sound accompanies the change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
    }
}
