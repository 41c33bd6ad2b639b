/*
 * Fragment that shows the teacher's video and avatar and carries out the layout commands of a
 * TeacherContract.Presenter. onCreateView attaches its VideoView to the presenter's MediaService,
 * sizes the tiles and then starts the presenter; onDestroyView detaches the video and stops the
 * presenter. The video switches between a square tile at top right, a square tile centred
 * vertically, and full screen. The toolbar calls collapse or expand the host activity's left
 * panel.
 */
package com.zaltenex.liveclass.platform;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.Constant;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.ScreenTool;
import com.zaltenex.service.media.VideoView;

public class TeacherView extends Fragment implements TeacherContract.View {

  private TeacherContract.Presenter presenter;
  private VideoView videoView;
  private ImageView avatarView;

  /**
   * Set in onCreateView and reused by setRightTopLayout and setRightCenterLayout, so those layouts
   * need the view to have been created first.
   */
  private int videoSize = 0;
  private int videoMargin = 0;
  /**
   * 101 is top right, 102 is right centre and 103 is full screen. It starts at 0, so the first
   * layout call always applies and repeats of the current layout do nothing.
   */
  private int layoutMode;

  @Override
  public void setPresenter(TeacherContract.Presenter presenter) {
    CLog.info("LC:TeacherView", "setPresenter");
    this.presenter = presenter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    CLog.info("LC:TeacherView", "onCreateView");

    View root = inflater.inflate(R.layout.lc_fragment_teacher, parent, false);
    videoView = (VideoView) root.findViewById(R.id.lc_teacher_video);
    // The presenter must already be set here, and its MediaService is attached before the
    // presenter is started below.
    videoView.attach(presenter.getMediaService());
    videoView.setScaleMode(Constant.ScaleMode.ClipToBounds);

    avatarView = (ImageView) root.findViewById(R.id.lc_teacher_avatar);
    avatarView.setVisibility(View.GONE);

    // Set size
    ScreenTool.Screen screen = ScreenTool.getScreen(getActivity());
    int chatBarHeight = getResources().getDimensionPixelSize(R.dimen.lc_channel_chat_toolbar_height);
    videoMargin = getResources().getDimensionPixelSize(R.dimen.lc_channel_camera_view_margin);
    // Same formula as StudentView, so the teacher and student tiles are the same square size.
    videoSize = (screen.height - chatBarHeight - videoMargin) / 2;

    setViewSize(root.findViewById(R.id.lc_teacher_student_ph), videoSize, videoSize);
    setViewSize(videoView, videoSize, videoSize);
    setViewSize(avatarView, videoSize, videoSize);

    presenter.start();

    return root;
  }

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
    CLog.info("LC:TeacherView", "onDestroyView");
    videoView.detach();
    presenter.stop();
  }

  @Override
  public void showToolbar() {
    // The host activity must be a LiveClassActivity. The presenter calls this when the camera
    // becomes active, and it collapses the left panel.
    LiveClassActivity activity = (LiveClassActivity) getActivity();
    activity.setLeftPanelCollapsed(true);
  }

  @Override
  public void hideToolbar() {
    LiveClassActivity activity = (LiveClassActivity) getActivity();
    activity.setLeftPanelCollapsed(false);
  }

  @Override
  public void startVideo(long streamId, long subStreamId) {
    CLog.info("LC:TeacherView", "startTeacherVideo");
    videoView.playStream(streamId, subStreamId);
  }

  @Override
  public void stopVideo() {
    CLog.info("LC:TeacherView", "stopTeacherVideo");
    videoView.stopPlayback();
  }

  @Override
  public void setRightTopLayout() {
    if (layoutMode != 101) {
      layoutMode = 101;
      CLog.info("LC:TeacherView", "setTeacherVideoRightTop");
      // The cast needs the video view's parent to be a RelativeLayout. Top alignment is added and
      // vertical centring cleared so the two rules do not compete.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
      params.width = videoSize;
      params.height = videoSize;
      params.leftMargin = videoMargin;
      params.rightMargin = videoMargin;
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
      videoView.setLayoutParams(params);
      videoView.setScaleMode(Constant.ScaleMode.ClipToBounds);
    }
  }

  @Override
  public void setRightCenterLayout() {
    if (layoutMode != 102) {
      layoutMode = 102;
      CLog.info("LC:TeacherView", "setTeacherVideoRightCenter");
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
      params.width = videoSize;
      params.height = videoSize;
      params.leftMargin = videoMargin;
      params.rightMargin = videoMargin;
      // The mirror of the top-right layout: top alignment is cleared and vertical centring is
      // added.
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      videoView.setLayoutParams(params);
      videoView.setScaleMode(Constant.ScaleMode.ClipToBounds);
    }
  }

  @Override
  public void setFullScreenLayout() {
    if (layoutMode != 103) {
      layoutMode = 103;
      CLog.info("LC:TeacherView", "setTeacherVideoFullScreen");
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
      // Full screen drops the margins and switches to AspectFit so the whole frame is fitted
      // instead of clipped. The alignment rules left by the other layouts stay as they are.
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      params.leftMargin = 0;
      params.rightMargin = 0;
      videoView.setLayoutParams(params);
      videoView.setScaleMode(Constant.ScaleMode.AspectFit);
    }
  }

  @Override
  public void showAvatar() {
    avatarView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideAvatar() {
    avatarView.setVisibility(View.GONE);
  }

}
