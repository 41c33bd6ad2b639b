package com.android.tiku.pharmacist.model;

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
