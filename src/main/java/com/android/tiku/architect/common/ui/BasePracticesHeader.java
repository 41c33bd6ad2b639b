/*
 * Builds a reusable header bar for practice screens. Each constructor inflates a shared layout
 * into this RelativeLayout, caches its child views and then applies a white themed background.
 * Taps on the left text, right image, middle-left image and middle-right container go through a
 * single onClick, which maps the view id to one method of the registered OnViewClickListener.
 * Subclasses reach the child views through the protected fields, and the setters change the middle
 * image and text after inflation.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

/**
 * 练习类Header基类
 */
public class BasePracticesHeader extends RelativeLayout implements View.OnClickListener, IThemable {

    private Context                 mContext;
    private OnViewClickListener     mOnViewClickListener;
    protected TextView          mTvLeft;
    protected ImageView         mIvRight;
    protected TextView          mTvMiddle;
    protected ImageView         mIvMiddleLeft;
    protected RelativeLayout    mRlytMiddleRight;
    protected ImageView         mIvMiddleRight;
    protected TextView          mTvMiddleRight;

    public BasePracticesHeader(Context context) {
        super(context);

        // Inflation runs before theming so that the header is fully built when its background is
        // applied; the setters rely on the fields assigned there.
        inflaterView(context);
        applyTheme();
    }

    public BasePracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflaterView(context);
        applyTheme();
    }

    public BasePracticesHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflaterView(context);
        applyTheme();
    }

    private void inflaterView(Context context) {

        mContext = context;

        // attachToRoot is true, so the layout's views become children of this header and the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.header_act_practices, this, true);

        mTvLeft = (TextView) findViewById(R.id.practices_header_iv_left);
        mIvRight = (ImageView) findViewById(R.id.practices_header_iv_right);

        mIvMiddleLeft = (ImageView) findViewById(R.id.practices_header_iv_middle_left);
        mIvMiddleRight = (ImageView) findViewById(R.id.practices_header_iv_middle_right);
        mTvMiddleRight = (TextView) findViewById(R.id.practices_header_tv_middle_right);
        mRlytMiddleRight = (RelativeLayout) findViewById(R.id.practices_header_rlyt_middle_right);

        // Only these four views get a listener; mIvMiddleRight and mTvMiddleRight have none of
        // their own, and clicks are reported through their container mRlytMiddleRight.
        mTvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleLeft.setOnClickListener(this);
        mRlytMiddleRight.setOnClickListener(this);
    }

    /**
     * 设置左侧控件背景资源
     *
     * @param res
     */
    public void setMiddleLeftImg(int res) {

        mIvMiddleLeft.setImageResource(res);
    }

    /**
     * 设置右侧ImgView背景资源以及其相邻的TextView的显示情况
     *
     * @param res
     * @param visibility
     */
    public void setMiddleRightImg(int res, int visibility) {

        mIvMiddleRight.setImageResource(res);
        // visibility takes a View constant such as View.VISIBLE or View.GONE and affects only the
        // text beside the image, not the image.
        mTvMiddleRight.setVisibility(visibility);
    }

    /**
     * 设置右侧TextView显示内容
     *
     * @param text
     */
    public void setMiddleRightTxt(String text) {

        mTvMiddleRight.setText(text);
    }

    /**
     * 添加View点击监听事件
     *
     * @param onViewClickListener
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        // Passing null is allowed; onClick then ignores every tap.
        mOnViewClickListener = onViewClickListener;
    }

    @Override
    public void applyTheme() {
        // Delegates to the shared ThemePlugin instance, with white as the colour resource for this
        // header's background.
        getThemePlugin().applyBackgroundColor(getContext(), this, android.R.color.white);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        // Always reports that theming applies to this header.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; any id other than the four registered views falls through and
        // nothing happens.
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


    /**
     * View点击监听事件
     */
    public interface OnViewClickListener {

        /**
         * Each callback receives the tapped view, and implementers must supply all four methods
         * even if they use only some of them.
         */
        void onLeftClick(View view);

        void onRightClick(View view);

        void onMiddleLeftClick(View view);

        void onMiddleRightClick(View view);
    }
}
