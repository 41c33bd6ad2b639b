/*
 * Keeps the in-class title bar in step with course, notice, signal, courseware, share and
 * class-state changes. The constructor subscribes to the course service and records the start
 * time. attachView then pushes the current state of each component into the view, and the event
 * handlers push later changes while a view is attached. Every handler checks view for null, so
 * events that arrive while no view is attached are dropped, except that roomFree and classOn are
 * still recorded for the next attach or for the view to read back. destroy must be called to
 * remove the course listener.
 */
package com.zaltenex.edu.module.title.view;

import android.os.SystemClock;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.OrientationSetting;
import com.zaltenex.edu.base.event.RoomFreeEvent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.component.courseware.CoursewareComponent;
import com.zaltenex.edu.component.courseware.message.OnCoursewareDownloadVisibleChangedEvent;
import com.zaltenex.edu.component.notice.NoticeComponent;
import com.zaltenex.edu.module.actionbar.message.OnActionBarVisibleChangeEvent;
import com.zaltenex.edu.module.assistant.model.AssistantState;
import com.zaltenex.edu.module.notice.message.OnAllNoticesChangedEvent;
import com.zaltenex.edu.module.notice.message.OnNotifyNoticesChangedEvent;
import com.zaltenex.edu.module.signal.SignalComponent;
import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.service.course.CourseListener;
import com.zaltenex.edu.service.course.CourseListenerImpl;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.utils.ListUtils;
import com.zaltenex.im.ServiceState;

public class TitlePresenter extends EventPresenter implements TitleContract.Presenter
{
	private static final String TAG = "LC:TitlePresenter";

	private NoticeComponent noticeComponent;
	private CourseService courseService;
	/**
	 * Kept as a field so destroy can pass the same instance to removeListener.
	 */
	private CourseListener courseListener;
	private SignalComponent signalComponent;
	private CoursewareComponent coursewareComponent;
	private EduLauncher launcher;

	private TitleContract.View view;

	/**
	 * Recorded even when no view is attached; TitleView reads it through isClassOn when it builds
	 * its layout, to decide whether to show the timer.
	 */
	private boolean classOn;
	/**
	 * Monotonic milliseconds from SystemClock.elapsedRealtime at construction, the zero point of
	 * the view's watch-time display; elapsedRealtime keeps counting through deep sleep and ignores
	 * wall-clock changes.
	 */
	private long startTime;
	/**
	 * Starts false, so share stays hidden until a RoomFreeEvent with free set arrives, and even
	 * then only if the launcher enables sharing.
	 */
	private boolean roomFree;

	public TitlePresenter(CourseService courseService, NoticeComponent noticeComponent,
	                      SignalComponent signalComponent, CoursewareComponent coursewareComponent,
	                      EduLauncher launcher) {
		CLog.info(TAG, "new TitlePresenter");
		this.noticeComponent = noticeComponent;
		this.courseService = courseService;
		// Only the online-count callback is overridden, and the count itself is not stored: the
		// callback just asks the view to refresh its course name text.
		this.courseListener  = new CourseListenerImpl() {
			@Override
			public void onOnlineCountChanged(int onlineCount) {
				TitlePresenter.this.onOnlineCountChanged(onlineCount);
			}
		};
		this.courseService.addListener(courseListener);
		this.signalComponent = signalComponent;
		this.coursewareComponent = coursewareComponent;
		this.launcher = launcher;

		startTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void attachView(TitleContract.View view) {
		// Pushes a full snapshot because events fired before attach were dropped; the view must
		// have looked up its widgets before this runs, since every setter below touches one.
		this.view = view;
		this.view.setSignalLevel(signalComponent.getSignalLevel());
		this.view.setCoursewareVisible(coursewareComponent.isDownloadVisible());
		this.view.setShareVisible(roomFree && launcher.isShareEnable());
		this.view.setNotices(noticeComponent.getNotices());
		this.view.setNoticeRedDotVisible(!ListUtils.isEmpty(noticeComponent.getNotifyNotices()));
	}

	@Override
	public void detachView() {
		view = null;
	}

	@Override
	public boolean isClassOn() {
		return classOn;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Unregistering lets the service drop the anonymous listener, which holds a reference to
		// this presenter; without it, online-count callbacks would keep arriving after destroy.
		courseService.removeListener(courseListener);
		CLog.info(TAG, "end");
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public String getCourseName() {
		return courseService.getCourseName();
	}

	@Override
	public void onNoticeRequested() {
		if (noticeComponent != null) {
			noticeComponent.markNoticesRead();
		}
	}

	public void onEventMainThread(RoomFreeEvent event) {
		roomFree = event.free;
		// roomFree is stored before the null check so a later attachView still applies the latest
		// value.
		if (view != null) {
			view.setShareVisible(roomFree && launcher.isShareEnable());
		}
	}

	public void onEventMainThread(OnAllNoticesChangedEvent event) {
		if (view != null) {
			view.setNotices(event.getNotices());
		}
	}

	public void onEventMainThread(OnNotifyNoticesChangedEvent event) {
		// The red dot is refreshed from this event only when not in portrait, whereas attachView
		// sets it whatever the orientation.
		if (view != null && !OrientationSetting.isPortrait) {
			view.setNoticeRedDotVisible(!ListUtils.isEmpty(event.getNotices()));
		}
	}

	@Override
	public int getOnlineCount() {
		return courseService.getOnlineCount();
	}

	private void onOnlineCountChanged(int count) {
		if (view != null) {
			view.updateCourseName();
		}
	}

	public void onEventMainThread(OnSignalLevelChangedEvent event) {
		if (view != null) {
			view.setSignalLevel(event.getLevel());
		}
	}

	private void updateAssistantState(AssistantState consultationState) {
		if (view != null) {
			if (consultationState.getServiceState() == ServiceState.LOADING) {
				view.setConsultationVisible(false, true);
				view.setConsultationRedDotVisible(false);
			} else if (consultationState.getServiceState() == ServiceState.FAIL) {
				view.setConsultationVisible(true, false);
				view.setConsultationRedDotVisible(false);
			} else if (consultationState.getServiceState() == ServiceState.SUCCESS) {
				view.setConsultationVisible(consultationState.isEnabled(), true);
				view.setConsultationRedDotVisible(consultationState.hasUnread());
			}
		}
	}

	public void onEventMainThread(OnActionBarVisibleChangeEvent event) {
		if (view != null) {
			// Each visible event shows the fragment and starts the once-a-second timer loop;
			// hiding stops that loop inside hideView.
			if (event.visible) {
				view.showView();
				view.startLiveTimer();
			} else {
				view.hideView();
			}
		}
	}

	public void onEventMainThread(OnClassStateChangedEvent event) {
		// Any state other than On counts as off and hides the timer.
		if (event.getClassState() == ClassState.On) {
			if (view != null) {
				view.showLiveTiming();
			}
			classOn = true;
		} else {
			if (view != null) {
				view.hideLiveTiming();
			}
			classOn = false;
		}
	}

	public void onEventMainThread(OnCoursewareDownloadVisibleChangedEvent event) {
		if (view != null) {
			view.setCoursewareVisible(event.isVisible());
		}
	}
}
