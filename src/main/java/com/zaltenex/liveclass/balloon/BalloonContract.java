/*
 * Pairs a balloon presenter that adds nothing beyond the base presenter with a view that shows
 * counts and plays animation ids.
 */
package com.zaltenex.liveclass.balloon;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class BalloonContract {
    interface Presenter extends BasePresenter {
    }

    public interface View extends BaseView<Presenter> {
        void showBalloonCount(int count);
        void playAnimation(int id);
    }
}
