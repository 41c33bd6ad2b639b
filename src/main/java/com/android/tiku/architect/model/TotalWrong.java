package com.android.tiku.architect.model;

/**
 * 做错总数
 *
 *
 */

public class TotalWrong {

    /**
     * total : 1
     */

    public int total;

}
