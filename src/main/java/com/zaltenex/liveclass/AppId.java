/*
 * Constants only; all() builds a new array on every call, so a caller can change the returned
 * array without affecting any other caller.
 */
package com.zaltenex.liveclass;

/**
 * Numbers of the live class: the service types the channel carries (suite, growth, whiteboard, text
 * chat), the media app id, and the teaching apps the suite reports as active (SuiteService.getAppId).
 * The whiteboard number serves as both its service type and its teaching app.
 */
public class AppId {
    /** service types */
    public static final int SUITE = 10201;
    public static final int GROWTH = 10202;
    public static final int GROWTH_EXT = 10203;
    public static final int WHITEBOARD = 10204;
    /** service type of the channel's text chat */
    public static final int VALUE = 31;
    /** media app id the media configs are set for */
    public static final int MEDIA_APP_ID = 259;

    /** teaching apps */
    public static final int NO_CAMERA = 1;
    public static final int VIDEO = 2;
    public static final int WEB_SHARE = 3;
    public static final int DESKTOP_SHARE = 4;
    public static final int WHITEBOARD_CLASS = 5;

    /** The service types the channel subscribes to after joining. */
    public static int[] all() {
        // The order is suite, growth, growth extension, whiteboard; the text chat type VALUE and
        // the teaching-app numbers are not included.
        return new int[]{SUITE, GROWTH, GROWTH_EXT, WHITEBOARD};
    }
}
