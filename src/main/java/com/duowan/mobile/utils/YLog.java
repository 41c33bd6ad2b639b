/*
 * Each level method resolves a tag, formats the message, and passes both to the matching
 * android.util.Log call.
 */
package com.duowan.mobile.utils;

import android.util.Log;

/**
 * Log of the media and signalling glue: each line goes to the Android log under its tag.
 */
public class YLog {

    private static String tagOf(Object tag) {
        // A String tag is used as given, null becomes YLog, and any other object gives its class's
        // simple name, so passing this from a class Foo logs under Foo.
        return tag instanceof String ? (String) tag : tag == null ? "YLog" : tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object[] args) {
        // With no args the message isn't formatted, so a literal % passes through untouched. With
        // args, a format mismatch makes String.format throw.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void debug(Object tag, String msg, Object... args) {
        Log.d(tagOf(tag), format(msg, args));
    }

    public static void info(Object tag, String msg, Object... args) {
        Log.i(tagOf(tag), format(msg, args));
    }

    public static void warn(Object tag, String msg, Object... args) {
        Log.w(tagOf(tag), format(msg, args));
    }

    public static void error(Object tag, String msg, Object... args) {
        Log.e(tagOf(tag), format(msg, args));
    }
}
