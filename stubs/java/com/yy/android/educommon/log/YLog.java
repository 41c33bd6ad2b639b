package com.yy.android.educommon.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the edu common logging library (com.yy.android.educommon.log.YLog): writes each line
 * to logcat and appends it to the day's log file, named by {@link #getLogFileName(Date)}, in the log
 * directory under external storage. Debug lines are kept only when init turned debug on.
 */
public class YLog {
    private static String tag = "YLog";
    private static String logDirectory;
    private static boolean debug;
    private static long uid;

    public static void init(long uid, String tag, String logDirectory, boolean debug) {
        YLog.uid = uid;
        YLog.tag = tag;
        YLog.logDirectory = logDirectory;
        YLog.debug = debug;
    }

    public static String getLogFileName(Date date) {
        return "logs-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".txt";
    }

    public static void debug(Object o, String msg) {
        if (debug) {
            write(Log.DEBUG, o, msg, null);
        }
    }

    public static void info(Object o, String msg) {
        write(Log.INFO, o, msg, null);
    }

    public static void warn(Object o, String msg) {
        write(Log.WARN, o, msg, null);
    }

    public static void error(Object o, String msg) {
        write(Log.ERROR, o, msg, null);
    }

    public static void error(Object o, Throwable t) {
        write(Log.ERROR, o, "", t);
    }

    public static void exception(Object o, String msg, Throwable t) {
        write(Log.ERROR, o, msg, t);
    }

    private static synchronized void write(int priority, Object o, String msg, Throwable t) {
        String source = o == null ? "" : (o instanceof String ? (String) o : o.getClass().getSimpleName());
        String line = "[" + source + "] " + msg;
        Log.println(priority, tag, t == null ? line : line + '\n' + Log.getStackTraceString(t));
        if (logDirectory == null) {
            return;
        }
        Date now = new Date();
        File file = new File(Environment.getExternalStorageDirectory(),
                logDirectory + File.separator + getLogFileName(now));
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " "
                    + "VDIWEA".charAt(priority - Log.VERBOSE) + "/" + tag + " uid=" + uid + " " + line);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException e) {
            Log.w(tag, "cannot write " + file, e);
        }
    }
}
