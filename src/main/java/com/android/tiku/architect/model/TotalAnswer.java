package com.android.tiku.architect.model;

/**
 * 已做总数
 *
 *
 */

public class TotalAnswer {
    /**
     * total : 1
     */

    public int total;

}
