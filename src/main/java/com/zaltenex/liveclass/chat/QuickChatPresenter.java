/*
 * Keeps the quick-chat phrase lists and passes send and limit queries to the chat service. Fixed
 * phrases come from a string-array resource at construction. Recent phrases are gathered from
 * incoming chat events through a weakly held listener that start registers and stop removes. New
 * phrases are stored newest first, and the view is told to redraw them.
 */
package com.zaltenex.liveclass.chat;

import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.UserChatInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickChatPresenter implements QuickChatContract.Presenter {

    private QuickChatContract.View view;
    private ChatService chatService;
    private String[] declaredTexts;
    private List<String> recentTexts;
    /**
     * The listener holds this presenter only weakly, so the service's listener list does not keep
     * it alive. start attaches it again because stop detaches it.
     */
    private WeakChatListener listener = new MyChatListener().attach(this);

    public QuickChatPresenter(QuickChatContract.View view, Context context, ChatService chatService) {
        this.recentTexts = new ArrayList<>();

        this.view = view;
        view.setPresenter(this);

        this.chatService = chatService;
        this.declaredTexts = context.getResources().getStringArray(R.array.lc_chat_declare);
    }

    @Override
    public void start() {
        listener.attach(this);
        chatService.addListener(listener);
    }

    @Override
    public void stop() {
        chatService.removeListener(listener);

        listener.detach();
    }

    public boolean isViewShown() {
        return view.isViewShown();
    }

    public void showView() {
        view.showView();
    }

    public void hideView() {
        view.hideView();
    }

    @Override
    public int checkMessage(String content) {
        return chatService.sendText(content);
    }

    @Override
    public List<String> getDeclaredTexts() {
        return Arrays.asList(declaredTexts);
    }

    @Override
    public List<String> getRecentTexts() {
        // Returns the live list, so the view sees entries added later without calling again.
        return recentTexts;
    }

    @Override
    public int getTimeLimit() {
        return chatService.getEffectiveTimeLimit();
    }

    @Override
    public int getLengthLimit() {
        return chatService.getEffectiveLenLimit();
    }

    /**
     * Only messages whose role is "25" are collected. Text is trimmed, and empty text, a fixed
     * phrase or one already listed is ignored; anything else goes to the front. Example: with list
     * [b, a], incoming " c " gives [c, b, a], and incoming "a" changes nothing.
     */
    public void handleChatInfo(UserChatInfo info) {
        if ("25".equals(info.getRole())) {
            String content = info.getText().trim();
            if (TextUtils.isEmpty(content)) return;
            for (String declared : declaredTexts) {
                if (content.equals(declared)) return;
            }
            boolean exist = false;
            for (String recent : recentTexts) {
                if (recent.equals(content)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                recentTexts.add(0, content);
                view.refreshRecent();
            }
        }
    }

    private static class MyChatListener extends WeakChatListener<QuickChatPresenter> {

        @Override
        public void onUserChat(QuickChatPresenter target, UserChatInfo info) {
            target.handleChatInfo(info);
        }
    }
}
