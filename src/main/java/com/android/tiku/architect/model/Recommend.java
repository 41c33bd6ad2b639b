package com.android.tiku.architect.model;

import java.io.Serializable;

/**
 * 精品课: a course on sale, as the course list and detail requests send it.
 */
public class Recommend implements Serializable {
    /** Id of the goods group bought with the course; 0 when it can't be bought. */
    public long groupId;
    public String lessonName;
    public String timeArrange;
    /** Prices as the server writes them; null when not given. */
    public String price;
    public String oldPrice;
    public String teacher;
    public String marketingTag;
    public String lessonIntroduce;
    public String curriculumSchedule;
    public String teacherIntroduce;
    public String idoneityPersons;
}
