/*
 * Declares the action bar's presenter and view for the live class. The presenter takes user
 * actions such as switching tabs, sending messages, sharing, toggling chat and raising or lowering
 * a hand, and it keeps a numeric state and mode. The view enables or disables the chat, hand,
 * record, camera and share controls. It also shows the badge, dialog, title, recording mark,
 * countdown, and loading, empty or error states.
 */
package com.zaltenex.liveclass.bar;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

import java.util.List;

public class ActionBarContract {
    /**
     * Package-private, so only code in this package can name the presenter type.
     */
    interface Presenter extends BasePresenter {
        void setTab(int tabIndex);
        void sendMessage(String uid, String msg, int tabIndex);
        void updateTags(List<String> tags);
        void setMode(int mode);
        int getState();
        void setState(int state);
        void enableShare();
        void disableShare();
        void openChat();
        void closeChat();
        void requestHandUp();
        void cancelHandUp();
        void refreshLesson();
    }

    public interface View extends BaseView<Presenter> {
        void setChatEnabled(boolean enabled);
        void setHandEnabled(boolean enabled);
        void setRecordEnabled(boolean enabled);
        void setCameraEnabled(boolean enabled);
        void setShareEnabled(boolean enabled);
        void setButtons(boolean showActionButton, boolean showShareButton);
        void setVisible(boolean visible);
        void showBadge(int count);
        void hideBadge();
        void showDialog();
        void hideDialog();
        void dismissDialog();
        void showTitle(String title);
        void hideTitle();
        void showRecording();
        void hideRecording();
        /**
         * The remaining time is given in milliseconds.
         */
        void showCountdown(long leftMills);
        void hideCountdown();
        void showLoading();
        void hideLoading();
        void showEmpty();
        void showError(String errorMessage, int errorCode, String queryString);
    }
}
