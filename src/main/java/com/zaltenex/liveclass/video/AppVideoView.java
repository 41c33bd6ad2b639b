/*
 * Fragment that shows a full-size video surface bound to the presenter's media service and passes
 * the presenter's progress and stop commands on to it. The presenter must be set before the view
 * is created, because onCreateView reads its media service and starts it. onDestroyView stops it,
 * so the presenter's listener lives only as long as the view.
 */
package com.zaltenex.liveclass.video;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.duowan.mobile.Constant;
import com.zaltenex.service.media.VideoView;

public class AppVideoView extends Fragment implements AppVideoContract.View {

    private AppVideoContract.Presenter presenter;
    private VideoView videoView;

    @Override
    public void setPresenter(AppVideoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is built in code rather than inflated: a match-parent LinearLayout holding a
        // match-parent VideoView.
        LinearLayout ll = new LinearLayout(inflater.getContext());
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoView = new VideoView(inflater.getContext());
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.addView(videoView);

        // Attaching happens before presenter.start, so the video surface is bound before any suite
        // events can reach this view.
        videoView.attach(presenter.getMediaService());
        videoView.setScaleMode(Constant.ScaleMode.AspectFit);

        presenter.start();

        return ll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public void updateProgress(long position, long duration) {
        // videoView is created in onCreateView, so progress and stop calls are valid only while
        // the view exists.
        videoView.playStream(position, duration);
    }

    @Override
    public void stopVideo() {
        videoView.stopPlayback();
    }

}
