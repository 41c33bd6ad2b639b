/*
 * Contract pairing the quick-chat view, which shows, hides and redraws the recent row, with the
 * presenter, which checks and sends text and supplies the phrase lists and limits.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

import java.util.List;

public class QuickChatContract {

    public interface View extends BaseView<Presenter> {
        boolean isViewShown();
        void showView();
        void hideView();
        void refreshRecent();
    }

    interface Presenter extends BasePresenter {
        int checkMessage(String content);
        List<String> getDeclaredTexts();
        List<String> getRecentTexts();
        int getTimeLimit();
        int getLengthLimit();
    }
}
