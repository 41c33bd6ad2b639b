/*
 * Pairs a desktop-share view, which shows the share status and the shared video size, with a
 * presenter that needs only the base lifecycle.
 */
package com.zaltenex.liveclass.desktopshare;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class DesktopShareContract {

    public interface View extends BaseView<Presenter> {

        void showDesktopShare();

        void showShareSize(long videoWidth, long videoHeight);

    }

    interface Presenter extends BasePresenter {

    }

}
