/*
 * Draws a translucent pause overlay with a rest message and a continue button. Tapping continue
 * hides the overlay and then notifies an optional OnContinueClickListener. Theme colours and
 * drawables are applied only when applyTheme is called, since init does not call it.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class TipsPauseView extends LinearLayout implements View.OnClickListener, IThemable {

    private LinearLayout mContent;
    private TextView mTvPause, mTvContinue;
    private OnContinueClickListener mOnContinueClickListener;

    public TipsPauseView(Context context) {
        super(context);
        init(context);
    }

    public TipsPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipsPauseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        // An alpha of 176 out of 255 dims whatever lies behind to black at about 69 percent
        // opacity. Centred gravity places the inflated box in the middle.
        setBackgroundColor(Color.argb(176, 0, 0, 0));
        setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(context).inflate(R.layout.view_stop_time, this, true);

        mContent = (LinearLayout) view.findViewById(R.id.ll_stop_time_bg);

        mTvPause = (TextView) view.findViewById(R.id.tv_rest_text);

        mTvContinue = (TextView) view.findViewById(R.id.stop_time_btn);
        // Only the continue button is wired to this view's onClick.
        mTvContinue.setOnClickListener(this);
    }

    public void setOnContinueClickListener(OnContinueClickListener l) {
        mOnContinueClickListener = l;
    }

    public interface OnContinueClickListener {
        void onContinueClick(View view);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The overlay hides itself before the id and listener checks, so a click hides it even
        // with no listener set.
        setVisibility(GONE);
        if (v.getId() == R.id.stop_time_btn && mOnContinueClickListener != null) {
            mOnContinueClickListener.onContinueClick(v);
        }
    }

    @Override
    public void applyTheme() {
        // The box gets the popup background, the pause text gets the pause image and colour, and
        // the continue text gets its own colour.
        getThemePlugin().applyDrawable(mContent, R.drawable.shape_popup_window);
        getThemePlugin().applyDrawable(mTvPause, R.mipmap.stop_time);
        getThemePlugin().applyColor(mTvPause, R.color.stop_time);
        getThemePlugin().applyColor(mTvContinue, R.color.continue_txt);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
