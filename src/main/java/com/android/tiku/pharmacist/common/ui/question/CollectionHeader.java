/*
 * Header bar with four tappable areas (left, right, middle-left and middle-right) and a check mark
 * for the collected state. Each constructor inflates the layout, looks up the views, registers
 * this header as their click listener and applies the theme background. onClick maps each view id
 * to one method of the registered OnViewClickListener, so with no listener set, taps do nothing.
 * setCollect only changes the checked state of the check view, and this class puts no click
 * listener on that view.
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

public class CollectionHeader extends RelativeLayout implements View.OnClickListener, IThemable {

    private Context mContext;
    private RelativeLayout mRlytMiddleLeft;
    private ImageView mIvMiddleRight;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private OnViewClickListener mOnViewClickListener;
    private CheckedTextView ctv_collect;

    public CollectionHeader(Context context) {
        super(context);
        inflaterView(context);
    }

    public CollectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
    }

    public CollectionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflaterView(context);
    }

    /**
     * All three constructors run this, so the views and listeners are ready before any setter can
     * be called.
     */
    private void inflaterView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.header_act_collection, this, true);

        mIvLeft = (ImageView) findViewById(R.id.collection_header_iv_left);
        mIvRight = (ImageView) findViewById(R.id.collection_header_iv_right);
        mIvMiddleRight = (ImageView) findViewById(R.id.collection_header_iv_middle_right);
        mRlytMiddleLeft = (RelativeLayout) findViewById(R.id.collection_header_rlyt_middle_left);
        // The check view is kept only for setCollect.
        ctv_collect = (CheckedTextView) findViewById(R.id.ctv_collect);

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleRight.setOnClickListener(this);
        mRlytMiddleLeft.setOnClickListener(this);

        // Applying the theme here paints the background during construction, without waiting for
        // an outside call.
        applyTheme();
    }

    /**
     * Only one listener is held, so a later call replaces it, and passing null turns off all four
     * callbacks.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    public void setCollect(boolean isCollecte) {
        ctv_collect.setChecked(isCollecte);
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in inflaterView reach this method, and any other id falls
        // to the default case and is ignored.
        switch (v.getId()) {
            case R.id.collection_header_iv_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onLeftClick(v);
                }
                break;
            case R.id.collection_header_iv_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onRightClick(v);
                }
                break;
            case R.id.collection_header_rlyt_middle_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleLeftClick(v);
                }
                break;
            case R.id.collection_header_iv_middle_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleRightClick(v);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the middle-right image itself, so a caller can change it or place other views
     * relative to it.
     */
    public View getMiddleRightView() {
        return mIvMiddleRight;
    }

    /**
     * Each callback receives the view that was tapped.
     */
    public interface OnViewClickListener {
        public void onLeftClick(View view);

        public void onRightClick(View view);

        public void onMiddleLeftClick(View view);

        public void onMiddleRightClick(View view);
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(getContext(), this,
                R.color.main_blue_0b86e5);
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
