/*
 * Static facade over YLog. init sets the tag, the directory and the debug flags, then initializes
 * YLog with them. Each logX method forwards straight to YLog, and the short names info, log, warn,
 * d and error are aliases of those methods. getLogFile resolves a file name inside the log
 * directory on external storage.
 */
package com.android.tiku.architect.utils.local_log;

import android.os.Environment;
import android.text.TextUtils;

import com.yy.android.educommon.log.YLog;

import java.io.File;

public class LocalLog {
    public static boolean debug = false;
    public static boolean verbose = false;
    private static String logTag = "LOCAL-LOG";
    public static String logDirectory = "/edu24oltiku/local-log";
    public static String crashLogFileName = "tiku_crash.log";

    /**
     * 初始化
     *
     * @param logTag       日志标签
     * @param logDirectory 日志目录
     * @param debug        是否打开
     */
    public static void init(String logTag, String logDirectory, boolean debug) {
        // A null or empty argument keeps the current value, so init(null, null, true) changes only
        // the flags.
        if (!TextUtils.isEmpty(logTag))
            LocalLog.logTag = logTag;
        if (!TextUtils.isEmpty(logDirectory))
            LocalLog.logDirectory = logDirectory;
        LocalLog.debug = debug;
        // verbose has no separate setting and always mirrors debug after init.
        verbose = debug;
        YLog.init(0L, LocalLog.logTag, LocalLog.logDirectory, LocalLog.debug);
    }

    public static File getLogFile(String fileName) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        // logDirectory starts with a separator and is joined under the external storage directory,
        // so the defaults resolve to that directory plus /edu24oltiku/local-log/tiku_crash.log.
        File logFile = new File(sdcardDir, logDirectory
                + File.separator + fileName);
        return logFile;

    }

    public static void logInfo(Object o, String msg) {
        YLog.info(o, msg);

    }

    public static void logWarn(Object o, String msg) {
        YLog.warn(o, msg);

    }

    public static void logError(Object o, String msg) {
        YLog.error(o, msg);

    }

    public static void logDebug(Object o, String msg) {
        YLog.debug(o, msg);

    }

    public static void logException(Object o, String msg, Throwable e) {
        YLog.exception(o, msg, e);

    }

    public static void info(Object o, String msg) {
        logInfo(o, msg);
    }

    public static void log(Object o, String msg) {
        logInfo(o, msg);
    }

    public static void warn(Object o, String msg) {
        logWarn(o, msg);
    }

    public static void d(Object o, String msg) {
        logDebug(o, msg);
    }

    public static void error(Object o, String msg) {
        logError(o, msg);
    }

    public static void error(Object o, String msg, Throwable e) {
        logException(o, msg, e);
    }
}
