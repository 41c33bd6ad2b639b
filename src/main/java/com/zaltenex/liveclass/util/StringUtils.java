/*
 * Small string helpers: a null-or-empty check, a count of non-overlapping substring occurrences
 * and a web-URL test.
 */
package com.zaltenex.liveclass.util;

import android.text.TextUtils;
import android.util.Patterns;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Counts by cutting the haystack just past the first occurrence and recursing, so matches
     * don't overlap: "aaaa" with "aa" gives 2, not 3.
     */
    public static int countOccurrences(String haystack, String needle) {
        if (haystack.contains(needle)) {
            int cnt = 0;
            if (haystack.contains(needle)) {
                haystack = haystack.substring(haystack.indexOf(needle)
                        + needle.length());
                cnt = 1 + countOccurrences(haystack, needle);
            }
            return cnt;
        } else {
            return 0;
        }
    }

    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // matches() requires the whole string to be a URL, not just to contain one.
            return Patterns.WEB_URL.matcher(url).matches();
        }
    }
}
