/*
 * Forwards each status request unchanged to the view it was built with, so callers drive the view
 * through this presenter; start and stop do nothing.
 */
package com.zaltenex.liveclass.status;

import android.graphics.drawable.AnimationDrawable;

public class StatusPresenter implements StatusContract.Presenter {
    private StatusContract.View view;

    public StatusPresenter(StatusContract.View view) {
        this.view = view;
        // Hands the view this presenter, so the view's lifecycle callbacks can call start and stop
        // on it.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    public void showStatus(int imageId, String text) {
        view.showStatus(imageId, text);
    }

    public void showLoading(int imageId) {
        view.showLoading(imageId);
    }

    public void showAnimation(AnimationDrawable animation, String text) {
        view.showAnimation(animation, text);
    }

    public void hide() {
        view.hide();
    }
}
