/*
 * Serves app_res data straight from the assets; every open variant reads the same asset path.
 */
package com.android.res.app_res;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the bundled-resource library (com.android.res.app_res.ResourceHelper): opens the data
 * files the app ships in its assets under app_res/, as they are stored; nothing is decoded.
 */
public class ResourceHelper {
    public static final String ROOT_DIR = "app_res";
    public static final String RES_DIR = ROOT_DIR;
    public static final String HOME_ITEMS_FILE = "home_items.json";
    public static final String EXCELLENT_COURSE_FILE = "excellent_course.json";
    public static final String DNS_FILE = ROOT_DIR + "/dns.json";
    public static final String DNS_HOST_LIST = ROOT_DIR + "/dns_host_list.json";
    public static final String DNS_IP_CACHE = ROOT_DIR + "/dns_ip_cache.json";

    public static String getChapterDir() {
        return ROOT_DIR + "/chapter";
    }

    /** The names of the files in {@link #getChapterDir()}. */
    public static String[] listChapterFiles(Context context) throws IOException {
        return context.getAssets().list(getChapterDir());
    }

    public static InputStream open(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }

    public static InputStream openResource(Context context, String path) throws IOException {
        return open(context, path);
    }

    public static InputStream openRawResource(Context context, String path) throws IOException {
        return open(context, path);
    }

    public static InputStream openFile(Context context, String path) throws IOException {
        return open(context, path);
    }
}
