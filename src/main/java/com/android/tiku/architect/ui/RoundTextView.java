/*
 * Draws a rounded rectangle that fills the view, with one line of text centred inside it, and
 * tracks touches through a small state machine that sets the background colour and fires clicks.
 * onTouchEvent moves mState between idle, press, long press, move and clicking. updateBackground
 * maps that state, plus the checked flag, to the background paint colour and then invalidates. A
 * delayed runnable promotes a press to a long press, and a long press suppresses the click on
 * release. onDraw reads the text and its size on every frame, so setText and setTextSize must be
 * called before the first draw. Check state changes only through setChecked or toggle, and both do
 * nothing until enableCheckable(true) is called.
 */
package com.android.tiku.architect.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Checkable;

import com.android.tiku.architect.utils.LogUtils;

public class RoundTextView extends View implements Checkable
{

    private RectF mRectF;
    private Paint mTextPaint;
    private Paint mBgPaint;
    private float mRoundX;
    private float mRoundY;

    private String mText;
    private float mTextSizeInPixel;

    private float mDownX;
    private float mDownY;

    /**
     * Touch states held in mState. STATE_MOVE and STATE_LONGPRESS have no colour of their own in
     * updateBackground, so the press colour stays until release or cancel.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_PRESS = 1;
    private final int STATE_LONGPRESS = 2;
    private final int STATE_MOVE = 3;
    private final int STATE_CLICKING = 4;
    private int mState;

    /**
     * Default ARGB colours; setColors replaces all five at once.
     */
    private int mNormalBgColor = 0xFFF8F8F8;
    private int mPressBgColor = 0xFFAAAAAA;
    private int mCheckBgColor = 0x33FF0000;
    private int mNormalTextColor = 0xFFFFFFFF;
    private int mPressTextColor = 0xFF00FF00;

    /**
     * Gates the check handling in setChecked and toggle, and also the clicking state that persists
     * after a tap.
     */
    private boolean isChackable;
    private boolean isChecked;

    public RoundTextView(Context context) {
        super(context);
        init();
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setColor(mNormalTextColor);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBgPaint.setColor(mNormalBgColor);

        mRectF = new RectF();

        // Corner radius of 4dp converted to pixels for the screen density, e.g. 4dp becomes 12px
        // at density 3.0.
        mRoundX = mRoundY = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Expects at least five entries in the order normal background, press background, check
     * background, normal text, press text; a shorter array throws ArrayIndexOutOfBoundsException.
     * The background is repainted at once for the current state.
     */
    public void setColors(int[] colors) {
        mNormalBgColor = colors[0];
        mPressBgColor = colors[1];
        mCheckBgColor = colors[2];
        mNormalTextColor = colors[3];
        mPressTextColor = colors[4];
        updateBackground();
    }

    public void enableCheckable(boolean isChackable) {
        this.isChackable = isChackable;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum
        // otherwise. The drawing rectangle gets the same bounds in local coordinates, and both
        // onDraw and pointInView rely on it being set here.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        mRectF.set(0, 0, getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mRectF, mRoundX, mRoundY, mBgPaint);
        float[] pos = preHandleText();
        canvas.drawText(mText, pos[0], pos[1], mTextPaint);
    }

    /**
     * Returns the x and y at which to draw the text so that it is centred both ways. With
     * Align.CENTER, x is half the width. The y baseline is half the height, minus the descent,
     * plus half the text height: height 100, ascent -30 and descent 10 give 50 - 10 + 20 = 60, so
     * the glyphs span 30 to 70 around the centre line at 50.
     */
    private float[] preHandleText() {
        mTextPaint.setTextSize(mTextSizeInPixel);
        // The text colour is reapplied on every frame, so setTextColor takes effect at the next
        // draw.
        mTextPaint.setColor(mNormalTextColor);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextPaint.measureText(mText);
        float textCenterHorizontalBaselineX = getMeasuredWidth() / 2;
        float textCenterVerticalBaselineY = getMeasuredHeight() / 2
                - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        return new float[] { textCenterHorizontalBaselineX , textCenterVerticalBaselineY };
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextSize(float sizeInPixel) {
        mTextSizeInPixel = sizeInPixel;
    }

    public void setTextColor(int color) {
        mNormalTextColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d("ACTION_DOWN");

                mDownX = event.getX();
                mDownY = event.getY();

                // The press colour shows at once. The long-press check is armed with the system
                // timeout and cancelled by moving out, releasing or cancelling.
                mState = STATE_PRESS;
                updateBackground();

                postDelayed(mCheckLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d("ACTION_MOVE");
                // Leaving the bounds, widened by the touch slop, while still pressed turns the
                // gesture into a move; this cancels the pending long press and also the click on
                // release.
                if(!pointInView(event.getX(), event.getY(),
                        ViewConfiguration.get(getContext()).getScaledTouchSlop()) && mState == STATE_PRESS) {
                    removeCallbacks(mCheckLongPress);
                    mState = STATE_MOVE;
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d("ACTION_UP");
                // A release after a long press or a move fires no click. Otherwise the pending
                // long-press check is removed first so it cannot fire after the release.
                if(mState != STATE_LONGPRESS && mState != STATE_MOVE) {
                    removeCallbacks(mCheckLongPress);
                    // Clicks are posted so the background refresh happens first; only when posting
                    // fails is the click run at once.
                    if(!post(mPerformClick)) {
                        performClick();
                    }
                    // For a checkable view a tap leaves the state at clicking, so the background
                    // keeps the check colour after release instead of returning to idle.
                    if(mState == STATE_PRESS && isChackable) {
                        mState = STATE_CLICKING;
                    }
                }

                if(isChackable && mState == STATE_CLICKING) {
                }
                else {
                    mState = STATE_IDLE;
                }
                updateBackground();
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d("ACTION_CANCEL");
                // Both pending runnables are dropped so that no late click or long-press promotion
                // runs after the gesture is cancelled.
                removeCallbacks(mCheckLongPress);
                removeCallbacks(mPerformClick);
                mState = STATE_IDLE;
                updateBackground();
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void updateBackground() {
        switch (mState) {
            case STATE_IDLE:
                // Idle shows the check colour when checked, so a checked view keeps that colour
                // between touches.
                mBgPaint.setColor(isChecked ? mCheckBgColor : mNormalBgColor);
                break;
            case STATE_PRESS:
                mBgPaint.setColor(mPressBgColor);
                break;
            case STATE_CLICKING:
                mBgPaint.setColor(mCheckBgColor);
                break;
        }
        invalidate();
    }

    Runnable mPerformClick = new Runnable() {
        @Override
        public void run() {
            performClick();
        }
    };

    Runnable mCheckLongPress = new Runnable() {
        @Override
        public void run() {
            // Only a press still in progress is promoted; a move or release has already ended it.
            if(mState == STATE_PRESS) {
                mState = STATE_LONGPRESS;
            }
        }
    };

    /**
     * Tests against the rectangle's width and height widened by the slop on every side, e.g. width
     * 200 and slop 16 accept x from -16 up to, but not including, 216.
     */
    public boolean pointInView(float localX, float localY, float slop) {
        return localX >= -slop && localY >= -slop && localX < ((mRectF.right - mRectF.left) + slop) &&
                localY < ((mRectF.bottom - mRectF.top) + slop);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Ignored unless enableCheckable(true) was called. Resetting mState to idle drops any
        // clicking state, so the background shows the new checked value.
        if(isChackable) {
            this.isChecked = checked;
            mState = STATE_IDLE;
            updateBackground();
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        if(isChackable) {
            this.isChecked = !isChecked;
            mState = STATE_IDLE;
            updateBackground();
        }
    }
}
