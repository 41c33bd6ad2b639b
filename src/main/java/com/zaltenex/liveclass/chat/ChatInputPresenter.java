/*
 * Presenter for the chat input view that reads the chat service's time and length limits and turns
 * them into view calls. The constructor registers itself on the view, so the view must exist
 * before the presenter is built. start and stop do nothing here.
 */
package com.zaltenex.liveclass.chat;

import android.content.Context;

import com.zaltenex.liveclass.R;
import com.zaltenex.service.chat.ChatService;

public class ChatInputPresenter implements ChatInputContract.Presenter {

    private Context context;
    private ChatInputContract.View view;
    private ChatService chatService;

    public ChatInputPresenter(ChatInputContract.View view, Context context, ChatService chatService) {
        this.view = view;
        this.view.setPresenter(this);

        this.context = context;
        this.chatService = chatService;
    }

    @Override
    public void start() {}

    @Override
    public void stop() {}

    public boolean isViewShown() {
        return view.isInputValid();
    }

    /**
     * Builds a hint from the effective limits, adding each one only when it is positive and
     * joining them with a newline when both apply. Example: time 10 and length 0 give only the
     * time line; if both are zero, the warning shows empty text.
     */
    public void showLimitHint() {
        StringBuilder sb = new StringBuilder();
        int time = chatService.getEffectiveTimeLimit();
        if (time > 0) {
            sb.append(context.getString(R.string.lc_chat_time_limited, time));
        }
        int len = chatService.getEffectiveLenLimit();
        if (len > 0) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(context.getString(R.string.lc_chat_len_limited, len));
        }
        view.showWarning("", sb.toString());
    }

    public void showView() {
        view.clearInput();
    }

    @Override
    public int getTextLength(String s) {
        return chatService.sendText(s);
    }

    @Override
    public int getMaxLength() {
        return chatService.getEffectiveLenLimit();
    }

    @Override
    public int getMaxTime() {
        return chatService.getEffectiveTimeLimit();
    }
}
