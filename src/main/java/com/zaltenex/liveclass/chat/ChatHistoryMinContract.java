/*
 * Pairs a presenter that adds nothing to BasePresenter with a view that receives chat entries one
 * at a time.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.service.chat.UserChatInfo;

public class ChatHistoryMinContract {

  interface Presenter extends BasePresenter {
  }

  public interface View extends BaseView<Presenter> {
    void showChatInfo(UserChatInfo chatInfo);
  }
}
