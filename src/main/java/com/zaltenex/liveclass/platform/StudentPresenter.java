/*
 * Turns media, mic, suite and growth service callbacks into view updates for a student in a live
 * class. Each listener subclass is bound to this presenter with attach or setTarget, gets it back
 * as the first callback argument, and reads presenter fields such as view, speakerUid and the
 * services directly. start registers the listeners and rebinds the event handler; stop removes
 * them and detaches it. speakerUid, set from the handup user list, decides which volume updates
 * and captions reach the view. The event handler runs two timers: message 103 shows the end state
 * three seconds after a temporary message, and message 104 ticks the elapsed time every 300 ms.
 */
package com.zaltenex.liveclass.platform;

import android.os.SystemClock;
import android.text.TextUtils;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.edusdk.User;
import com.zaltenex.liveclass.StateReporter;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.common.WeakGrowthListener;
import com.zaltenex.liveclass.common.WeakMediaListener;
import com.zaltenex.liveclass.common.WeakMicListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.liveclass.util.TimeUtils;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;

import java.util.ArrayList;
import java.util.List;

public class StudentPresenter implements StudentContract.Presenter {

    private StudentContract.View view;
    private CourseService courseService;
    private MediaService mediaService;
    private SuiteService suiteService;
    private MicService micService;
    private GrowthService growthService;

    private WeakMediaListener mediaListener = new MyMediaListener().attach(this);
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);
    private WeakMicListener micListener = new MyMicListener().attach(this);
    private WeakGrowthListener growthListener = new MyGrowthListener().attach(this);

    private MyEventHandler eventHandler = (MyEventHandler) new MyEventHandler().attach(this);

    /**
     * 0 means no speaker; otherwise this is the first uid of the latest handup user list, written
     * only while the course is recording.
     */
    private int speakerUid = 0;

    public StudentPresenter(StudentContract.View view,
                            CourseService courseService,
                            MediaService mediaService,
                            SuiteService suiteService,
                            MicService micService,
                            GrowthService growthService) {
        this.view = view;
        this.view.setPresenter(this);

        this.courseService = courseService;
        this.mediaService = mediaService;
        this.suiteService = suiteService;
        this.micService = micService;
        this.growthService = growthService;
    }

    @Override
    public void start() {
        // Rebinds the handler because stop detaches it, so a presenter restarted after stop still
        // gets its timer messages.
        eventHandler.attach(this);
        mediaService.addListener(mediaListener);
        growthService.addListener(growthListener);
        micService.addListener(micListener);
        suiteService.addListener(suiteListener);
    }

    @Override
    public void stop() {
        mediaService.removeListener(mediaListener);
        growthService.removeListener(growthListener);
        micService.removeListener(micListener);
        suiteService.removeListener(suiteListener);

        eventHandler.detach();
    }

    /**
     * Every temporary message schedules message 103, which calls showEndState 3 s later. Removing
     * the pending message first means only the latest one counts: messages at 0 s and 2 s lead to
     * a single showEndState at 5 s.
     */
    private void showTemporaryMessage(String message) {
        view.showMessage(message);
        eventHandler.removeMessages(103);
        eventHandler.sendEmptyMessageDelayed(103, 3000);
    }

    private static class MyEventHandler extends WeakEventHandler<StudentPresenter> {

        /**
         * A value below zero means the clock is not running; the next updateElapsedTime records
         * the start.
         */
        private long startTimeMillis = -1;

        /**
         * Measures from the first tick using uptimeMillis and reposts itself every 300 ms until
         * resetElapsedTime removes message 104. Example: started at 10000 and now 12500, so 2500
         * ms is formatted. If the presenter has been collected, nothing is reposted and the loop
         * ends.
         */
        public void updateElapsedTime() {
            StudentPresenter presenter = getTarget();
            if (presenter == null) {
                return;
            }

            if (startTimeMillis < 0) {
                startTimeMillis = SystemClock.uptimeMillis();
            }

            String duration = TimeUtils.formatDuration(SystemClock.uptimeMillis() - startTimeMillis);
            presenter.view.showElapsedTime(duration);

            removeMessages(104);
            sendEmptyMessageDelayed(104, 300); // wait 300ms
        }

        /**
         * After a reset, the next updateElapsedTime starts again from zero.
         */
        public void resetElapsedTime() {
            startTimeMillis = -1;
            removeMessages(104);
        }

        @Override
        public void onMessage(StudentPresenter presenter, int what) {
            switch (what) {
                case 103:
                    presenter.view.showEndState();
                    break;
                case 104:
                    updateElapsedTime();
                    break;
            }
        }

    }

    private static class MyMediaListener extends WeakMediaListener {

        @Override
        public void onAudioVolumeChanged(Object o, int uid, int volume) {
            onVolumeChanged((StudentPresenter) o, uid, volume);
        }

        @Override
        public void onPreviewCreated(Object o, VideoPreview preview) {
            onPreviewReady((StudentPresenter) o, preview);
        }

        @Override
        public void onPreviewStopped(Object o) {
            onMediaStopped((StudentPresenter) o);
        }

        public void onPreviewReady(StudentPresenter presenter, VideoPreview preview) {
            presenter.view.showVideoPreview(preview);
        }

        public void onVolumeChanged(StudentPresenter presenter, int uid, int volume) {
            // Only the current speaker's volume is forwarded; while speakerUid is 0, only uid 0
            // matches.
            if (uid == presenter.speakerUid) {
                presenter.view.updateVolume(volume);
            }
        }

        public void onMediaStopped(StudentPresenter presenter) {
            presenter.view.showMediaStopped();
        }

    }

    private static class MyMicListener extends WeakMicListener {

        /**
         * The previous mic state, kept so that a change to another state can say which session
         * ended.
         */
        private int lastMicState = 0;
        private List<Integer> micUserIds = new ArrayList<>();

        @Override
        public void onHandupStateChanged(Object o, int micState) {
            onMicState((StudentPresenter) o, micState);
        }

        @Override
        public void onMicUsersChanged(Object o, List list) {
            onMicListChanged((StudentPresenter) o, list);
        }

        @Override
        public void onVoiceEnabledChanged(Object o, boolean enabled) {
            onMicEnabled((StudentPresenter) o, enabled);
        }

        @Override
        public void onSpeakingUsersChanged(Object o, List list) {
            onMicListUpdated((StudentPresenter) o, list);
        }

        public void onMicState(StudentPresenter presenter, int micState) {
            String message = "";

            // When not recording, only the state is remembered, so a later closing message still
            // names the right session.
            if (!presenter.courseService.isRecording()) {
                lastMicState = micState;
                return;
            }

            // State 2 announces an audio/video dialog and state 1 announces free speech. Any other
            // state announces the end of whichever of the two was active before, or nothing if
            // neither was.
            if (micState == 2) {
                message = "老师已开启音视频对话";
            } else if (micState == 1) {
                message = "老师已开启自由发言，请参与互动吧";
            } else {
                if (lastMicState == 2) {
                    message = "老师已经结束本次对话";
                } else if (lastMicState == 1) {
                    message = "老师已结束自由发言，感谢您的参与";
                }
            }

            if (micState == 2) {
                presenter.view.showInteractionActive();
            } else {
                // Any state other than 2 hides the student controls, resets the view and stops the
                // elapsed-time clock.
                presenter.view.hideStudentControls();
                presenter.view.resetStudentView();

                presenter.eventHandler.resetElapsedTime();
            }

            lastMicState = micState;

            if (!TextUtils.isEmpty(message)) {
                presenter.showTemporaryMessage(message);
            }
        }

        public void onMicListUpdated(StudentPresenter presenter, List<Integer> uids) {
            // The count shown is the size of the speaking-users list.
            presenter.view.showOnlineCount(uids.size());
        }

        /**
         * Looks up only uids new since the last list; the results arrive in
         * MyGrowthListener.onUserInfo.
         */
        public void onMicListChanged(StudentPresenter presenter, List<Integer> newUserIds) {
            // Example: an old list of 4, 9 and a new list of 9, 12 query only 12. A uid that is
            // repeated in the new list but was absent before is queried once per repeat.
            List<Integer> addedUserIds = new ArrayList<>();
            for (int uid : newUserIds) {
                boolean exists = false;
                for (int oldMicUid : micUserIds) {
                    if (uid == oldMicUid) {
                        exists = true;
                    }
                }
                if (!exists) {
                    addedUserIds.add(uid);
                }
            }

            // update status
            micUserIds.clear();
            // The stored list is replaced before the lookups, so the next comparison is made
            // against this list.
            micUserIds.addAll(newUserIds);

            // show message
            for (int uid : addedUserIds) {
                presenter.growthService.queryUserInfo(uid);
            }
        }

        @Override
        public void onHandupUsersChanged(Object o, List uids) {
            onSpeakerChanged((StudentPresenter) o, uids);
        }

        /**
         * Ignored while not recording, so speakerUid keeps its last value.
         */
        public void onSpeakerChanged(StudentPresenter presenter, List<Integer> uids) {
            if (!presenter.courseService.isRecording()) {
                return;
            }

            int oldSpeakerUid = presenter.speakerUid;
            if (uids.size() > 0) {
                presenter.speakerUid = uids.get(0);
            } else {
                presenter.speakerUid = 0;
            }

            // Mic reports fire only on a change involving this student: going from 0 to the
            // student's own uid reports on, going from the own uid to another uid or 0 reports
            // off, and changes between other users report nothing.
            int studentUid = presenter.courseService.getMyUid();
            if (oldSpeakerUid == studentUid) {
                if (presenter.speakerUid != studentUid) {
                    StateReporter.reportMicOff();
                }
            } else {
                if (presenter.speakerUid == studentUid) {
                    StateReporter.reportMicOn();
                }
            }

            // In mode 2, a speaker switches the view to the student session; no speaker returns it
            // to the active interaction state.
            if (presenter.micService.getMode() == 2) {
                if (presenter.speakerUid > 0) {
                    presenter.view.hideStudentControls();
                    presenter.view.showStudentSession();
                } else {
                    presenter.view.showInteractionActive();
                    presenter.view.resetStudentView();
                }
            }

            if (presenter.speakerUid > 0) {
                // The answer arrives in MyGrowthListener.onUserInfo, which sets the caption for
                // the speaker.
                presenter.growthService.queryUserInfo(presenter.speakerUid);
            }

            if (presenter.speakerUid > 0) {
                // The start time is kept across calls, so switching directly from one speaker to
                // another keeps counting from the first; only a change to no speaker resets it.
                presenter.eventHandler.updateElapsedTime();
            } else {
                presenter.eventHandler.resetElapsedTime();
            }
        }

        public void onMicEnabled(StudentPresenter presenter, boolean enabled) {
            // Voice permission changes are announced only in mode 1.
            if (presenter.micService.getMode() == 1) {
                presenter.showTemporaryMessage(enabled ? "老师已开启自由发言，请参与互动吧" : "老师已关闭您的语音说话权限");
            }
        }

    }

    private static class MySuiteListener extends WeakSuiteListener {

        public void onSuiteStatusChanged(StudentPresenter presenter, int nFlower) {
            // Only status 0 acts: with a teacher uid above zero the interaction state is restored,
            // otherwise the class is treated as closed.
            if (nFlower == 0) {
                int teacherUid = presenter.suiteService.getTeacherUid();
                if (teacherUid > 0) {
                    // The teacher uid fills the nFlower parameter, which onSuiteStopped does not
                    // read.
                    onSuiteStopped(presenter, teacherUid);
                } else {
                    onSuiteClosed(presenter, 0);
                }

                if (presenter.micService.getMode() == 1) {
                    // Like every temporary message, this also schedules showEndState 3 s later.
                    presenter.showTemporaryMessage("老师已开启自由发言，请参与互动吧");
                }
            }
        }

        /**
         * nFlower is not read; only mode 2 changes the view.
         */
        public void onSuiteStopped(StudentPresenter presenter, int nFlower) {
            if (presenter.micService.getMode() == 2) {
                presenter.view.showInteractionActive();
            }
        }

        public void onSuiteClosed(StudentPresenter presenter, int nFlower) {
            presenter.view.hideStudentControls();
            presenter.view.resetStudentView();
            presenter.view.showEndState();
        }

        @Override
        public void onLoginResp(Object userData, int flower) {
            onSuiteStatusChanged((StudentPresenter) userData, flower);
        }

        /**
         * Class begin reuses onSuiteStopped, and class end reuses onSuiteClosed, which hides the
         * controls and shows the end state.
         */
        @Override
        public void onClassBegin(Object userData, int flower) {
            onSuiteStopped((StudentPresenter) userData, flower);
        }

        @Override
        public void onClassEnd(Object userData, int flower) {
            onSuiteClosed((StudentPresenter) userData, flower);
        }

    }

    private static class MyGrowthListener extends WeakGrowthListener<StudentPresenter> {

        @Override
        public void onUserInfo(StudentPresenter presenter, User user) {
            // Caption only for the speaker; the invite message is skipped for the user and the
            // teacher.
            if (user.uid == presenter.speakerUid) {
                presenter.view.showCaption(user.nickname);
            }
            // Lookups come from both new mic users and speaker changes, so one user can get both
            // the caption and the invite message.
            if ((user.uid != presenter.courseService.getMyUid())
                    && (user.uid != presenter.courseService.getTeacherUid())) {
                presenter.showTemporaryMessage("老师已经邀请" + user.nickname + "对话");
            }
        }

    }

}
