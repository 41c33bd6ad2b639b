/*
 * Header bar for the solution screen. It inflates its layout into itself and attaches this view as
 * the click listener of four areas, then forwards each tap, by id, to one method of an optional
 * OnViewClickListener. It also shows a checked state on the collect toggle and paints its own
 * background through ThemePlugin while it is being constructed.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

/**
 * 解析界面的自定义Header
 *
 */

public class SolutionHeader extends RelativeLayout implements View.OnClickListener, IThemable {

    /**
     * Public flag that starts as true; other code can read or set it directly.
     */
    public boolean available = true;// 默认可用

    private Context mContext;
    private ImageView mIvLeft;
    private ImageView mIvMiddleLeft;
    private RelativeLayout mRlytMiddleRight;
    private ImageView mIvRight;

    private CheckedTextView ctv_collect;

    /**
     * Callback for the four header areas; each method receives the view that was tapped.
     */
    public interface OnViewClickListener {
        void onLeftClick(View v);

        void onMiddleLeftClick(View v);

        void onMiddleRightClick(View v);

        void onRightClick(View v);
    }

    private OnViewClickListener mOnViewClickListener;

    public SolutionHeader(Context context) {
        super(context);
        inflaterView(context);
    }

    public SolutionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
    }

    public SolutionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView(context);
    }

    /**
     * Shared by all three constructors. The views are looked up after the layout is inflated into
     * this header, so their ids must exist in that layout. applyTheme runs at the end, so every
     * header starts with the theme's background color.
     */
    private void inflaterView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.header_act_resolve, this, true);
        mIvLeft = (ImageView) findViewById(R.id.resolve_header_iv_left);
        mIvRight = (ImageView) findViewById(R.id.resolve_header_iv_right);
        mRlytMiddleRight = (RelativeLayout) findViewById(R.id.resolve_header_rlyt_middle_right);
        ctv_collect=(CheckedTextView)findViewById(R.id.ctv_collect);
        mIvMiddleLeft = (ImageView) findViewById(R.id.resolve_header_iv_middle_left);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleLeft.setOnClickListener(this);
        // The listener sits on the middle-right container itself, so a tap anywhere in it reports
        // onMiddleRightClick.
        mRlytMiddleRight.setOnClickListener(this);
        applyTheme();
    }

    /**
     * 设置收藏状态
     * @param isCollect
     */
    public void setCollect(boolean isCollect){
        // Only changes the checked state that is displayed; no listener is called.
        ctv_collect.setChecked(isCollect);
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener;
    }

    /**
     * Taps are ignored while no listener is set, and ids not listed here match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resolve_header_iv_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onLeftClick(v);
                }
                break;
            case R.id.resolve_header_iv_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onRightClick(v);
                }
                break;
            case R.id.resolve_header_iv_middle_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleLeftClick(v);
                }
                break;
            case R.id.resolve_header_rlyt_middle_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleRightClick(v);
                }
                break;
        }
    }

    @Override
    public void applyTheme() {
        // Sets the header background from the main_blue color resource through ThemePlugin.
        getThemePlugin().applyBackgroundColor(getContext(),this,R.color.main_blue_0b86e5);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
