/*
 * Passes the name unchanged to SoLoader.loadLibrary and adds no checks or caching of its own.
 */
package com.duowan.mobile;

import com.facebook.soloader.SoLoader;

/**
 * Loads a native library of the media glue through SoLoader; a library that can't be found throws
 * UnsatisfiedLinkError, which the callers catch.
 */
public class LoadLibraryHelper {

    public static void loadLibrary(String name) {
        SoLoader.loadLibrary(name);
    }
}
