/*
 * Describes one featured course, and compareTo sorts courses by ascending order value.
 */
package com.android.tiku.architect.model;

public class ExcellentCourse implements Comparable {
    public int id;
    public String courseId;
    public String item_name;
    public String imgName;
    public String url;
    public int type;//1:普通精品课 2: url类型精品课

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_URL = 2;

    public int order;
    public String labelImgName;
    public int isFree;

    /**
     * Any object that is not an ExcellentCourse compares as equal; orders 3 and 7 give -4, so the
     * course with order 3 sorts first.
     */
    @Override
    public int compareTo(Object another) {
        int anotherOrder;
        if (another instanceof ExcellentCourse) {
            anotherOrder = ((ExcellentCourse) another).order;
        } else {
            return 0;
        }
        return order - anotherOrder;
    }
}
