package com.duowan.mobile.uauth;

/**
 * Stand-in for the SDK's native token library (com.duowan.mobile.uauth): the stand-in server asks for
 * no token, so the token is empty; the server time is kept.
 */
public class UAuth {
    private static int serverTime;

    /**
     * The token is always empty, whatever the type, where the native library computes one.
     */
    public static byte[] getTokenB(String type) {
        return new byte[0];
    }

    public static void synServerTime(int time) {
        serverTime = time;
    }
}
