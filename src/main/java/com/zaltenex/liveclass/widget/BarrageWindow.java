/*
 * Shows one popup entry at a time in the given root view, queues further entries, and hides each
 * entry after a delay. showWithAnchor shows an entry at once when the root is hidden and queues it
 * otherwise. Each shown entry schedules a hide 5 s later, which shows the next queued entry or
 * hides the root. Hide requests are delayed Handler messages tagged with a sequence number. Every
 * later schedule or cancel increments the number, so older messages are ignored. Touching the
 * content cancels the hide, and releasing reschedules it for 3 s.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.DisplayUtils;
import com.zaltenex.liveclass.util.StringUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BarrageWindow {
    /**
     * The generation of the latest hide request; only a message carrying the current value takes
     * effect.
     */
    Long sequence = 0L;
    private Context context;
    private View rootView;
    private ImageView answerIcon;
    private TextView titleText;
    private MyScrollView contentScroll;
    private TextView contentText;

    private View anchorView;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so the window must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long seq;
                    synchronized (sequence) {
                        seq = sequence;
                    }
                    // For example, a schedule sends 4 and a touch-down cancel raises the count to
                    // 5, so when message 4 arrives it is ignored.
                    if (seq == (Long) msg.obj) {
                        dismissOrShowNext();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private ContentEntity current = null;
    private ConcurrentLinkedQueue<ContentEntity> pending = new ConcurrentLinkedQueue<>();
    /**
     * An empty array used only as a monitor around scheduled.
     */
    private byte[] lock = new byte[0];
    /**
     * True while a hide message may be pending; cancelHide increments the sequence only when this
     * is set.
     */
    private boolean scheduled = false;
    private AnswerListener answerListener = null;

    private int maxTextWidth;

    public BarrageWindow(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.rootView.setVisibility(View.GONE);
        this.answerIcon = (ImageView) this.rootView.findViewById(R.id.answer_icon);
        this.titleText = (TextView) this.rootView.findViewById(R.id.title_text);
        this.contentScroll = (MyScrollView) this.rootView.findViewById(R.id.content_parent);
        this.contentText = (TextView) this.rootView.findViewById(R.id.content_text);
        this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The text is capped at 70% of 60% of the screen width, i.e. 42%: a 1080 px screen gives
        // 453 px.
        this.maxTextWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.7 * 0.6);
        this.contentText.setMaxWidth(this.maxTextWidth);
        this.contentScroll.setDispatchTouchEvent(new MyScrollView.DispatchTouchEventListener() {
            @Override
            public boolean handleDispatchTouchEvent(MotionEvent event) {
                Log.i("555", "onTouch : " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Holding or dragging the content keeps the popup open.
                        BarrageWindow.this.cancelHide();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        BarrageWindow.this.scheduleHide(3000);
                        break;
                    // Outside touches are consumed here and not passed on.
                    case MotionEvent.ACTION_OUTSIDE:
                        return true;
                }
                return false;
            }
        });
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }

    public void showWithAnchor(View anchorView, ContentEntity entity) {
        setAnchorView(anchorView);
        if (!isShowing()) {
            showContent(entity);
        } else {
            pending.offer(entity);
        }
    }

    private boolean isShowing() {
        synchronized (rootView) {
            return rootView.getVisibility() == View.VISIBLE;
        }
    }

    private void showContent(ContentEntity entity) {
        current = entity;
        // Each new entry starts scrolled to the top.
        contentScroll.setScrollY(0);
        if (current.type == 3) {
            this.titleText.setText(entity.getTitle());
            this.titleText.setVisibility(View.VISIBLE);
        } else {
            this.titleText.setVisibility(View.GONE);
        }
        if (current.type == 1 || current.type == 2) {
            this.answerIcon.setVisibility(View.VISIBLE);
        } else {
            this.answerIcon.setVisibility(View.GONE);
        }
        this.contentText.setText(entity.getText());
        TextPaint paint = this.contentText.getPaint();
        // This estimates the line count from the text's one-line width. For example, width 1000
        // against max 453 gives round(2.2) + 1 = 3. Type 3 adds a line for its title, and each
        // newline adds one more.
        int realLineCount = Math.round(Layout.getDesiredWidth(entity.getText(), paint) / this.maxTextWidth) + 1;
        if (current.type == 3) {
            realLineCount = realLineCount + 1;
        }
        realLineCount = realLineCount + StringUtils.countOccurrences(entity.getText().toString(), "\n");

        ViewGroup.LayoutParams lp = this.contentScroll.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // The layout params carry over from the previous entry, so the height is reset to wrap
            // before any cap is applied.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Above three estimated lines, the scroll area is capped at three line heights plus
        // padding on both sides plus 10 px, and the rest scrolls.
        if (realLineCount > 3 && this.contentScroll != null) {
            lp.height = this.contentText.getLineHeight() * 3
                    + context.getResources().getDimensionPixelSize(R.dimen.lc_barrage_window_content_padding) * 2 + 10;
        }

        contentScroll.setLayoutParams(lp);

        updateStyle();

        // With no anchor set, the content is filled in but neither shown nor timed, so the window
        // still counts as hidden.
        if (anchorView != null) {
            if (current.type == 1 && answerListener != null) {
                // Only type 1 entries are reported shown, each paired with an onAnswerHidden call
                // when it goes.
                answerListener.onAnswerShown(current.getAnswerId());
            }
            show();
            scheduleHide(5000);
        }
    }

    private void updateStyle() {
        if (current.type == 1 || current.type == 2) {
            rootView.setBackgroundResource(R.drawable.lc_bg_answer);
            titleText.setTextColor(Color.parseColor("#434343"));
            contentText.setTextColor(Color.parseColor("#434343"));
        } else {
            rootView.setBackgroundColor(context.getResources().getColor(R.color.lc_channel_activity_bar_bg_color));
            titleText.setTextColor(Color.WHITE);
            contentText.setTextColor(Color.WHITE);
        }
    }

    public void show() {
        synchronized (rootView) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissOrShowNext() {
        // Runs from the hide message, so current has always been set by showContent.
        if (current.type == 1 && answerListener != null) {
            answerListener.onAnswerHidden(current.getAnswerId());
        }

        if (pending.isEmpty()) {
            synchronized (rootView) {
                this.rootView.setVisibility(View.GONE);
                // Marks no hide as pending, so a stray cancel later does nothing.
                cancelHide();
            }
        } else {
            ContentEntity poll = pending.poll();
            // The next entry gets its own 5 s timer through showContent.
            showContent(poll);
        }
    }

    private void scheduleHide(long delay) {
        synchronized (lock) {
            scheduled = true;
            synchronized (sequence) {
                sequence = sequence + 1;
                // What 1 is the only case the handler acts on.
                Message msg = handler.obtainMessage(1);
                msg.obj = sequence;
                handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    final void cancelHide() {
        synchronized (lock) {
            if (scheduled) {
                scheduled = false;
                synchronized (sequence) {
                    sequence = sequence + 1;
                }
            }
        }
    }

    public void setAnswerListener(AnswerListener listener) {
        answerListener = listener;
    }

    public static interface AnswerListener {
        void onAnswerShown(int answerId);

        void onAnswerHidden(int answerId);
    }

    /**
     * Type 0 is the default and gives plain styling with no icon and no title; 1 and 2 show the
     * answer icon, 3 shows the title. The outer class reads type directly, since it has no getter.
     */
    public static class ContentEntity {
        private int type = 0;
        private CharSequence text;
        private int answerId = 0;
        private CharSequence title;

        public void setType(int type) {
            this.type = type;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public CharSequence getTitle() {
            return title;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }
    }
}
