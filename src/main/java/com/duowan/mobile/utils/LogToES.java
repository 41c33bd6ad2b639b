/*
 * Always returns the same constant path; nothing here adds the storage root or creates the folder.
 */
package com.duowan.mobile.utils;

/**
 * Where the SDK's log file lives, relative to the external storage root.
 */
public class LogToES {
    private static final String LOG_PATH = "/yysdk/logs/sdk.log";

    public static String getLogFilePath() {
        return LOG_PATH;
    }
}
