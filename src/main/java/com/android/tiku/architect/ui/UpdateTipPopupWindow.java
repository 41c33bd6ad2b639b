/*
 * Popup offering an app update, showing a title, a scrollable description and the package size,
 * with yes, no and close buttons. Views are bound from the content view in the constructor. Taps
 * on the three buttons are forwarded by id to a single listener set afterwards.
 */
package com.android.tiku.architect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.pharmacist.R;

public class UpdateTipPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    public UpdateTipPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        context = contentView.getContext();
        // The buttons must be bound before listeners are attached to them.
        ButterKnife.bind(this, contentView);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public static View inflateView(Context context, int layoutId){
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, null);
    }

    public static interface PraiseListener{
        public void onYesClick(View v);
        public void onNoClick(View v);
        public void onCloseClick(View v);
    }

    public void setListener(PraiseListener listener) {
        this.listener = listener;
    }

    /**
     * While this is null, every tap is ignored.
     */
    private PraiseListener listener;
    @Bind(R.id.btn_update_tip_yes)
    View mBtnYes;
    @Bind(R.id.btn_update_tip_no)
    View mBtnNo;
    @Bind(R.id.iv_update_tip_close)
    View mIvClose;
    @Bind(R.id.tv_update_tip_title)
    TextView mTvTitle;
    @Bind(R.id.tv_update_tip_desc)
    TextView mTvDesc;
    @Bind(R.id.sv_update_tip_desc)
    ScrollView mScrollView;
    @Bind(R.id.tv_update_tip_apk_size)
    TextView mTvDApkSize;

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    public void setDescription(String description){
        mTvDesc.setText(description);
        // Text over 50 characters fixes the scroll area at 100 dp so the rest scrolls; at density
        // 2 that is 200 px. Shorter or null text leaves the height as it is.
        if(description != null && description.length() > 50){
            int height = (int) DpUtils.dpToPx(context.getResources(), 100);
            // Requires the scroll view's parent to be a RelativeLayout, or the cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            params.height = height;
            // Needed because changing params.height alone does not lay the view out again.
            mScrollView.requestLayout();
        }
    }

    public void setApkSize(String size){
        mTvDApkSize.setText(size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_update_tip_yes:
                if(listener != null){
                    listener.onYesClick(v);
                }
                break;
            case R.id.btn_update_tip_no:
                if(listener != null){
                    listener.onNoClick(v);
                }
                break;
            case R.id.iv_update_tip_close:
                if(listener!=null){
                    listener.onCloseClick(v);
                }
                break;
            default:
                break;
        }
    }
}
