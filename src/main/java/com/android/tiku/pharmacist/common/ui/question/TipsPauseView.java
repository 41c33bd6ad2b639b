/*
 * Shows a centred pause panel over a translucent black background, with a message and a continue
 * button inflated from a layout. A click on the button hides the whole overlay and then tells the
 * registered listener, if there is one. applyTheme pulls the panel background, the message icon
 * and colour, and the button colour from the shared ThemePlugin.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class TipsPauseView extends LinearLayout implements View.OnClickListener, IThemable {

    private TextView mTvPause;
    private LinearLayout mContent;
    private TextView mTvContinue;
    private OnContinueClickListener mOnContinueClickListener;

    public TipsPauseView(Context context) {
        super(context);
        init(context);
    }

    public TipsPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipsPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Alpha 176 of 255 is about 69% opaque black, so the screen behind stays faintly visible.
        setBackgroundColor(Color.argb(176, 0, 0, 0));
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_stop_time, this, true);
        mContent = (LinearLayout) findViewById(R.id.ll_stop_time_bg);
        mTvPause = (TextView) findViewById(R.id.tv_rest_text);
        mTvContinue = (TextView) findViewById(R.id.stop_time_btn);
        mTvContinue.setOnClickListener(this);
    }

    public void setOnContinueClickListener(OnContinueClickListener onContinueClickListener) {
        mOnContinueClickListener = onContinueClickListener;
    }

    /**
     * The overlay hides itself before the id check, so any click sent here dismisses it. Only the
     * continue button reaches the listener, and with no listener set the click just dismisses.
     */
    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        if (v.getId() == R.id.stop_time_btn && mOnContinueClickListener != null) {
            mOnContinueClickListener.onContinueClick(v);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundDrawable(mContent, R.drawable.shape_popup_window);
        getThemePlugin().applyTextLeftDrawable(mTvPause, R.mipmap.stop_time);
        getThemePlugin().applyTextColor(mTvPause, R.color.stop_time);
        getThemePlugin().applyTextColor(mTvContinue, R.color.continue_txt);
    }

    /**
     * Every call returns the instance from ThemePlugin.getInstance rather than a plugin held by
     * this view.
     */
    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Called after the overlay is already hidden, with the clicked button passed in.
     */
    public interface OnContinueClickListener {
        void onContinueClick(View view);
    }
}
