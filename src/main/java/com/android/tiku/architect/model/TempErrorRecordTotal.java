/*
 * Pairs a box id string with a count total; the constructor sets both fields.
 */
package com.android.tiku.architect.model;

public class TempErrorRecordTotal {

    public String box_id;
    public int total;

    public TempErrorRecordTotal(String box_id, int total) {
        this.box_id = box_id;
        this.total = total;
    }
}
