/*
 * Static logging for the DNS classes. setLogger switches the destination for all of them at once,
 * and passing null sends messages back to logcat under the tag DnsLog.
 */
package com.android.tiku.architect.net.dns;

import android.util.Log;

/**
 * Log of the HTTP-DNS classes; the application hands in its own logger, else it goes to logcat.
 */
public class DnsLog {

    public interface ILog {
        void log(String message);

        void logError(Throwable t);
    }

    /**
     * Shared by all callers and null until setLogger is called.
     */
    private static ILog logger;

    public static void setLogger(ILog log) {
        logger = log;
    }

    public static void log(String message) {
        if (logger != null) {
            logger.log(message);
        } else {
            Log.i("DnsLog", message);
        }
    }

    public static void logError(Throwable t) {
        if (logger != null) {
            logger.logError(t);
        } else {
            Log.e("DnsLog", "", t);
        }
    }
}
