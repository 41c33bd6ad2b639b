/*
 * Every public logging method, whatever its name, ends in print, which checks the switch, resolves
 * the tag and adds any throwable's stack trace before one Log.println call. The aliases differ
 * only in name and priority; forms that take only a message pass a null tag. enabled is a mutable
 * static shared by all callers, so turning it off silences every log line in the app.
 */
package com.android.tiku.architect.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Writes the app's log lines to logcat. A tag may be a String or any object, whose class name is
 * used; a call with only a message logs under the default tag.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "tiku";

    /**
     * When false, nothing is logged.
     */
    public static boolean enabled = true;

    /**
     * A null tag gives "tiku", a String is used as is, and any other object gives its class's
     * simple name; for example, an instance of a class named HomeActivity logs under
     * "HomeActivity".
     */
    private static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag.getClass().getSimpleName();
    }

    private static void print(int priority, Object tag, String msg, Throwable t) {
        if (!enabled) {
            return;
        }
        // String.valueOf turns a null message into the text "null" instead of failing.
        String text = String.valueOf(msg);
        if (t != null) {
            // The stack trace goes into the same entry after a newline, so it is written under the
            // same priority and tag.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tagOf(tag), text);
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, null, msg, null);
    }

    public static void verbose(Object tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void debug(Object tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(Object tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(Object tag, String msg) {
        debug(tag, msg);
    }

    public static void debugLog(String msg) {
        debug(msg);
    }

    public static void debugLog(Object tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logDebug(Object tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(Object tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        print(Log.INFO, null, msg, null);
    }

    public static void info(Object tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void logInfo(Object tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String msg) {
        print(Log.WARN, null, msg, null);
    }

    public static void warn(Object tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(Object tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void error(String msg) {
        print(Log.ERROR, null, msg, null);
    }

    public static void error(Object tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(Object tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    /**
     * Logs the arguments in one line, arrays shown element by element.
     */
    public static void logArgs(Object tag, Object... args) {
        // deepToString prints nested arrays by content; for example, the args "id" and new
        // int[]{1, 2} give "[id, [1, 2]]".
        print(Log.DEBUG, tag, Arrays.deepToString(args), null);
    }
}
