/*
 * Header bar for the collection screen: five tappable areas, four images and one row, forward taps
 * to a single OnViewClickListener, and a checkable label shows whether the item is collected.
 * inflaterView inflates the layout, looks up each view by id and registers this as the click
 * listener on the five areas. The checkable label gets no click listener, so its state changes
 * only through setCollect. applyTheme does nothing, so the layout's own colors stay.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

//题目旁边的收藏
public class CollectionHeader extends RelativeLayout implements View.OnClickListener, IThemable {

    /**
     * Context kept from construction; only inflaterView reads it.
     */
    private Context mContext;

    //////组件////////////////////////////////////////
    //返回
    private ImageView mIvLeft;
    //分类练习
    private ImageView mIvRight;
    //快速浏览
    private ImageView mIvMiddleRight;
    //收藏
    private ImageView mIvMiddleMiddle;
    //字号
    private RelativeLayout mRlytMiddleLeft;
    private CheckedTextView ctv_collect;

    //////监听器////////////////////////////////////////
    private OnViewClickListener mOnViewClickListener;

    public CollectionHeader(Context context) {
        super(context);
        inflaterView(context);
    }

    public CollectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
    }

    public CollectionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView(context);
    }

    /**
     * All three constructors route here. Each findViewById must find its id in the layout, or the
     * setOnClickListener calls that follow throw NullPointerException.
     */
    private void inflaterView(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.header_act_collection, this, true);
        mIvLeft = (ImageView) findViewById(R.id.collection_header_iv_left);
        mIvRight = (ImageView) findViewById(R.id.collection_header_iv_right);
        mIvMiddleRight = (ImageView) findViewById(R.id.collection_header_iv_middle_right);
        mIvMiddleMiddle = (ImageView) findViewById(R.id.collection_header_iv_middle_middle);
        mRlytMiddleLeft = (RelativeLayout) findViewById(R.id.collection_header_rlyt_middle_left);
        ctv_collect = (CheckedTextView) findViewById(R.id.ctv_collect);


        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvMiddleRight.setOnClickListener(this);
        mIvMiddleMiddle.setOnClickListener(this);
        mRlytMiddleLeft.setOnClickListener(this);

        applyTheme();
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    /**
     * Sets the checked state only; it does not notify the listener.
     */
    public void setCollect(boolean isCollect){
        ctv_collect.setChecked(isCollect);
    }

    /**
     * Dispatches by view id to the matching callback, with a null check in each branch, so taps
     * before setOnViewClickListener do nothing. Example: a tap on the middle-left row calls
     * onMiddleLeftClick with that row as the argument.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collection_header_iv_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onLeftClick(view);
                }
                break;
            case R.id.collection_header_iv_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onRightClick(view);
                }
                break;
            case R.id.collection_header_rlyt_middle_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleLeftClick(view);
                }
                break;
            case R.id.collection_header_iv_middle_middle:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleMiddleClick(view);
                }
                break;
            case R.id.collection_header_iv_middle_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleRightClick(view);
                }
                break;
        }
    }

    /**
     * Returns the middle-right image view itself, not a copy.
     */
    public View getMiddleRightView() {
        return mIvMiddleRight;
    }

    /**
     * 主题切换(无需处理)
     */
    @Override
    public void applyTheme() {

    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Each callback receives the tapped view; the five methods match the five registered areas.
     */
    public static interface OnViewClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);

        void onMiddleLeftClick(View view);

        void onMiddleMiddleClick(View view);

        void onMiddleRightClick(View view);
    }
}
