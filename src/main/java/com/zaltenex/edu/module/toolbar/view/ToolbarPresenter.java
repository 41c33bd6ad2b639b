/*
 * Keeps a toolbar view in step with signal level, full-screen changes, class state and the online
 * count, and supplies it the course name, online count and a watch start time. The constructor
 * records the start time and registers a course listener whose online-count callback asks the
 * attached view to refresh. attachView stores the view, then pushes the current signal level and
 * starts the timing display. Each handler touches the view only while one is attached. Class state
 * is recorded even with no view, so isClassStarted stays correct for a later attach.
 */
package com.zaltenex.edu.module.toolbar.view;

import android.os.SystemClock;

import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.control.message.OnAppViewFullChangeEvent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.module.signal.SignalComponent;
import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.service.course.CourseListener;
import com.zaltenex.edu.service.course.CourseListenerImpl;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class ToolbarPresenter extends EventPresenter implements
    ToolbarContract.Presenter {

  private ToolbarContract.View view;
  private SignalComponent signalComponent;
  private CourseService courseService;
  private boolean classStarted;
  private long startTime;
  private CourseListener courseListener;

  public ToolbarPresenter(SignalComponent signalComponent, CourseService courseService) {
    this.signalComponent = signalComponent;
    this.courseService = courseService;
    // elapsedRealtime is monotonic, so the view's elapsed watch time ignores wall-clock changes: a
    // start of 10000 ms read at 75000 ms gives 65000 ms.
    startTime = SystemClock.elapsedRealtime();
    courseListener = new CourseListenerImpl() {
      @Override
      public void onOnlineCountUpdated(int count) {
        ToolbarPresenter.this.onOnlineCountChanged(count);
      }
    };
    courseService.addListener(courseListener);
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  @Override
  public void detachView() {
    view = null;
  }

  @Override
  public void attachView(ToolbarContract.View view) {
    this.view = view;
    // The view must be stored before these calls, because the view's refreshLiveTiming reads
    // getStartTime back from this presenter.
    this.view.setSignalLevel(signalComponent.getSignalLevel());
    this.view.refreshLiveTiming();
  }

  public void onEventMainThread(OnSignalLevelChangedEvent event) {
    if (view != null) {
      view.setSignalLevel(event.getSignalLevel());
    }
  }

  public void onEventMainThread(OnAppViewFullChangeEvent event) {
    if (view != null) {
      // Control app events are ignored. Entering full screen hides the toolbar and blocks taps.
      // Leaving it only restores tapping, so the toolbar stays hidden until the next tap.
      if (event.appType != AppType.Control) {
        if (event.fullScreen) {
          view.hideToolbar();
          view.setClickable(false);
        } else {
          view.setClickable(true);
        }
      }
    }
  }

  public void onEventMainThread(OnClassStateChangedEvent event) {
    if (event.getClassState() == ClassState.On) {
      if (view != null) {
        this.view.showLiveTiming();
      }
      // Set whether or not a view is attached, so a later attach can still read the current state.
      classStarted = true;
    } else {
      if (view != null) {
        view.hideLiveTiming();
      }
      classStarted = false;
    }
  }

  @Override
  public boolean isClassStarted() {
    return classStarted;
  }

  @Override
  public long getStartTime() {
    return startTime;
  }

  @Override
  public int getOnlineCount() {
    return courseService.getOnlineCount();
  }

  @Override
  public String getCourseName() {
    return courseService.getCourseName();
  }

  /**
   * Runs from the course listener callback, which can fire while no view is attached.
   */
  private void onOnlineCountChanged(int count) {
    if (view != null) {
      view.refreshOnlineCount();
    }
  }

}
