/*
 * Holds the class state and fans its changes out to listeners. init stores the ids and names and
 * registers a main-looper YYHandler with the YYHandlerMgr. That handler's annotated methods update
 * the own uid and the online count from login and session events. release unregisters the handler
 * and drops all listeners. Setters called directly notify on the caller's thread, while changes
 * fed by the handler notify on the main thread.
 */
package com.zaltenex.service.course;

import android.content.Context;
import android.os.Looper;

import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.SessEvent;
import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.zaltenex.liveclass.LiveClassLauncher;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The class the user is in: its channel (top id = the class's sid, sid = its sub-channel), names and
 * links, the user's own uid (from the login's user info), the teacher's uid,
 * the online count, and whether sound and video are on. Each change is told to the listeners.
 */
public class CourseService {
    /**
     * With a copy-on-write set, a listener can add or remove itself during a notification without
     * breaking the loop, and a listener added twice is held once.
     */
    private final CopyOnWriteArraySet<CourseListener> listeners = new CopyOnWriteArraySet<>();
    private YYHandlerMgr handlerMgr;
    private YYHandler handler;
    private long topId;
    private long sid;
    private String courseTitle = "";
    private String courseName = "";
    private String appName = "";
    private String teacherName = "";
    private String className = "";
    private int myUid;
    private int teacherUid;
    private int onlineCount;
    private long startTime;
    private long endTime;
    private long lessonId;
    private boolean recording;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;

    public void init(Context ctx, LiveClassLauncher launcher, long sid, long subSid, String nickName,
                     String courseInfo, String appName, YYHandlerMgr mgr) {
        this.topId = sid;
        this.sid = subSid;
        this.courseTitle = nickName;
        this.courseName = courseInfo;
        this.appName = appName;
        this.handlerMgr = mgr;
        // Built on the main looper, so both annotated methods, and the listener calls they
        // trigger, run on the UI thread.
        handler = new YYHandler(Looper.getMainLooper()) {
            @MessageHandler(message = 10011)
            public void onMyInfo(LoginEvent.ETMyInfo info) {
                // The user info's value at key 1 becomes the uid; setMyUid notifies only if it
                // differs from the current one.
                setMyUid(info.uinfo.getIntVal(1));
            }

            @MessageHandler(message = 20006)
            public void onOnlineCount(SessEvent.ETSessOnlineCount evt) {
                setOnlineCount(evt.count);
            }
        };
        // Each init registers one handler, but only the latest one is kept for release to remove.
        mgr.add(handler);
    }

    public void release() {
        // Guarded so that release before init, or a second release, leaves the manager alone;
        // listeners are cleared in every case.
        if (handlerMgr != null) {
            handlerMgr.remove(handler);
            handlerMgr = null;
        }
        listeners.clear();
    }

    public void addListener(CourseListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CourseListener listener) {
        listeners.remove(listener);
    }

    public long getTopId() {
        return topId;
    }

    public long getSid() {
        return sid;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseInfoUrl() {
        return courseName;
    }

    public String getBeforeClassUrl() {
        return teacherName;
    }

    public String getInClassUrl() {
        return teacherName;
    }

    public String getAfterClassUrl() {
        return teacherName;
    }

    /** The user's own uid in the channel. */
    public int getMyUid() {
        return myUid;
    }

    /**
     * Only the login-info handler calls this, and a repeated uid produces no callback.
     */
    private void setMyUid(int uid) {
        if (myUid != uid) {
            myUid = uid;
            for (CourseListener listener : listeners) {
                listener.onMyUidChanged(uid);
            }
        }
    }

    /** The teacher's uid, 0 while no teacher is in the class. */
    public int getTeacherUid() {
        return teacherUid;
    }

    /**
     * Notifies only on change, so setting 0 twice tells the listeners once.
     */
    public void setTeacherUid(int uid) {
        if (teacherUid != uid) {
            teacherUid = uid;
            for (CourseListener listener : listeners) {
                listener.onTeacherUidChanged(uid);
            }
        }
    }

    /**
     * Notifies on every call, even when the name is unchanged, unlike the uid setters.
     */
    public void setTeacherName(String name) {
        teacherName = name;
        for (CourseListener listener : listeners) {
            listener.onTeacherNameChanged(name);
        }
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String name) {
        className = name;
        for (CourseListener listener : listeners) {
            listener.onClassNameChanged(name);
        }
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /**
     * Notifies on every session event, even when the count has not changed.
     */
    private void setOnlineCount(int count) {
        onlineCount = count;
        for (CourseListener listener : listeners) {
            listener.onOnlineCountChanged(count);
        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Start time, end time and recording are stored without telling any listener.
     */
    public void setStartTime(long time) {
        startTime = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    public long getLessonId() {
        return lessonId;
    }

    /**
     * Same value as getTeacherUid, widened to long, so a negative uid stays negative.
     */
    public long getTeacherId() {
        return teacherUid;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean enabled) {
        // Both flags start true, so an initial setAudioEnabled(true) is silent while
        // setAudioEnabled(false) notifies.
        if (audioEnabled != enabled) {
            audioEnabled = enabled;
            for (CourseListener listener : listeners) {
                listener.onAudioEnabledChanged(enabled);
            }
        }
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        // Follows the same change-only rule as audio, also starting from true.
        if (videoEnabled != enabled) {
            videoEnabled = enabled;
            for (CourseListener listener : listeners) {
                listener.onVideoEnabledChanged(enabled);
            }
        }
    }
}
