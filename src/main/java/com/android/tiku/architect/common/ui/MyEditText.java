/*
 * Turns the right-hand compound drawable given in the layout into a clear button. init keeps that
 * drawable and sizes it. A text watcher and focus changes then call updateClearButton, which shows
 * or removes the drawable while keeping the other three. onTouchEvent treats a finger lifted over
 * it as a tap that empties the field. Without a right-hand drawable the field acts as a plain
 * EditText.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText whose right-hand drawable, when the layout gives one, is a clear button: shown
 * while the field has focus and text, and a tap on it empties the field.
 */
public class MyEditText extends EditText {

    private Drawable mClearDrawable;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            return;
        }
        // Needed because setCompoundDrawables uses the drawable's bounds as they are, and empty
        // bounds would draw nothing.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        // Sets the first state at once, so a field built without focus starts with the button
        // hidden.
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only while the button is shown and the lift lands in the strip between the start
        // of the total right padding, which includes the drawable, and the plain right padding.
        // Example: width 400, total right padding 60 and padding 10 give x from 340 to 390.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing fires the watcher, which hides the button again. Returning true keeps
            // TextView from handling this lift.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
