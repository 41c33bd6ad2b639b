/*
 * Null-tolerant checks: empty treats null as an empty collection, and lastIndex gives -1 for a
 * null or empty list and 2 for a list of size 3.
 */
package com.duowan.mobile.utils;

import java.util.Collection;
import java.util.List;

/**
 * Small helpers on collections.
 */
public class FP {

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int lastIndex(List<?> list) {
        return list == null ? -1 : list.size() - 1;
    }
}
