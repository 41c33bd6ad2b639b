package com.android.tiku.architect.model;

/**
 * 数量信息实体
 *
 */

public class TempTotal {

    /**
     * total : 1
     */

    public int total;

}
