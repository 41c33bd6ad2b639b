/*
 * Shows the most recent chat entries in a compact panel of six line slots that grows during bursts
 * and shrinks over time. showChatInfo appends to chatInfos and posts a refresh to ChatHandler on
 * the main looper. onRefresh decides how many lines to show and restarts a seven-second hide
 * timer, and each hide tick removes one line until the panel disappears. updateLines places the
 * newest entries in the slots.
 */
package com.zaltenex.liveclass.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.IntentUtils;
import com.zaltenex.liveclass.widget.ChatLineLayout;
import com.zaltenex.liveclass.widget.CommonDialog;
import com.zaltenex.service.chat.UserChatInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatHistoryMinView extends Fragment implements ChatHistoryMinContract.View,
    ChatLineLayout.OnChatClickListener {
  private View panelContent;
  /**
   * Slot 0 shows the newest entry and slot 5 the sixth newest.
   */
  private ChatLineLayout[] lineLayouts = new ChatLineLayout[6];

  private ChatHandler handler = new ChatHandler(this);
  private List<UserChatInfo> chatInfos = new ArrayList<>();

  /**
   * Number of slots shown, kept between 0 and 6 by onRefresh and onHideTimeout.
   */
  private int visibleLines = 2;
  /**
   * Time of the previous refresh in milliseconds, used to detect bursts.
   */
  private long lastMessageTime;

  private ChatHistoryMinContract.Presenter presenter;

  @Override
  public void setPresenter(ChatHistoryMinContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    CLog.info("LC:ChatHistoryMinView", "onCreateView");
    View rootView = inflater.inflate(R.layout.lc_fragment_chat_history_min, container, false);
    panelContent = rootView.findViewById(R.id.chat_panel_content);
    panelContent.setVisibility(View.GONE);
    lineLayouts[0] = (ChatLineLayout) rootView.findViewById(R.id.chat_line0);
    lineLayouts[1] = (ChatLineLayout) rootView.findViewById(R.id.chat_line1);
    lineLayouts[2] = (ChatLineLayout) rootView.findViewById(R.id.chat_line2);
    lineLayouts[3] = (ChatLineLayout) rootView.findViewById(R.id.chat_line3);
    lineLayouts[4] = (ChatLineLayout) rootView.findViewById(R.id.chat_line4);
    lineLayouts[5] = (ChatLineLayout) rootView.findViewById(R.id.chat_line5);

    for (ChatLineLayout layout : lineLayouts) {
      layout.setOnChatClickListener(this);
      layout.setVisibility(View.GONE);
    }
    // Paired with presenter.stop() in onDestroyView, so the chat listener is registered only while
    // the view exists.
    presenter.start();
    chatInfos.clear();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.presenter.stop();
  }

  @Override
  public void showChatInfo(UserChatInfo chatInfo) {
    chatInfos.add(chatInfo);
    // Removing a pending refresh first merges several quick additions into one refresh, which is
    // enough because onRefresh reads the whole list.
    handler.removeMessages(ChatHandler.kMessageRefresh);

    handler.sendEmptyMessage(ChatHandler.kMessageRefresh);
  }

  /**
   * Runs seven seconds after the last refresh or hide tick. With 3 lines showing, the panel drops
   * to 2, then 1, then hides, 21 seconds after the last message.
   */
  private void onHideTimeout(Handler handler) {
    if (panelContent == null || visibleLines <= 0)
      return;
    visibleLines--;

    updateLines();

    if (visibleLines == 0) {
      panelContent.setVisibility(View.GONE);
    } else {
      handler.sendEmptyMessageDelayed(ChatHandler.kMessageHide, 7000);
    }
  }

  private void onRefresh(Handler handler) {
    handler.removeMessages(ChatHandler.kMessageHide);
    int chatCount = chatInfos.size();
    if (chatCount > 0) {
      panelContent.setVisibility(View.VISIBLE);
      long nowTime = System.currentTimeMillis();

      // A refresh within 500 ms of the previous one, with more than two entries, adds a line up to
      // 6: with messages 200 ms apart, the third raises 2 to 3. Otherwise a hidden panel shows one
      // line, more than two entries reset it to two, and one or two entries show that many.
      if (nowTime - lastMessageTime <= 500 && chatCount > 2) {
        visibleLines++;
        if (visibleLines > 6)
          visibleLines = 6;
      } else {
        if (visibleLines == 0) {
          visibleLines++;
        } else if (chatCount > 2) {
          visibleLines = 2;
        } else {
          visibleLines = chatCount;
        }
      }
      CLog.info("LC:ChatHistoryMinView", "Size: %d Chat lines: %d ", chatCount, visibleLines);

      lastMessageTime = nowTime;

      updateLines();
    }

    // Restarted on every refresh, even with an empty list, after the pending hide was removed at
    // the top.
    handler.sendEmptyMessageDelayed(ChatHandler.kMessageHide, 7000);
  }

  private void updateLines() {
    // Skips the update once the fragment is detached from its activity.
    if (this.isDetached()) {
      return;
    }

    int chatCount = chatInfos.size();
    for (int i = 0; i < 6; i++) {
      // With four entries, slots 0 to 3 get entries 3, 2, 1 and 0 and slots 4 and 5 stay hidden;
      // only slots below visibleLines are made visible.
      if (chatCount - i - 1 >= 0) {
        UserChatInfo chatInfo = chatInfos.get(chatCount - i - 1);
        lineLayouts[i].setContent(chatInfo.getNickSpan(), chatInfo.getTextSpan());
        if (i < visibleLines) {
          lineLayouts[i].setVisibility(View.VISIBLE);
        } else {
          lineLayouts[i].setVisibility(View.GONE);
        }
      } else {
        lineLayouts[i].setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onChatClick(final String url, ChatLineLayout view) {
    new CommonDialog.Builder(getActivity())
        .setMessage("使用浏览器打开网页")
        .setRightButton(R.string.lc_common_cancel, null)
        .setLeftButton(R.string.lc_common_ok, new CommonDialog.OnButtonClickListener() {
          @Override
          public void onButtonClick(CommonDialog dialog, int whichButton) {
            if (!IntentUtils.openUrl(getActivity(), url)) {
              Toast.makeText(dialog.getContext(), "打开浏览器失败", Toast.LENGTH_SHORT).show();
            }
          }
        })
        .show();
  }

  /**
   * Runs the refresh and hide steps on the main thread and reaches the fragment through a weak
   * reference, dropping messages once the fragment has been collected.
   */
  private static class ChatHandler extends Handler {
    static final int kMessageRefresh = 101;
    static final int kMessageHide = 102;

    private WeakReference<ChatHistoryMinView> viewRef;

    public ChatHandler(ChatHistoryMinView chatHistoryMinView) {
      super(Looper.getMainLooper());
      viewRef = new WeakReference<>(chatHistoryMinView);
    }

    @Override
    public void handleMessage(Message msg) {
      ChatHistoryMinView view = viewRef.get();
      if (view == null) {
        return;
      }

      switch (msg.what) {
        case kMessageRefresh:
          view.onRefresh(this);
          break;
        case kMessageHide:
          view.onHideTimeout(this);
          break;
        default:
          super.handleMessage(msg);
      }
    }
  }
}
