/*
 * A horizontal chat row with a fixed-width, single-line name column and a message column of up to
 * two lines. setContent hides either part when it is empty and lets the TextView's autolink mark
 * web URLs. It then lays a MyURLSpan over each URLSpan, pointing back to this row. onUrlClick
 * passes the URL and this row to the OnChatClickListener, if one is set.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.DisplayUtils;

public class ChatLineLayout extends LinearLayout implements MyURLSpan.OnURLClickListener {
    private OnChatClickListener clickListener;

    private TextView nameView;
    private TextView messageView;

    public ChatLineLayout(Context context) {
        this(context, null);
    }

    public ChatLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.TOP);

        nameView = new TextView(context);
        nameView.setLines(1);
        nameView.setTextSize(16.0f);
        nameView.setTextColor(getResources().getColor(R.color.lc_white));
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        // The name column is 100 dp wide whatever the name's length.
        LayoutParams lp = new LayoutParams(DisplayUtils.dipToPx(context, 100.0f),
                LayoutParams.WRAP_CONTENT);
        addView(nameView, lp);

        messageView = new TextView(context);
        messageView.setMaxLines(2);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setTextSize(16.0f);
        messageView.setTextColor(getResources().getColor(R.color.lc_white));
        // With this mask, setText turns web URLs in the message into URLSpans, which setContent
        // then reads back.
        messageView.setAutoLinkMask(Linkify.WEB_URLS);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 gives the message all the width the name column leaves.
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        addView(messageView, lp1);
    }

    public void setContent(CharSequence name, CharSequence msg) {
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        }
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
            CharSequence text = messageView.getText();
            Spannable spanText = null;
            // The check guards the cast; text that is not Spannable is shown without rerouted
            // links.
            if (text instanceof Spannable) {
                spanText = (Spannable) text;
                int end = text.length();
                Spannable sp = spanText;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // The builder copies the text together with its original URLSpans, and each
                // MyURLSpan is added over the same range.
                SpannableStringBuilder style = new SpannableStringBuilder(text);

                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(this, url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                messageView.setText(style);
            }
        }
    }

    public void setOnChatClickListener(OnChatClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onUrlClick(String url, View view) {
        // Clicks are ignored without a listener; the listener gets this row rather than the
        // clicked text view.
        if (clickListener != null) {
            clickListener.onChatClick(url, this);
        }
    }

    public interface OnChatClickListener {
        void onChatClick(String url, ChatLineLayout view);
    }
}
