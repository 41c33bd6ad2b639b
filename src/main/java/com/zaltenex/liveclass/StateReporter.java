/*
 * Routes live-class events to a single pluggable reporter held in static state, logging each call
 * first. Every report method except reportSendChat looks up the current CourseService from
 * LiveClass.INSTANCE and drops the event when none is available. The quitLesson, chat, hand and
 * mic events take their timestamps from that service. Until setReporter is called, events go to
 * DefaultStateReporter, which only writes them to the log. The id setters store values in static
 * fields shared by all callers.
 */
package com.zaltenex.liveclass;

import com.zaltenex.service.course.CourseService;

public class StateReporter {
    private static long liveId;
    private static long classId;
    private static long userId;
    /**
     * Static, so one reporter serves the whole process. Any replacement given to setReporter must
     * be non-null, because each report method calls it without a check.
     */
    private static IReporter reporter = new DefaultStateReporter();

    public static void setReporter(IReporter reporter) {
        CLog.info("LC:StateReporter", "setReporter");
        StateReporter.reporter = reporter;
    }

    public static void setLiveId(long liveId) {
        StateReporter.liveId = liveId;
    }

    public static void setClassId(long classId) {
        StateReporter.classId = classId;
    }

    public static void setUserId(long userId) {
        StateReporter.userId = userId;
    }

    public static void reportSendChat() {
        CLog.info("LC:StateReporter", "stateSendChat");
        // Forwarded even when no course service exists, unlike the other report methods.
        reporter.sendChat();
    }

    public static void reportQuitLesson() {
        CLog.info("LC:StateReporter", "stateQuitLesson");
        // Looked up on each call rather than cached, so a course service that appears or goes away
        // later is picked up. When it is null, the event leaves only the log line.
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        // Quitting is the only event that also passes the lesson start time; the chat, hand and
        // mic events pass only the end time.
        if (courseService != null)
            reporter.quitLesson(courseService.getStartTime(), courseService.getEndTime());
    }

    public static void reportChatOn() {
        CLog.info("LC:StateReporter", "stateChatOn");
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        // The time argument the reporter receives is the course service's end time.
        if (courseService != null)
            reporter.chatOn(courseService.getEndTime());
    }

    public static void reportChatOff() {
        CLog.info("LC:StateReporter", "stateChatOn");
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        if (courseService != null)
            reporter.chatOff(courseService.getEndTime());
    }

    public static void reportHandUp() {
        CLog.info("LC:StateReporter", "setReporter");
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        if (courseService != null)
            reporter.handUp(courseService.getEndTime());
    }


    public static void reportHandDown() {
        CLog.info("LC:StateReporter", "setReporter");
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        if (courseService != null)
            reporter.handDown(courseService.getEndTime());
    }

    public static void reportMicOn() {
        CLog.info("LC:StateReporter", "setReporter");
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        if (courseService != null)
            reporter.micOn(courseService.getEndTime());
    }

    public static void reportMicOff() {
        CLog.info("LC:StateReporter", "setReporter");
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        if (courseService != null)
            reporter.micOff(courseService.getEndTime());
    }

    public static void reportChatHistory() {
        CLog.info("LC:StateReporter", "setReporter");
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        // A course service must exist here, although none of its values is passed on.
        if (courseService != null)
            reporter.chatHistory();
    }

    public static void reportServices(String type, boolean success, int respCode, String respMessage) {
        // The log line has type, code and message but not the success flag, which only the
        // reporter receives.
        CLog.info("LC:StateReporter", "stateServices type: "+type+", respCode:"+respCode+", respMessage:"+respMessage);
        CourseService courseService = LiveClass.INSTANCE.getCourseService();
        if (courseService != null)
            reporter.services(type, success, respCode, respMessage);
    }

    /**
     * Callbacks for the forwarded events; times arrive as the longs returned by CourseService, in
     * whatever unit it uses.
     */
    public interface IReporter {
        void sendChat();
        void quitLesson(long startTime, long endTime);
        void chatOn(long time);
        void chatOff(long time);
        void handUp(long time);
        void handDown(long time);
        void micOn(long time);
        void micOff(long time);
        void chatHistory();
        void services(String type, boolean success, int respCode, String respMessage);
    }

    /**
     * Fallback used until setReporter runs. Each event is logged at debug level, except service
     * results, which are logged as warnings.
     */
    public static class DefaultStateReporter implements IReporter {
        @Override
        public void sendChat() {
            CLog.debug("LC:DefaultStateReporter", "stateSendChat");
        }

        @Override
        public void quitLesson(long startTime, long endTime) {
            CLog.debug("LC:DefaultStateReporter", "stateSendChat "+startTime+", "+endTime);
        }

        @Override
        public void chatOn(long time) {
            CLog.debug("LC:DefaultStateReporter", "stateChatOn "+time);
        }

        @Override
        public void chatOff(long time) {
            CLog.debug("LC:DefaultStateReporter", "stateChatOff "+time);
        }

        @Override
        public void handUp(long time) {
            CLog.debug("LC:DefaultStateReporter", "stateHandUp "+time);
        }

        @Override
        public void handDown(long time) {
            CLog.debug("LC:DefaultStateReporter", "stateHandDown "+time);
        }

        @Override
        public void micOn(long time) {
            CLog.debug("LC:DefaultStateReporter", "stateMicOn "+time);
        }

        @Override
        public void micOff(long time) {
            CLog.debug("LC:DefaultStateReporter", "stateMicOff "+time);
        }

        @Override
        public void chatHistory() {
            CLog.debug("LC:DefaultStateReporter", "stateChatHistory");
        }

        @Override
        public void services(String type, boolean success, int respCode, String respMessage) {
            CLog.warn("LC:DefaultStateReporter", "stateServices type: "+type+", respCode:"+respCode+", respMessage:"+respMessage);
        }
    }
}
