/*
 * Loads the most recent course for the launcher's room once, at construction, and hands it to the
 * course view. It also shows or hides that view on suite events. The fetch runs on the io
 * scheduler, is delivered on the main thread and is cut off when destroy fires destroySignal. A
 * result arriving before attachView is dropped because view is still null. The listener registered
 * in the constructor hides the view on a teacher change or a reconnect with a known teacher, and
 * shows it on a join-type change. attachView shows the view when class isn't on.
 */
package com.zaltenex.edu.app.course;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.base.model.HTTPBaseModel;
import com.zaltenex.edu.component.teacherinfo.event.TeacherInfoVisibleChangedEvent;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.network.http.HttpRequest;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CoursePresenter implements CourseContract.Presenter {
    private static final String TAG = "CoursePresenter";

    private CourseContract.View view;
    private SuiteService suiteService;
    private CourseService courseService;
    /**
     * Used with takeUntil; one emission in destroy unsubscribes a fetch still in flight.
     */
    private PublishSubject<String> destroySignal;
    private SuiteListener suiteListener;
    private EduLauncher launcher;

    public CoursePresenter(EduLauncher launcher, CourseService courseService, SuiteService suiteService) {
        this.courseService = courseService;
        this.suiteService = suiteService;
        this.launcher = launcher;

        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onJoinResult(boolean reconnect, int joinType, String message) {
                // Only a reconnect with a nonzero teacher uid hides the view; a first join leaves
                // it as is.
                if (reconnect) {
                    if (CoursePresenter.this.suiteService.getTeacherUid() != 0) {
                        refreshTeacherInfo();
                    }
                }
            }

            @Override
            public void onTeacherUidChanged(long uid) {
                refreshTeacherInfo();
            }

            @Override
            public void onJoinTypeChanged(int joinType) {
                showView();
            }
        };
        this.suiteService.addListener(suiteListener);

        destroySignal = PublishSubject.create();

        // Work runs on io, stops at the destroy signal and is observed on the main thread, so
        // onNext can touch the view.
        fetchRecentCourse().subscribeOn(Schedulers.io())
                .takeUntil(destroySignal)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CLog.error(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(CourseData courseData) {
                        // Only when a view is attached is TeacherInfoVisibleChangedEvent posted,
                        // carrying the course's teacherUid, or 0 when the fetch produced no
                        // course.
                        if (view != null) {
                            if (courseData != null) {
                                view.setCourseData(courseData);
                            }
                            TeacherInfoVisibleChangedEvent event = new TeacherInfoVisibleChangedEvent(
                                    courseData == null ? 0 : courseData.teacherUid);
                            EventBus.getDefault().post(event);
                        }

                    }
                });

    }

    private void showView() {
        if (view != null) {
            view.showView();
        }
    }

    private void hideView() {
        if (view != null) {
            view.hideView();
        }
    }


    /**
     * Performs a blocking GET with the room id, app id, org id and current time as parameters, and
     * parses the body into HTTPBaseModel of a course list. The first course is taken when the
     * status code is 0 and the list is non-empty. Any failure, including a parse error or missing
     * status, is logged, and the subscriber then gets null followed by onCompleted.
     */
    private Observable<CourseData> fetchRecentCourse() {
        return Observable.create(new Observable.OnSubscribe<CourseData>() {
            @Override
            public void call(Subscriber<? super CourseData> subscriber) {
                CourseData courseData = null;
                try {
                    String s = new HttpRequest
                            .Builder()
                            .url("https://api.course-service.example/live/getRecentLessonClassByClassIds?")
                            .method("GET")
                            .addParam("_os", "1")
                            .addParam("_v", "2.3.2")
                            .addParam("_t", "" + System.currentTimeMillis())
                            .addParam("ids", "" + launcher.getRoomid())
                            .addParam("__appid", launcher.getAppId())
                            .addParam("org_id", "" + launcher.getOrgId())
                            .build()
                            .execute();
                    CLog.error(TAG, "resp: " + s);
                    Gson gson = new Gson();
                    HTTPBaseModel<List<CourseData>> resp = gson.fromJson(s, new TypeToken<HTTPBaseModel<List<CourseData>>>() {
                    }.getType());
                    if (resp.getStatus().getCode() == 0
                            && resp.getData() != null && resp.getData().size() > 0) {
                        courseData = resp.getData().get(0);
                    }
                } catch (Exception e) {
                    CLog.warn(TAG, "connect filter server fail: " + e.getMessage());
                }
                subscriber.onNext(courseData);
                subscriber.onCompleted();
            }

        });
    }

    /**
     * Only hides the view; no teacher data is reloaded here.
     */
    private void refreshTeacherInfo() {
        hideView();
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Each resource is nulled after release, so a second call skips it. The view's own destroy
     * then calls back into detachView.
     */
    @Override
    public void destroy() {
        if (suiteListener != null) {
            suiteService.removeListener(suiteListener);
            suiteListener = null;
        }
        if (destroySignal != null) {
            destroySignal.onNext("destroy");
            destroySignal.onCompleted();
            destroySignal = null;
        }
        if (view != null) {
            view.destroy();
        }
    }

    /**
     * Attaching while class is off shows the course card at once.
     */
    @Override
    public void attachView(CourseContract.View view) {
        this.view = view;
        if (!courseService.isClassOn()) {
            showView();
        }
    }
}
