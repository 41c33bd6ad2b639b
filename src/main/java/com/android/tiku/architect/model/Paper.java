/*
 * One entry of the paper list: its id, title, type and open period.
 */
package com.android.tiku.architect.model;

/**
 * A paper of the paper list, with the times (in seconds) of the period it is open.
 */
public class Paper {
    public String id;
    public String title;
    public int type;
    public long begintime_c;
    public long endtime_c;
}
