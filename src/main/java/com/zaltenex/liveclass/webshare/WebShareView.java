/*
 * Turns a web-share request into calls on the live-class activity: it stops video, shows the
 * web-share status, then loads the URL. The activity is held through a weak reference, so requests
 * after it has been collected are dropped.
 */
package com.zaltenex.liveclass.webshare;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;

/**
 * 网页分享观察器
 */
public class WebShareView implements WebShareContract.View {

    private WebShareContract.Presenter presenter;
    private WeakReference<LiveClassActivity> activityRef;

    public WebShareView(LiveClassActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setPresenter(WebShareContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showShareUrl(String url) {
        LiveClassActivity activity = activityRef.get();
        if (activity != null) {
            activity.stopVideo();
            activity.showStatus(R.drawable.lc_channel_share_web, "网页分享");
            activity.loadWebPage(url, true, false);
        }
    }
}
