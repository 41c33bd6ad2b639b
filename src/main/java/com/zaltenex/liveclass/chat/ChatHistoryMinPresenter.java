/*
 * Turns ChatService events into lines for the compact chat view. User chats pass through
 * unchanged, while mute, limit and error events become warning lines built from string resources.
 * Each warning starts with an icon token that ChatSpanUtils turns into a span, and is then wrapped
 * in a UserChatInfo with an empty nickname. The listener is registered in start() and removed in
 * stop().
 */
package com.zaltenex.liveclass.chat;

import android.content.Context;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.ChatSpanUtils;
import com.zaltenex.service.chat.UserChatInfo;

public class ChatHistoryMinPresenter implements ChatHistoryMinContract.Presenter {
  private ChatHistoryMinContract.View view;
  private Context context;
  private ChatService chatService;
  /**
   * Reaches the presenter through WeakChatListener; attached here and again on each start().
   */
  private WeakChatListener chatListener = new MyChatListener().attach(this);

  public ChatHistoryMinPresenter(ChatHistoryMinContract.View view, Context context, ChatService chatService) {
    this.view = view;
    // The view calls presenter.start() from onCreateView, so this constructor must run before the
    // fragment creates its view.
    this.view.setPresenter(this);
    this.context = context;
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

  /**
   * Shows any text as a warning line, in the same format as the resource-based warnings.
   */
  public void showText(String text) {
    showMessage(buildWarningText(text));
  }

  private void showResString(int resId, Object... args) {
    String text = context.getString(resId, args);
    showMessage(buildWarningText(text));
  }

  private CharSequence buildWarningText(String text) {
    // The bracketed token and a space go before the text, and the whole string is passed to
    // ChatSpanUtils, which swaps the token for an icon.
    return ChatSpanUtils.addIconSpans(context, "[ic_chat_warn] " + text);
  }

  private void showMessage(CharSequence content) {
    UserChatInfo info = new UserChatInfo();
    // The empty nickname leaves the line showing only the warning text.
    info.setNickSpan((CharSequence) "");
    info.setTextSpan(content);
    view.showChatInfo(info);
  }

  private void showChatInfo(UserChatInfo info) {
    view.showChatInfo(info);
  }

  private static class MyChatListener extends WeakChatListener<ChatHistoryMinPresenter> {
    @Override
    public void onAllowUserTextChanged(ChatHistoryMinPresenter data, boolean allowed) {
      showLimitMessage(data, allowed);
    }

    @Override
    public void onAllowChannelTextChanged(ChatHistoryMinPresenter data, boolean allowed) {
      showLimitMeMessage(data, allowed);
    }

    @Override
    public void onErrorCode(ChatHistoryMinPresenter data, int code) {
      showTimeLimitedMessage(data, code);
    }

    @Override
    public void onLenLimitChanged(ChatHistoryMinPresenter data, int len) {
      showLenLimitedMessage(data, len);
    }

    @Override
    public void onTimeLimitChanged(ChatHistoryMinPresenter data, int seconds) {
      showErrorCodeMessage(data, seconds);
    }

    @Override
    public void onUserChat(ChatHistoryMinPresenter data, UserChatInfo chatInfo) {
      forwardChatInfo(data, chatInfo);
    }

    public void showLimitMessage(ChatHistoryMinPresenter data, boolean locked) {
      data.showResString(locked ? R.string.lc_chat_not_limited : R.string.lc_chat_limited);
    }

    public void showLimitMeMessage(ChatHistoryMinPresenter data, boolean mute) {
      data.showResString(mute ? R.string.lc_chat_not_limited_me : R.string.lc_chat_limited_me);
    }

    public void showTimeLimitedMessage(ChatHistoryMinPresenter data, int volume) {
      // Nothing is shown while channel text or user text is disallowed, or when the value is zero
      // or negative; for example, a value of 0 shows nothing.
      if (!data.chatService.isAllowChannelText() || !data.chatService.isAllowUserText()) {
        return;
      }

      if (volume > 0) {
        data.showResString(R.string.lc_chat_time_limited, volume);
      }
    }

    public void showLenLimitedMessage(ChatHistoryMinPresenter data, int len) {
      // Uses the same gate as the time warning: both allow flags must be true and len must be
      // positive, so a length of 0 shows nothing.
      if (!data.chatService.isAllowChannelText() || !data.chatService.isAllowUserText()) {
        return;
      }

      if (len > 0) {
        data.showResString(R.string.lc_chat_len_limited, len);
      }
    }

    public void forwardChatInfo(ChatHistoryMinPresenter data, UserChatInfo chatInfo) {
      data.showChatInfo(chatInfo);
    }

    public void showErrorCodeMessage(ChatHistoryMinPresenter data, int code) {
      // 8: access time limit, 12: message filtered
      if (code == 8) {
        data.showResString(R.string.lc_chat_access_time_limited);
      } else if (code == 12) {
        data.showResString(R.string.lc_chat_filter_limited);
      }
    }
  }
}
