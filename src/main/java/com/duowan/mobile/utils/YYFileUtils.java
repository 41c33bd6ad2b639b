/*
 * Gives false for a null path, a missing path or a directory.
 */
package com.duowan.mobile.utils;

import java.io.File;

public class YYFileUtils {

    public static boolean isFileExisted(String path) {
        return path != null && new File(path).isFile();
    }
}
