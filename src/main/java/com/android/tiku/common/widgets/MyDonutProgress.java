/*
 * Draws a full background ring, then an arc of progress/max times 360 degrees starting at the top,
 * then a centred text. Each setter clamps or rejects its value and invalidates the view, so onDraw
 * repeats with the new state. Stroke and text sizes are fixed multiples of the display density.
 */
package com.android.tiku.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by progress out of max, with a text in its middle.
 */
public class MyDonutProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * Always positive, since setMax ignores zero or below, so onDraw never divides by zero.
     */
    private int mMax = 100;
    private int mProgress;
    private String mText = "";

    public MyDonutProgress(Context context) {
        this(context, null);
    }

    public MyDonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(8 * density);
        mRingPaint.setColor(0xFFE0E0E0);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(8 * density);
        mProgressPaint.setColor(0xFF1BB385);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(28 * density);
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Also the "Progress" property that an ObjectAnimator animates.
     */
    public void setProgress(int progress) {
        // Clamped into 0..max against the max at call time; with max 100, 130 becomes 100 and -5
        // becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on their path, so the rectangle is inset by half the stroke width;
        // otherwise the ring's outer edge would be clipped.
        float inset = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Centres a square of side min(width, height); a 200x100 view gets a 100-px square
        // starting at x 50, plus the inset.
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        mRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mProgressPaint);
        // ascent is negative and descent positive, so subtracting their average puts the text's
        // vertical middle at the view's centre.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, getWidth() / 2f, baseline, mTextPaint);
    }
}
