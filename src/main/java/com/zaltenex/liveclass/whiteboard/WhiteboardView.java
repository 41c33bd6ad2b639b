/*
 * A fragment that hosts the whiteboard drawing surface and passes presenter commands on to the
 * host activity's status, video and web page areas. onCreateView creates a sub view at screen size
 * and hands both views to the presenter's whiteboard service before starting the presenter;
 * onDestroyView stops it. The surface is shown on resume and hidden on stop. Most callbacks cast
 * getActivity() to LiveClassActivity, so the fragment works only inside that activity.
 */
package com.zaltenex.liveclass.whiteboard;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.glove.GloveSubView;
import com.zaltenex.glove.GloveView;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.ScreenTool;

public class WhiteboardView extends Fragment implements WhiteboardContract.View {
    private WhiteboardContract.Presenter mPresenter;
    private GloveView mGlove;
    private GloveSubView mGloveSub;

    @Override
    public void setPresenter(WhiteboardContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CLog.info("LC:WhiteboardView", "onCreateView");

        View root = inflater.inflate(R.layout.lc_fragment_whiteboard, container, false);

        ScreenTool.Screen screen = ScreenTool.getScreen(root.getContext());
        mGlove = (GloveView) root.findViewById(R.id.lc_main_glove_root);

        // 白板宽高初始化时先使用屏幕宽高
        CLog.debug("LC:WhiteboardView", "create whiteboard view width:%d, height:%d", screen.width, screen.height);
        // The sub view starts at the origin covering the whole screen; showPage later changes only
        // its width.
        mGloveSub = mGlove.createSubView(0, 0, screen.width, screen.height);
        // Both views reach the service before the presenter starts.
        mPresenter.getWhiteboardService().setWhiteboardView(mGlove, mGloveSub);

        mPresenter.start();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failure in show() is logged and swallowed, so resuming the fragment does not throw.
        try {
            if (mGlove != null) {
                mGlove.show();
            }
        } catch (Exception e) {
            CLog.error("LC:WhiteboardView", "show fail: " + e.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGlove != null) {
            mGlove.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.stop();
    }

    @Override
    public void showPage(int width) {
        // Only the width changes here. The glove's layout width and the sub view's width are kept
        // equal, and the height stays as set at creation.
        ViewGroup.LayoutParams lp = mGlove.getLayoutParams();
        lp.width = width;
        mGlove.setLayoutParams(lp);
        mGloveSub.setWidth(width);
    }

    @Override
    public void showBlankPage() {
        LiveClassActivity activity = (LiveClassActivity) getActivity();
        activity.hideStatus();
        activity.stopVideo();
        activity.hideWebPage();
    }

    @Override
    public void setDocumentVisible(boolean visible) {
        LiveClassActivity activity = (LiveClassActivity) getActivity();
        // Video and web page are cleared whatever the value of visible.
        activity.stopVideo();
        activity.hideWebPage();

        if (visible) {
            // This builds a looping four-frame animation at 100 ms per frame. The order play,
            // play_1, play_2, play_1 makes it swing back and forth, and one cycle takes 400 ms.
            final AnimationDrawable frameAnim = new AnimationDrawable();
            frameAnim.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play), 100);
            frameAnim.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play_1), 100);
            frameAnim.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play_2), 100);
            frameAnim.addFrame(getResources().getDrawable(R.drawable.lc_channel_audio_play_1), 100);
            frameAnim.setOneShot(false);
            activity.showStatusAnimation(frameAnim, "音频播放");
        } else {
            showChannelState(R.drawable.lc_channel_audio_pause, "视频暂停");
        }
    }

    @Override
    public void hideDocument() {
        showChannelState(R.drawable.lc_channel_audio_pause, "音频暂停");
    }

    @Override
    public void setPlaybackTime(long timePos, long duration) {
        LiveClassActivity activity = (LiveClassActivity) getActivity();
        activity.hideWebPage();
        showChannelState(R.drawable.lc_channel_play_video, "视频暂停");
        // A zero or negative duration leaves the progress untouched, while the web page and status
        // icon are still updated.
        if (duration > 0) {
            activity.updateVideoProgress(timePos, duration);
        }
    }

    @Override
    public void showVideoFrame() {
        showChannelState(R.drawable.lc_channel_play_video, "视频暂停");
    }

    private void showChannelState(int resId, String state) {
        // Every status change goes through the host activity, so this needs the fragment attached
        // to a LiveClassActivity.
        LiveClassActivity activity = (LiveClassActivity) getActivity();
        activity.showStatus(resId, state);
    }
}
