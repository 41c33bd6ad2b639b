/*
 * Reads the active network through one private ConnectivityManager lookup and maps it onto this
 * class's own enums. A null context, a missing service or no active network all make that lookup
 * return null, which each query turns into its off answer: false, DISCONNECTED or NONE. The
 * several connected-check names are aliases of one test.
 */
package com.android.tiku.architect.utils.connetion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's connectivity: whether a network is up, its state and its kind.
 */
public class NetUtils {

    /**
     * Connection states, as the system reports them for the active network.
     */
    public enum State {
        CONNECTING, CONNECTED, SUSPENDED, DISCONNECTING, DISCONNECTED, UNKNOWN
    }

    /**
     * Kinds of the active network; NONE when there is none.
     */
    public enum Type {
        WIFI, MOBILE, OTHER, NONE
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * True when a network is connected or about to be.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    public static State getNetState(Context context) {
        NetworkInfo info = activeInfo(context);
        // No active network reads as DISCONNECTED, not UNKNOWN.
        if (info == null) {
            return State.DISCONNECTED;
        }
        // Maps each platform NetworkInfo.State one to one; any other value, including the
        // platform's own UNKNOWN, becomes UNKNOWN.
        switch (info.getState()) {
            case CONNECTING:
                return State.CONNECTING;
            case CONNECTED:
                return State.CONNECTED;
            case SUSPENDED:
                return State.SUSPENDED;
            case DISCONNECTING:
                return State.DISCONNECTING;
            case DISCONNECTED:
                return State.DISCONNECTED;
            default:
                return State.UNKNOWN;
        }
    }

    public static Type getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected counts as NONE, so WIFI or MOBILE always
        // means a connected network.
        if (info == null || !info.isConnected()) {
            return Type.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Type.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return Type.MOBILE;
            // Any other connection type, such as ethernet, falls into OTHER.
            default:
                return Type.OTHER;
        }
    }

    public static Type detectNetType(Context context) {
        return getNetType(context);
    }
}
