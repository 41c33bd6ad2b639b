package com.zaltenex.whiteboard;

/**
 * Stand-in for the whiteboard engine's permission bits (com.zaltenex.whiteboard): a student starts with
 * none; the teacher grants bits one by one.
 */
public class WhiteboardAuth {

    public static long defaultAuth() {
        return 0L;
    }

    public static long getDefault() {
        return defaultAuth();
    }

    public static long updateAuth(long auth, long bit) {
        return auth | bit;
    }

    public static boolean check(long auth, long bit) {
        return (auth & bit) == bit;
    }
}
