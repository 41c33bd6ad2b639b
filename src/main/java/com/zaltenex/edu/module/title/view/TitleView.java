/*
 * Fragment that draws the title bar of a live class: course name, signal level, a watch-time
 * counter, and buttons for back, courseware, notices, consultation, share and more. Button clicks
 * become EventBus posts that other modules react to, while state flows in from the presenter
 * through the TitleContract.View setters. setPresenter must run before onCreateView, which looks
 * up the widgets and then calls presenter.attachView so the presenter can fill them. A main-looper
 * Handler drives the watch-time text by re-posting itself each second until hideView or destroy
 * removes pending messages.
 */
package com.zaltenex.edu.module.title.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.component.courseware.message.DownloadCoursewareEvent;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.component.viewstate.message.OnCloseMarqueeNoticeEvent;
import com.zaltenex.edu.module.discuss.event.ConsultationShowOrHideEvent;
import com.zaltenex.edu.module.share.message.ShowShareEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.module.signal.widget.SignalView;
import com.zaltenex.edu.module.title.widget.NoticeDialog;
import com.zaltenex.edu.module.toolbarmore.message.ShowToolbarMoreEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.TimeUtils;
import com.zaltenex.liveclass.Notice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TitleView extends Fragment implements TitleContract.View
{
	private static final String TAG = "LC:TitleView";

	private TitleContract.Presenter presenter;

	private TextView onlineCountView;
	private SignalView signalView;
	private TextView courseNameView;
	private View liveTimingDivider;
	private TextView liveTimingView;

	private View moreView;
	private View coursewareView;
	private View noticeView;
	private View consultationView;
	private View consultationRedDot;
	private View shareView;
	private View noticeRedDot;

	private NoticeDialog noticeDialog;
	private GroupManager groupManager;

	/**
	 * Latest notice list from the presenter, kept so the dialog can be filled when it is first
	 * opened; empty until the presenter supplies one.
	 */
	private List<Notice> notices = new ArrayList<>();

	private static final int UPDATE_TIMER_WHAT = 1002;
	/**
	 * Bound to the main looper, so updateLiveTimer always runs on the UI thread, whichever thread
	 * sends the message.
	 */
	private Handler timerHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_TIMER_WHAT) {
				updateLiveTimer();
			}
		}
	};

	/**
	 * Dismisses, destroys and then clears the dialog, so the next showNoticeDialog builds a fresh
	 * one.
	 */
	private void releaseNoticeDialog() {
		if (noticeDialog != null) {
			noticeDialog.dismiss();
			noticeDialog.destroy();
			noticeDialog = null;
		}
	}

	private void setLiveTimingVisible(boolean visible) {
		liveTimingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void showNoticeDialog() {
		// Created lazily on the first click and reused afterwards; it uses whatever group manager
		// setGroupManager supplied beforehand.
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog(getActivity(), this.groupManager);
		}
		noticeDialog.show();
		noticeDialog.setNotices(notices);

		// 重置新公告未读
		setNoticeRedDotVisible(false);

		// Lets the notice component mark the notices as read now that the user has opened the
		// list.
		if (presenter != null) {
			presenter.onNoticeRequested();
		}
		// Posted so the scrolling marquee notice closes once the full list has been opened.
		EventBus.getDefault().post(new OnCloseMarqueeNoticeEvent());
	}

	private void updateLiveTimer() {
		// Self-rescheduling: each run sets the text, then posts the next tick 1000 ms later, and
		// the loop stops if the widget or presenter is missing. Example: if 125000 ms have passed
		// since the presenter's start time, that value goes to TimeUtils.formatDuration and is
		// shown after the label.
		if (liveTimingView != null && presenter != null) {
			liveTimingView.setText("观看时长 " + TimeUtils.formatDuration(SystemClock.elapsedRealtime() -
					presenter.getStartTime()));
			timerHandler.sendEmptyMessageDelayed(UPDATE_TIMER_WHAT, 1000);
		}
	}

	private void updateLiveTimingVisibility() {
		if (presenter != null) {
			if (presenter.isClassOn()) {
				setLiveTimingVisible(true);
			} else {
				setLiveTimingVisible(false);
			}
		}
	}

	@Override
	public void setNotices(List<Notice> notices) {
		// Stores the given list itself, not a copy, and forwards it to an open dialog so the
		// dialog refreshes while showing.
		this.notices = notices;
		if (noticeDialog != null) {
			noticeDialog.setNotices(notices);
		}
	}

	@Override
	public void destroy() {
		// Releases the dialog, cancels pending timer ticks, then detaches so later presenter
		// events no longer reach this fragment's widgets.
		releaseNoticeDialog();
		timerHandler.removeMessages(UPDATE_TIMER_WHAT);
		if (presenter != null) {
			presenter.detachView();
		}
	}

	@Override
	public void setNoticeRedDotVisible(boolean visible) {
		noticeRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void hideLiveTiming() {
		setLiveTimingVisible(false);
	}

	@Override
	public void startLiveTimer() {
		updateLiveTimer();
	}

	@Override
	public void updateCourseName() {
		// A null name leaves the previous text in place.
		String courseName = presenter.getCourseName();
		if (courseName != null) {
			courseNameView.setText(courseName);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 Bundle savedInstanceState) {
		CLog.info(TAG, "onCreateView");
		// Inflated without attaching, because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.lc_fragment_title, container, false);

		signalView = (SignalView) view.findViewById(R.id.lc_title_signal);
		courseNameView = (TextView) view.findViewById(R.id.lc_title_class_name);
		onlineCountView = (TextView) view.findViewById(R.id.lc_l_title_online_count);
		liveTimingDivider = view.findViewById(R.id.lc_l_title_live_timing_divider);
		liveTimingView = (TextView) view.findViewById(R.id.lc_l_title_live_timing);

		view.findViewById(R.id.lc_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back in this bar switches the screen to portrait instead of leaving the page.
				EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Portrait));
			}
		});
		coursewareView = view.findViewById(R.id.lc_title_courseware);
		coursewareView.setClickable(true);
		coursewareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new DownloadCoursewareEvent());
			}
		});
		noticeView = view.findViewById(R.id.lc_title_notice);
		noticeRedDot = view.findViewById(R.id.lc_title_notice_red_dot);
		noticeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNoticeDialog();
			}
		});
		consultationView = view.findViewById(R.id.lc_title_consultation);
		consultationRedDot = view.findViewById(R.id.lc_title_consultation_red_dot);
		consultationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ConsultationShowOrHideEvent(true));
			}
		});
		shareView = view.findViewById(R.id.lc_title_share);
		shareView.setClickable(true);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ShowShareEvent());
			}
		});
		moreView = view.findViewById(R.id.lc_title_more);
		moreView.setClickable(true);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ShowToolbarMoreEvent());
			}
		});

		// Must follow all the findViewById calls, since attachView immediately calls setters that
		// use these fields; presenter must already have been set through setPresenter.
		presenter.attachView(this);

		// Applies the class state the presenter recorded before this view existed, because the
		// earlier class-state event was only delivered to the presenter.
		updateLiveTimingVisibility();
		updateCourseName();

		return view;
	}

	@Override
	public void showLiveTiming() {
		setLiveTimingVisible(true);
	}

	@Override
	public void setShareVisible(boolean visible) {
		shareView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setGroupManager(GroupManager groupManager) {
		this.groupManager = groupManager;
	}

	@Override
	public void setConsultationRedDotVisible(boolean enable) {
		if (consultationRedDot != null) {
			consultationRedDot.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setCoursewareVisible(boolean visible) {
		coursewareView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setPresenter(TitleContract.Presenter presenter) {
		CLog.info(TAG, "setPresenter");
		this.presenter = presenter;
	}

	@Override
	public void showView() {
		// The isVisible guard avoids a redundant transaction; commitAllowingStateLoss lets the
		// commit run even after the activity has saved its state, at the cost of the change not
		// being restored.
		if (!isVisible()) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.show(this);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void setConsultationVisible(boolean enable, boolean complete) {
		if (consultationView != null) {
			// The consultation button shows only when both flags are true; the null check lets
			// calls arrive before onCreateView.
			consultationView.setVisibility(enable && complete ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void hideView() {
		if (isVisible()) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.hide(this);
			transaction.commitAllowingStateLoss();
		}
		// Stops the timer loop even when the fragment was already hidden.
		timerHandler.removeMessages(UPDATE_TIMER_WHAT);
	}

	@Override
	public void setSignalLevel(SignalLevel level) {
		signalView.setLevel(level);
	}
}
