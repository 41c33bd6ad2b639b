/*
 * Defines the title bar's presenter, which answers queries about class name, online count, chat,
 * camera and setting availability, and the view it refreshes when these change.
 */
package com.zaltenex.liveclass.title;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class TitleContract {
    interface Presenter extends BasePresenter {
        String getClassName();

        int getOnlineCount();

        boolean isChatEnabled();

        void setChatEnabled(boolean enabled);

        boolean isCameraOn();

        void setCameraOn(boolean on);

        boolean isSettingAvailable();
    }

    public interface View extends BaseView<Presenter> {
        void updateTitle();

        void updateSettingVisibility();

        void dismissSettingPopup();
    }
}
