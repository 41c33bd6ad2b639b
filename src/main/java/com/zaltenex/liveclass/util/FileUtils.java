/*
 * Splits a path into its last segment and the text after that segment's final dot, and returns
 * them as a two-element array.
 */
package com.zaltenex.liveclass.util;

public class FileUtils {

    public static String[] getNameAndExtension(String path) {
        String[] ret = null;
        String fileName = "";
        String extension = "";

        String[] res = {fileName, extension};
        // With no '/' in the path, lastIndexOf returns -1, so substring(0) keeps the whole path as
        // the name.
        fileName = path.substring(path.lastIndexOf("/") + 1);
        if (null != fileName) {
            // A name with no dot, such as "readme", comes back whole as its own extension.
            extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (null != extension) {
                res[0] = fileName;
                res[1] = extension;
                ret = res;
            }
        }
        return ret;
    }
}
