/*
 * Holds one smiley's drawable resource id, its text tag and its resource file name; toString
 * prints all three.
 */
package com.zaltenex.liveclass.util;

public class Smiley {
    private int resId;
    private String smilTag;
    private String resFileName;

    public int getResId() {
        return resId;
    }

    public String getResFileName() {
        return resFileName;
    }

    @Override
    public String toString() {
        return "Smiley{" +
                "resId=" + resId +
                ", smilTag='" + smilTag + '\'' +
                ", resFileName='" + resFileName + '\'' +
                '}';
    }
}
