/*
 * Keeps a full chat history view up to date. getChatHistory reads the stored list from
 * ChatService, and while the presenter is started, each user chat the service reports is passed on
 * to the view. Calls to start() and stop() must be paired: stop() unregisters and detaches the
 * listener and start() reattaches it, so the cycle can repeat.
 */
package com.zaltenex.liveclass.chat;

import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.UserChatInfo;

import java.util.List;

public class ChatHistoryFullPresenter implements ChatHistoryFullContract.Presenter {
  private ChatHistoryFullContract.View view;
  private ChatService chatService;

  /**
   * Attached at construction so it already refers to this presenter; start() attaches it again
   * after a previous detach.
   */
  private WeakChatListener chatListener = new MyChatListener().attach(this);

  public ChatHistoryFullPresenter(ChatHistoryFullContract.View view, ChatService chatService) {
    this.view = view;
    this.view.setPresenter(this);
    this.chatService = chatService;
  }

  @Override
  public void start() {
    this.chatListener.attach(this);
    this.chatService.addListener(this.chatListener);
  }

  @Override
  public void stop() {
    this.chatService.removeListener(this.chatListener);
    this.chatListener.detach();
  }

  @Override
  public List<UserChatInfo> getChatHistory() {
    return this.chatService.getUserChatHistory();
  }

  private static class MyChatListener extends WeakChatListener<ChatHistoryFullPresenter> {
    @Override
    public void onUserChat(ChatHistoryFullPresenter data, UserChatInfo chatInfo) {
      data.view.showChatInfo(chatInfo);
    }
  }
}
