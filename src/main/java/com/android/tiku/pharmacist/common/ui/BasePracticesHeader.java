/*
 * A themed title bar for practice screens that inflates a fixed layout into itself and forwards
 * taps on four areas to one OnViewClickListener. The four areas are a left icon, a right icon, a
 * middle-left icon and a middle-right group that holds an icon and a text. Every constructor
 * inflates first and then applies the theme, so the child views and click wiring exist before any
 * setter runs. Taps arrive in onClick, which routes by view id, and with no listener set they are
 * dropped.
 */
package com.android.tiku.pharmacist.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class BasePracticesHeader extends RelativeLayout implements IThemable, View.OnClickListener {
    private Context mContext;
    protected ImageView mIvLeft;
    protected ImageView mIvMiddleLeft;
    protected RelativeLayout mRlytMiddleRight;
    private TextView mTvMiddleRight;
    protected ImageView mIvMiddleRight;
    protected ImageView mIvRight;
    private OnViewClickListener mOnViewClickListener;

    public BasePracticesHeader(Context context) {
        super(context);
        inflaterView(context);
        applyTheme();
    }
            
    public BasePracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
        applyTheme();

    }

    public BasePracticesHeader(Context context, AttributeSet attrs, int defStyle, Context context1) {
        super(context, attrs, defStyle);
        inflaterView(context);
        applyTheme();

    }

    /**
     * Keeps the context and attaches the layout with attachToRoot true, so the inflated views
     * become children of this header before the lookups below. The middle-right click is
     * registered on the enclosing group rather than on its icon or text, so a tap anywhere in that
     * group is reported as onMiddleRightClick.
     */
    private void inflaterView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.header_act_practices, this, true);
        mIvLeft = (ImageView) findViewById(R.id.practices_header_iv_left);
        mIvRight = (ImageView) findViewById(R.id.practices_header_iv_right);
        mIvMiddleLeft = (ImageView) findViewById(R.id.practices_header_iv_middle_left);
        mIvMiddleRight = (ImageView) findViewById(R.id.practices_header_iv_middle_right);
        mTvMiddleRight = (TextView) findViewById(R.id.practices_header_tv_middle_right);
        mRlytMiddleRight = (RelativeLayout) findViewById(R.id.practices_header_rlyt_middle_right);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleLeft.setOnClickListener(this);
        mRlytMiddleRight.setOnClickListener(this);

    }

    public void setMiddleLeftImg(int resId) {
        mIvMiddleLeft.setImageResource(resId);
    }
    /**
     * The second argument goes straight to View.setVisibility, so callers pass View.VISIBLE,
     * INVISIBLE or GONE. It changes only the text, and the icon keeps the resource set here.
     */
    public void setMiddleRightImg(int resId, int isTextVisible) {
        mIvMiddleRight.setImageResource(resId);
        mTvMiddleRight.setVisibility(isTextVisible);
    }
    
    public void setMiddleRightTxt(String content) {
        mTvMiddleRight.setText(content);
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener;
    }

    /**
     * Callbacks for the four tappable areas. Each one receives the tapped view, which for
     * onMiddleRightClick is the middle-right group and not its icon.
     */
    public interface OnViewClickListener {

        void onLeftClick(View view);

        void onRightClick(View view);

        void onMiddleLeftClick(View view);

        void onMiddleRightClick(View view);
    }

    /**
     * Paints this header's background with the blue color resource through the shared ThemePlugin,
     * so the plugin decides the color that is finally shown.
     */
    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(getContext(), this, R.color.main_blue_0b86e5);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin(){
        return ThemePlugin.getInstance();
    }

    /**
     * Ids other than the four wired views fall through the switch and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practices_header_iv_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onLeftClick(v);
                }
                break;
            case R.id.practices_header_iv_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onRightClick(v);
                }
                break;
            case R.id.practices_header_iv_middle_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleLeftClick(v);
                }
                break;
            case R.id.practices_header_rlyt_middle_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleRightClick(v);
                }
                break;
        }
    }
}
