package com.zaltenex.edusdk;

import com.bratevik.protomgr.LiveServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the growth part (questions, flowers, course info) of the native "edusdk" library,
 * behind GrowthService's native methods. At login it takes the course of the channel joined from the
 * stand-in live server (LiveServer's timetable) and calls GrowthService back (onCourseInfoResp). The
 * live server runs no questions and gives no flowers: nothing else is sent and nothing comes back.
 */
final class GrowthEngine {
    private static final Map<Long, GrowthService> OWNERS = new HashMap<>();
    private static final Map<Long, byte[]> COURSES = new HashMap<>();
    private static long nextHandle = 1;

    private GrowthEngine() {
    }

    static synchronized long nativeInit(GrowthService owner, int roomId) {
        OWNERS.put(nextHandle, owner);
        return nextHandle++;
    }

    static synchronized long nativeInitWithAppId(GrowthService owner, int organizationId, int appId, int roomId) {
        return nativeInit(owner, roomId);
    }

    static synchronized void nativeUninit(long context) {
        OWNERS.remove(context);
        COURSES.remove(context);
    }

    static void nativeSetSvcTypes(long context, int roomId, int subType) {
    }

    /** LiveClass logs in with the user's uid, the channel's top sid and its sub sid. */
    static void nativeLogin(long context, long classId, long lessonId, long playUrlId) {
        JSONObject course = LiveServer.get().room((int) lessonId).course();
        GrowthService owner;
        synchronized (GrowthEngine.class) {
            owner = OWNERS.get(context);
        }
        if (course == null || owner == null) {
            return;
        }
        try {
            // the rest of what Course reads: this lesson is live now
            course.put("classId", lessonId).put("lessonIdx", 0).put("appraised", false).put("startTime", 0)
                    .put("serverTimeMillis", System.currentTimeMillis()).put("endTime", 0).put("schoolId", 0).put("type", "live");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        byte[] data = course.toString().getBytes();
        synchronized (GrowthEngine.class) {
            COURSES.put(context, data);
        }
        NativeCallbacks.call(owner, "onCourseInfoResp", (Object) data);
    }

    static void nativeSetTeacherUid(long context, long uid) {
    }

    static void nativeQueryUserInfo(long context, long uid) {
    }

    static void nativeCommitAnswer(long context, String answer) {
    }

    static void nativeSendFlower(long context, int count) {
    }

    static void nativeCommitFeedback(long context, int feedbackGrade, int grade, int tags, int flower, String content) {
    }

    static int nativeGetFlowerCount(long context) {
        return 0;
    }

    static synchronized byte[] nativeGetCourseInfo(long context) {
        byte[] course = COURSES.get(context);
        return course != null ? course : "{}".getBytes();
    }

    static void nativeOnServiceData(long context, int type, byte[] data) {
    }
}
