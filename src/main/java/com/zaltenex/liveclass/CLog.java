/*
 * Static wrappers over android.util.Log. The named leveled methods (debug, info, infoFormat, warn,
 * error) pass the message through format. The one-letter methods hand it straight to Log, so a
 * percent sign in them is never interpreted.
 */
package com.zaltenex.liveclass;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log of the live class: each line goes to the Android log under its tag; a message with arguments is
 * formatted first (a format that does not fit its arguments is logged as written).
 */
public class CLog {

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void infoFormat(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Nothing is buffered: every line is written when it is logged. */
    public static void flush() {
    }

    private static String format(String msg, Object[] args) {
        // With no arguments the message comes back untouched, so info(tag, "100%") logs the text
        // as is instead of failing on the lone percent sign.
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            // IllegalFormatException covers both a malformed pattern and a mismatch such as "%d"
            // with a String argument; in either case the raw pattern is logged.
            return msg;
        }
    }
}
