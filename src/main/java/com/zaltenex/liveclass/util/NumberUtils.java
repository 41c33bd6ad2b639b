/*
 * Reads a signed int as unsigned, so -1 becomes 4294967295.
 */
package com.zaltenex.liveclass.util;

public class NumberUtils {

    /** The unsigned value of a 32-bit id. */
    public static long toLong(int value) {
        return value & 0xffffffffL;
    }
}
