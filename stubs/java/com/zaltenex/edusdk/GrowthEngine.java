package com.zaltenex.edusdk;

/**
 * Stand-in for the growth part (questions, flowers, course info) of the native "edusdk" library,
 * behind GrowthService's native methods. The stand-in live server runs no questions and gives no
 * flowers, so nothing is sent and nothing comes back: no flowers, no course info.
 */
final class GrowthEngine {
    private static long nextHandle = 1;

    private GrowthEngine() {
    }

    static synchronized long nativeInit(int roomId) {
        return nextHandle++;
    }

    static synchronized long nativeInitWithAppId(int organizationId, int appId, int roomId) {
        return nextHandle++;
    }

    static void nativeUninit(long context) {
    }

    static void nativeSetSvcTypes(long context, int roomId, int subType) {
    }

    static void nativeLogin(long context, long classId, long lessonId, long playUrlId) {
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

    static byte[] nativeGetCourseInfo(long context) {
        return "{}".getBytes();
    }

    static void nativeOnServiceData(long context, int type, byte[] data) {
    }
}
