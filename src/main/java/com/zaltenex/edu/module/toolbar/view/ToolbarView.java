/*
 * A fragment draws top and bottom toolbar bars and turns button taps into EventBus events.
 * setPresenter must run before onCreateView, because onCreateView calls attachView on the
 * presenter. Tapping the root toggles both bars together. Showing them starts a five-second Rx
 * timer that hides them again. While the bottom bar is visible, a main-looper handler rewrites the
 * live timing label about once a second by re-posting its own message. onDestroyView cancels the
 * timer and the pending tick and detaches from the presenter, so neither touches views after they
 * are gone.
 */
package com.zaltenex.edu.module.toolbar.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.module.activity.message.ConfirmQuitClassEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.module.signal.widget.SignalView;
import com.zaltenex.edu.module.toolbar.view.event.ShowToolbarEvent;
import com.zaltenex.edu.module.toolbarmore.message.ShowToolbarMoreEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ToolbarView extends Fragment implements
    ToolbarContract.View {

  private static final String TAG = "LC:ToolbarView";

  private static final int MSG_UPDATE_TIME = 1001;

  /**
   * Read in seconds by the auto-hide timer.
   */
  private static final int REFRESH_TOOLBAR_DURATION = 5;

  private ToolbarContract.Presenter presenter;

  private View topLayout;
  private View bottomLayout;
  private View moreButton;
  private View exitButton;
  private SignalView signalView;
  private TextView titleView;
  private TextView liveTimingView;
  private TextView onlineCountView;
  private View liveTimingDivider;
  private View landscapeButton;
  /**
   * Pending auto-hide timer; null when none is scheduled.
   */
  private Subscription hideSubscription;
  /**
   * Cleared by the presenter while in full screen; root taps are then only tracked.
   */
  private boolean clickable = true;

  /**
   * Tied to the main looper so tickLiveTiming can touch views. Each tick posts the next one, which
   * forms the refresh loop.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == MSG_UPDATE_TIME) {
        tickLiveTiming();
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater
        .inflate(R.layout.lc_p_fragment_toolbar, container, false);
    rootView.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View v) {
        // The click is still tracked before returning, so analytics counts ignored taps too.
        if (!clickable) {
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        // Cancelling first stops an earlier timer from hiding the bars right after this tap
        // changes them.
        cancelAutoHide();
        // Visibility of the top bar stands for both bars, since they are always shown and hidden
        // together.
        boolean isShow = isTopLayoutVisible();
        if (isShow) {
          hideToolbar();
        } else {
          showToolbar();
          scheduleAutoHide();
        }
        // The event carries the state before the tap: true means the bars were visible and are now
        // hidden.
        EventBus.getDefault().post(new ShowToolbarEvent(isShow));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    exitButton = rootView.findViewById(R.id.lc_p_toolbar_btn_eixt);
    exitButton.setClickable(true);
    exitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        EventBus.getDefault().post(new ConfirmQuitClassEvent());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    landscapeButton = rootView.findViewById(R.id.lc_p_toolbar_btn_landscape);
    landscapeButton.setClickable(true);
    landscapeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Landscape));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    moreButton = rootView.findViewById(R.id.lc_p_toolbar_more);
    moreButton.setClickable(true);
    moreButton.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new ShowToolbarMoreEvent());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    signalView = (SignalView) rootView.findViewById(R.id.lc_p_toolbar_signal);
    topLayout = rootView.findViewById(R.id.lc_top_layout);
    bottomLayout = rootView.findViewById(R.id.lc_bottom_layout);
    titleView = (TextView) rootView.findViewById(R.id.titleTv);
    liveTimingView = (TextView) rootView.findViewById(R.id.lc_p_toolbar_live_timing);
    onlineCountView = (TextView) rootView.findViewById(R.id.lc_p_toolbar_online_count);
    liveTimingDivider = rootView.findViewById(R.id.lc_p_toolbar_live_timing_divider);
    // attachView calls back into setSignalLevel and refreshLiveTiming, so every view lookup above
    // must already be done.
    presenter.attachView(this);
    // Starts the countdown so bars shown at creation disappear without a tap.
    scheduleAutoHide();
    updateLiveTimingVisibility();
    updateLayout();
    showCourseName();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    cancelAutoHide();
    // Drops the next timing tick so the loop ends with the view.
    handler.removeMessages(MSG_UPDATE_TIME);
    presenter.detachView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void setPresenter(ToolbarContract.Presenter presenter) {
    this.presenter = presenter;
  }


  @Override
  public void destroy() {

  }

  @Override
  public void refreshOnlineCount() {
    updateLayout();
  }

  @Override
  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  @Override
  public void showLiveTiming() {
    setLiveTimingVisible(true);
  }

  @Override
  public void hideLiveTiming() {
    setLiveTimingVisible(false);
  }

  @Override
  public void refreshLiveTiming() {
    tickLiveTiming();
  }

  /**
   * GONE rather than INVISIBLE, so the hidden label takes no space.
   */
  private void setLiveTimingVisible(boolean visible) {
    liveTimingView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void hideToolbar() {
    topLayout.setVisibility(View.GONE);
    bottomLayout.setVisibility(View.GONE);
    // Removing the pending tick ends the timing loop. tickLiveTiming also stops re-posting once
    // the bottom bar is gone.
    handler.removeMessages(MSG_UPDATE_TIME);
  }

  @Override
  public void showCourseName() {
    String courseName = presenter.getCourseName();
    // A null name leaves the title text as it was.
    if (courseName != null) {
      titleView.setText(courseName);
    }
  }

  private void showToolbar() {
    topLayout.setVisibility(View.VISIBLE);
    bottomLayout.setVisibility(View.VISIBLE);
    showCourseName();
    // Starts the timing loop at once rather than after a second.
    handler.sendEmptyMessage(MSG_UPDATE_TIME);
  }

  @Override
  public void setSignalLevel(SignalLevel signalLevel) {
    signalView.setLevel(signalLevel);
  }

  private boolean isTopLayoutVisible() {
    return topLayout.getVisibility() == View.VISIBLE;
  }

  private void cancelAutoHide() {
    if (hideSubscription != null) {
      hideSubscription.unsubscribe();
      hideSubscription = null;
    }
  }

  private void scheduleAutoHide() {
    cancelAutoHide();
    // The timer emits once after REFRESH_TOOLBAR_DURATION seconds. observeOn moves the hide onto
    // the main thread before any view is touched.
    hideSubscription = rx.Observable.timer(REFRESH_TOOLBAR_DURATION, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            hideToolbar();
          }
        });
  }

  private void updateLiveTimingVisibility() {
    // The presenter can be null when setPresenter was never called, which leaves the label's
    // visibility from the layout.
    if (presenter != null) {
      if (presenter.isClassStarted()) {
        setLiveTimingVisible(true);
      } else {
        setLiveTimingVisible(false);
      }
    }
  }

  private void tickLiveTiming() {
    // Both checks guard calls that come before onCreateView or without a presenter.
    if (liveTimingView != null && presenter != null) {
      // Fixed label plus the time since the presenter's start time, formatted by TimeUtils. With a
      // start of 10000 ms and a current reading of 75000 ms, 65000 ms is formatted.
      liveTimingView.setText("" + "\u89C2\u770B\u65F6\u957F" + " " + TimeUtils
          .formatDuration(SystemClock.elapsedRealtime() - presenter.getStartTime()));
      // The next tick is scheduled only while the bottom bar is visible. showToolbar starts the
      // loop again.
      if (bottomLayout.getVisibility() == View.VISIBLE) {
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
      }
    }
  }

  private void updateLayout() {
  }

  /**
   * This and the lifecycle overrides below call super first and then report the same transition to
   * the analytics helper.
   */
  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onPause() {
    super.onPause();
    FragmentTrackHelper.trackFragmentPause(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    FragmentTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
