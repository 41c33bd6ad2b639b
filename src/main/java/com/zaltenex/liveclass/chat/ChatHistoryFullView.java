/*
 * Fragment that shows chat messages as a scrolling column of text views built in code.
 * onCreateView draws the presenter's stored history and only then starts the presenter, so
 * messages it pushes through showChatInfo are appended after the history. onDestroyView stops the
 * presenter. Every appended line scrolls the column to its bottom.
 */
package com.zaltenex.liveclass.chat;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltenex.service.chat.UserChatInfo;

/**
 * The full chat history: every message of the class, one line each (nick and text), newest last.
 * The presenter runs while the view exists.
 */
public class ChatHistoryFullView extends Fragment implements ChatHistoryFullContract.View {
    /**
     * Must be set before onCreateView runs, since that method and onDestroyView call it without a
     * null check.
     */
    private ChatHistoryFullContract.Presenter presenter;
    private ScrollView scrollView;
    private LinearLayout lines;

    @Override
    public void setPresenter(ChatHistoryFullContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = new ScrollView(inflater.getContext());
        scrollView.setBackgroundColor(0xCC000000);
        lines = new LinearLayout(inflater.getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lines, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // History is drawn before start, so any message the started presenter delivers lands below
        // it.
        for (UserChatInfo info : presenter.getChatHistory()) {
            addLine(info);
        }
        presenter.start();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void showChatInfo(UserChatInfo chatInfo) {
        // Messages that arrive before onCreateView has built the column are dropped.
        if (lines != null) {
            addLine(chatInfo);
        }
    }

    private void addLine(UserChatInfo info) {
        TextView line = new TextView(lines.getContext());
        line.setTextColor(Color.WHITE);
        SpannableStringBuilder text = new SpannableStringBuilder();
        // A prepared nick span wins. Otherwise getEduNick is used, then getYyNick, then an empty
        // name, followed by a colon. Likewise the text span wins over the plain text.
        if (!TextUtils.isEmpty(info.getNickSpan())) {
            text.append(info.getNickSpan());
        } else {
            String nick = TextUtils.isEmpty(info.getEduNick()) ? info.getYyNick() : info.getEduNick();
            text.append(nick == null ? "" : nick).append(":");
        }
        text.append(TextUtils.isEmpty(info.getTextSpan()) ? info.getText() : info.getTextSpan());
        line.setText(text);
        lines.addView(line);
        // Posted so the scroll runs after the new line has been laid out; scrolling at once would
        // use the old content height and stop short of the last line.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
