/*
 * Turns [ic_chat_...] tags in chat text into inline drawables looked up by name, and supplies an
 * ImageSpan that sizes and centres its drawable on the text line. addIconSpans finds each tag with
 * one precompiled pattern, resolves the drawable in the app's own package and covers the tag with
 * a MyImageSpan.
 */
package com.zaltenex.service.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatSpanUtils {
    private static final Pattern iconTagPattern;

    static {
        // Matches only lowercase letters after the prefix, e.g. [ic_chat_xueba]; a tag containing
        // digits or capitals stays plain text.
        iconTagPattern = Pattern.compile("\\[ic_chat_[a-z]+\\]");
    }

    /**
     * Empty or null input returns an empty string; otherwise a new SpannableString is returned,
     * even when no tag matched.
     */
    public static CharSequence addIconSpans(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString ss = new SpannableString(text);

        Matcher m = iconTagPattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            String tag = m.group();
            if (!TextUtils.isEmpty(tag)) {
                // Strips the brackets, so the tag's inner text is the drawable name. A lookup
                // result of 0 means there is no such drawable, and the tag stays visible as text.
                String name = tag.substring(1, tag.length() - 1);
                int drawable = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (drawable > 0) {
                    ss.setSpan(new MyImageSpan(context, drawable, ImageSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return ss;
    }

    public static class MyImageSpan extends ImageSpan {
        public MyImageSpan(Context context, int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                // Makes the line's ascent and descent straddle the drawable's middle by a quarter
                // of the font height each way. With a 40 px drawable and a 20 px font, top is 15
                // and bottom is 25, giving ascent -25 and descent 15. The bounds' right edge is
                // returned as the width.
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                // 获取字体高度
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drawHeight = rect.bottom - rect.top;
                int top = drawHeight / 2 - fontHeight / 4;
                int bottom = drawHeight / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centres the drawable between the line's top and bottom; for top 0, bottom 50 and a
            // 40 px drawable, the shift is 5.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
