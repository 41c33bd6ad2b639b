/*
 * Builds comma-joined id texts from an int array or a list; null or empty input gives an empty
 * string.
 */
package com.android.tiku.architect.utils;

import java.util.List;

/**
 * Joins ids into the comma-separated form the server's id parameters take.
 */
public class MiscUtils {
    private static final String SEPARATOR = ",";

    public static String joinIds(int[] ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                // The separator goes before every element but the first, so {3, 7, 9} gives
                // "3,7,9" with no trailing comma.
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(ids[i]);
            }
        }
        return sb.toString();
    }

    public static String toIdString(int[] ids) {
        return joinIds(ids);
    }

    public static String joinList(List<?> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                // Each element is appended in its string form, so null entries appear as "null".
                sb.append(ids.get(i));
            }
        }
        return sb.toString();
    }
}
