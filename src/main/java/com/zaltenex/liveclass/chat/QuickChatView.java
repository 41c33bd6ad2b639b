/*
 * Fragment that shows a right-hand pad of quick-chat phrases, four fixed and four recent, which
 * slides in and out horizontally. Tapping a phrase passes its tag text to the presenter's
 * checkMessage, and the returned code picks the message the activity shows. Tapping the space
 * outside the pad asks the activity to hide the view. The presenter is started and stopped with
 * the fragment's view, so setPresenter must be called before onCreateView.
 */
package com.zaltenex.liveclass.chat;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;

import java.util.List;

public class QuickChatView extends Fragment
        implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener,
        QuickChatContract.View {

    private final static String TAG = "LC:QuickChatView";

    private View spaceView;
    private View rightPad;
    private TextView defaultViews[];
    private TextView recentViews[];

    private ValueAnimator animator;
    /**
     * Last target given to animateTo. It starts at 4000, which differs from 0 and from any
     * narrower pad width, so the first show or hide always animates.
     */
    private float slideX = 4000.f;
    private QuickChatContract.Presenter presenter;

    @Override
    public void setPresenter(QuickChatContract.Presenter presenter) {
        CLog.info(TAG, "setPresenter");
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.info(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.lc_fragment_quick_chat, container, false);

        spaceView = view.findViewById(R.id.lc_quickchat_space);
        spaceView.setOnClickListener(this);
        // The space catches taps only while the pad is shown; showView and hideView toggle this.
        spaceView.setClickable(false);
        rightPad = view.findViewById(R.id.lc_quickchat_right_pad);
        // Starts the pad off-screen for any pad narrower than 4000; animateTo clamps this to the
        // pad width before sliding.
        rightPad.setTranslationX(4000.f);

        recentViews = new TextView[4];
        defaultViews = new TextView[4];
        recentViews[0] = (TextView) view.findViewById(R.id.lc_quickchat_recent_1);
        recentViews[1] = (TextView) view.findViewById(R.id.lc_quickchat_recent_2);
        recentViews[2] = (TextView) view.findViewById(R.id.lc_quickchat_recent_3);
        recentViews[3] = (TextView) view.findViewById(R.id.lc_quickchat_recent_4);
        defaultViews[0] = (TextView) view.findViewById(R.id.lc_quickchat_default_1);
        defaultViews[1] = (TextView) view.findViewById(R.id.lc_quickchat_default_2);
        defaultViews[2] = (TextView) view.findViewById(R.id.lc_quickchat_default_3);
        defaultViews[3] = (TextView) view.findViewById(R.id.lc_quickchat_default_4);
        for (TextView v : recentViews) {
            v.setOnClickListener(this);
        }
        for (TextView v : defaultViews) {
            v.setOnClickListener(this);
        }

        presenter.start();

        bindDefaultTexts();
        refreshRecent();

        return view;
    }

    @Override
    public void onDestroyView() {
        CLog.info(TAG, "onDestroyView");
        super.onDestroyView();

        presenter.stop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lc_quickchat_space) {
            LiveClassActivity activity = (LiveClassActivity) getActivity();
            activity.hideQuickChatView();
        } else {
            sendQuickChat(v);
        }
    }

    //====================
    // send quick-chat
    //====================

    private void sendQuickChat(View v) {
        // The tag holds the bare phrase set by bindDefaultTexts or refreshRecent, not the styled
        // display text.
        String content = (String) v.getTag();
        // result codes returned by the chat service when sending
        int result = presenter.checkMessage(content);
        // Code 0 closes the pad with no message. Codes 1 to 4, 6 and 7 close it and show the
        // matching limit text, with 3 and 4 filling in the current limit. Any other code, such as
        // 5, is only logged, and the pad stays open.
        if (result == 0) {
            sendMessage("");
        } else if (result == 1) {
            sendMessage(getString(R.string.lc_chat_limited));
        } else if (result == 2) {
            sendMessage(getString(R.string.lc_chat_limited_me));
        } else if (result == 3) {
            sendMessage(getString(R.string.lc_chat_time_limited,
                    presenter.getTimeLimit()));
        } else if (result == 4) {
            sendMessage(getString(R.string.lc_chat_len_limited,
                    presenter.getLengthLimit()));
        } else if (result == 6) {
            sendMessage(getString(R.string.lc_chat_url_limited));
        } else if (result == 7) {
            sendMessage(getString(R.string.lc_chat_repeat_limited));
        } else {
            Log.w(TAG, "send msg fail resp: " + result);
        }
    }

    private void sendMessage(String content) {
        LiveClassActivity activity = (LiveClassActivity) getActivity();
        activity.hideQuickChatView();
        if (!TextUtils.isEmpty(content)) {
            activity.showChatText(content);
        }
    }

    private void bindDefaultTexts() {
        List<String> texts = presenter.getDeclaredTexts();
        // Fills at most four fixed slots; extra phrases are dropped, and slots beyond a shorter
        // list keep their layout text.
        if (texts.size() > 0) {
            int n = Math.min(texts.size(), defaultViews.length);
            for (int i = 0; i < n; ++i) {
                String value = texts.get(i);
                SpannableString ss = null;
                // Phrases "1" and "2" get a fixed suffix. The spans run from index 1 to the end,
                // so they style only the suffix, since the phrase is one character: a dimmer
                // colour and 10 dip text. The tag keeps the bare value, so tapping still sends
                // "1".
                if ("1".equals(texts.get(i))) {
                    ss = new SpannableString(texts.get(i) + "(认同)");
                } else if ("2".equals(texts.get(i))) {
                    ss = new SpannableString(texts.get(i) + "(不认同)");
                }

                if (ss != null) {
                    ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.lc_white_40)),
                            1, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(10, true),
                            1, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                defaultViews[i].setText(ss != null ? ss : texts.get(i));
                defaultViews[i].setTag(value);
            }
        }
    }

    @Override
    public boolean isViewShown() {
        // Counts as shown whenever the offset is below the pad width, including mid-slide. The
        // initial 4000 offset reads as hidden while the pad is narrower than that.
        return rightPad.getTranslationX() < rightPad.getWidth();
    }

    @Override
    public void showView() {
        CLog.info(TAG, "showView");
        spaceView.setClickable(true);
        animateTo(0.f);
    }

    @Override
    public void hideView() {
        CLog.info(TAG, "hideView");
        spaceView.setClickable(false);
        animateTo(rightPad.getWidth());
    }

    private void animateTo(float endValue) {
        if (slideX != endValue) {
            slideX = endValue;
            // Clamps the far initial offset to the width, so the slide starts just off-screen
            // instead of spending most of its 500 ms out of sight.
            if (rightPad.getTranslationX() > rightPad.getWidth()) {
                rightPad.setTranslationX(rightPad.getWidth());
            }
            // Cancels a running slide so two animators don't both set translationX; the new slide
            // starts from wherever the pad is now.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            CLog.info(TAG, "start show animation");
            animator = ValueAnimator.ofFloat(rightPad.getTranslationX(), endValue);
            animator.setDuration(500);
            animator.addUpdateListener(this);
            animator.setTarget(this);
            animator.start();
        }
    }

    @Override
    public void refreshRecent() {
        List<String> texts = presenter.getRecentTexts();
        // With no recent phrases the row keeps its current text. Otherwise up to four are shown,
        // newest first as the presenter stores them, and slots past n keep their earlier text.
        if (texts == null || texts.size() <= 0) return;

        int n = Math.min(texts.size(), recentViews.length);
        for (int i = 0; i < n; ++i) {
            recentViews[i].setText(texts.get(i));
            recentViews[i].setTag(texts.get(i).toString());
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        float dx = (Float) (anim.getAnimatedValue());
        rightPad.setTranslationX(dx);
    }
}
