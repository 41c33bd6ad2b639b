/*
 * Fragment that shows one student tile: an info panel with avatar, caption, elapsed time and a
 * volume waveform, a hand-up notice, a speaking tip and a container for a video preview. A
 * StudentContract.Presenter drives it, and onCreateView calls presenter.start() while
 * onDestroyView calls presenter.stop(). The info panel and the hand-up notice each keep a
 * three-valued state, so repeated show or hide calls change the views only on a real transition.
 */
package com.zaltenex.liveclass.platform;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.duowan.mobile.mediaproxy.VideoPreviewLayout;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.ScreenTool;
import com.zaltenex.liveclass.widget.DrawWaveform;

public class StudentView extends Fragment implements StudentContract.View {

  private StudentContract.Presenter presenter;

  private View rootView;

  private ImageView avatarView;
  private ImageView infoBackground;
  private DrawWaveform volumeWaveform;
  private TextView nameText;
  private TextView timeText;
  private TextView handUpText;
  private TextView speakTipText;

  /**
   * Both state fields start at 0, so the first show and the first hide each take effect. After
   * that a show acts only from -1 or 0 and a hide only from 0 or 1, which makes repeated calls
   * no-ops.
   */
  private int studentInfoState = 0; // -1 = hidden, 0 = initial, 1 = shown
  private int handUpState = 0;      // -1 = hidden, 0 = initial, 1 = shown

  VideoPreviewLayout previewLayout;


  /**
   * The presenter must be set before onCreateView, because onCreateView calls presenter.start().
   */
  @Override
  public void setPresenter(StudentContract.Presenter presenter) {
    CLog.info("LC:StudentView", "setPresenter");
    this.presenter = presenter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    CLog.info("LC:StudentView", "onCreateView");

    View root = inflater.inflate(R.layout.lc_fragment_student, parent, false);

    rootView = root.findViewById(R.id.lc_platform_student_layout);
    avatarView = (ImageView) root.findViewById(R.id.lc_platform_student_avatar);
    infoBackground = (ImageView) root.findViewById(R.id.lc_platform_student_info_bg);
    volumeWaveform = (DrawWaveform) root.findViewById(R.id.lc_platform_student_volume);
    nameText = (TextView) root.findViewById(R.id.lc_platform_student_name);
    timeText = (TextView) root.findViewById(R.id.lc_platform_student_time);
    handUpText = (TextView) root.findViewById(R.id.lc_platform_hand_up);
    speakTipText = (TextView) root.findViewById(R.id.lc_platform_speak_tip);
    previewLayout = (VideoPreviewLayout) root.findViewById(R.id.lc_student_preview_layout);

    // Set size
    ScreenTool.Screen screen = ScreenTool.getScreen(getActivity());
    int chatBarHeight = getResources().getDimensionPixelSize(R.dimen.lc_channel_chat_toolbar_height);
    int margin = getResources().getDimensionPixelSize(R.dimen.lc_channel_camera_view_margin);
    // Half the height left after the chat toolbar and one margin, so two square tiles stack in
    // that space; for example, a 1080 px screen with a 96 px bar and an 8 px margin gives (1080 -
    // 96 - 8) / 2 = 488 px.
    int studentSize = (screen.height - chatBarHeight - margin) / 2;

    setViewSize(root.findViewById(R.id.lc_platform_teacher_ph), studentSize, studentSize);
    setViewSize(rootView, studentSize, studentSize);
    setViewSize(handUpText, studentSize, studentSize);

    // These run before presenter.start(), so both state fields are already -1 and the tip is
    // hidden before any presenter callback arrives.
    hideStudentControls();
    resetStudentView();
    showEndState();

    // Start presenter
    presenter.start();
    return root;
  }

  /**
   * Views with no layout params keep their inflated size.
   */
  private void setViewSize(View view, int width, int height) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params != null) {
      params.width = width;
      params.height = height;
      view.setLayoutParams(params);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    volumeWaveform.stopDrawing();
    // Pairs with the presenter.start() call in onCreateView.
    presenter.stop();
  }

  @Override
  public void showMessage(String message) {
    speakTipText.setVisibility(View.VISIBLE);
    speakTipText.setText(message);
  }

  @Override
  public void showEndState() {
    speakTipText.setVisibility(View.GONE);
  }

  @Override
  public void showVideoPreview(final VideoPreview preview) {
    // Posted to the layout's queue so callers need not be on the UI thread. The preview object
    // must also be a View, since it is cast and added as a child.
    previewLayout.post(new Runnable() {
      @Override
      public void run() {
        previewLayout.setVisibility(View.VISIBLE);
        previewLayout.addView((View) preview);
      }
    });
  }

  @Override
  public void showMediaStopped() {
    // Also goes through the queue, so it runs after any pending add. It removes every child of the
    // layout, not only a preview added by showVideoPreview.
    previewLayout.post(new Runnable() {
      @Override
      public void run() {
        previewLayout.removeAllViews();
        previewLayout.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void showInteractionActive() {
    if (handUpState <= 0) {
      handUpState = 1;
      handUpText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideStudentControls() {
    if (handUpState >= 0) {
      handUpState = -1;
      handUpText.setVisibility(View.GONE);
    }
  }

  @Override
  public void showOnlineCount(int count) {
    // A positive count shows how many students have raised hands and are waiting for the teacher
    // to grant the microphone; zero or a negative count shows the prompt waiting for hands to go
    // up.
    if (count > 0) {
      handUpText.setText("已有" + count + "人举手\n等待老师给麦");
    } else {
      handUpText.setText("等待学生举手\n参与互动...");
    }
  }

  @Override
  public void showStudentSession() {
    if (studentInfoState <= 0) {
      studentInfoState = 1;

      rootView.setVisibility(View.VISIBLE);
      volumeWaveform.startDrawing();

      // Cleared for each new session so the old caption and time stay hidden until showCaption and
      // showElapsedTime supply new ones.
      nameText.setText("");
      timeText.setText("");
    }
  }

  @Override
  public void resetStudentView() {
    if (studentInfoState >= 0) {
      studentInfoState = -1;

      rootView.setVisibility(View.GONE);
      volumeWaveform.stopDrawing();
    }
  }

  @Override
  public void showCaption(String caption) {
    nameText.setText(caption);
  }

  @Override
  public void showElapsedTime(String time) {
    timeText.setText(time);
  }

  @Override
  public void updateVolume(int volume) {
    volumeWaveform.setVolume(volume);
  }

}
