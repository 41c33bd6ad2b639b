/*
 * A null string and a zero-length string both count as empty.
 */
package com.duowan.mobile.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
