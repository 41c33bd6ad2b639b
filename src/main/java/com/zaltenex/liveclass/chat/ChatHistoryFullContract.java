/*
 * Pairs a presenter that returns the full stored chat list with a view that receives each new chat
 * entry as it arrives.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;
import com.zaltenex.service.chat.UserChatInfo;

import java.util.List;

public class ChatHistoryFullContract {

  interface Presenter extends BasePresenter {
    List<UserChatInfo> getChatHistory();
  }

  public interface View extends BaseView<Presenter> {
    void showChatInfo(UserChatInfo chatInfo);
  }
}
