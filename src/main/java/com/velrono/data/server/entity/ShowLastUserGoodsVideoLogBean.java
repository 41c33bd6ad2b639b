package com.velrono.data.server.entity;

/**
 * Plain mutable holder for the last video a user watched: category, goods, course, lesson and
 * schedule ids, playback duration, progress and position, and teacher display data, with no logic
 * of its own.
 */
public class ShowLastUserGoodsVideoLogBean {

    public int category;
    public int secondCategory;
    public int goodsId;
    public int liveProductId;
    public int courseId;
    public int lessonId;
    public int scheduleId;
    public int resourceId;
    public long duration;
    public String progress;
    public int videoPosition;
    public String courseName;
    public String lessonName;
    public String teacherName;
    public long teacherId;
    public long buyOrderId;
    public long startTime;
    public int stageId;
    public int stageGroupId;
    public String goodsName;

    public boolean isCourseLive;

    public String teacherImg;


}
