/*
 * Groups the status screen's presenter and view interfaces; the view shows an image with text, a
 * loading indicator or a frame animation, or hides everything.
 */
package com.zaltenex.liveclass.status;

import android.graphics.drawable.AnimationDrawable;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class StatusContract {
    interface Presenter extends BasePresenter {
    }

    public interface View extends BaseView<Presenter> {
        void showStatus(int imageId, String text);

        void showLoading(int imageId);

        void showAnimation(AnimationDrawable animation, String text);

        void hide();
    }
}
