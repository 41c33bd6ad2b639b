/*
 * Renders desktop-share updates on the live-class activity, which it holds through a
 * WeakReference; each method reads the reference and does nothing once the activity has been
 * collected.
 */
package com.zaltenex.liveclass.desktopshare;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;

public class DesktopShareView implements DesktopShareContract.View {

    private WeakReference<LiveClassActivity> activityRef;
    private DesktopShareContract.Presenter presenter;

    public DesktopShareView(LiveClassActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setPresenter(DesktopShareContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDesktopShare() {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            activity.showStatus(R.drawable.lc_channel_share_web, "桌面分享");
        }
    }

    @Override
    public void showShareSize(long videoWidth, long videoHeight) {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            // The width and height are passed unchanged to the activity's video-progress update.
            activity.updateVideoProgress(videoWidth, videoHeight);
        }
    }

}
