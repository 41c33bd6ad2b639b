/*
 * A clickable row with a text label on the left and a check box on the right. setRes fills the
 * label, its left icon and the box's button drawable. A click anywhere on the row flips the box
 * and reports the new state to an optional listener.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

public class QRItemLayout extends RelativeLayout implements View.OnClickListener{
    private TextView mTvLeft;
    private CheckBox mChkTvRight;
    private OnCheckedChange mOnCheckedChange;

    public interface OnCheckedChange{
        public void onChecked(boolean showAnswered);
    }

    public QRItemLayout(Context context) {
        super(context);
        init();
    }

    public QRItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QRItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_qr_item, this);
        mTvLeft = (TextView)findViewById(R.id.tv_left);
        mChkTvRight = (CheckBox)findViewById(R.id.chktv_right);
        this.setOnClickListener(this);
    }

    /**
     * A null text is shown as empty. The icon gets explicit bounds from its intrinsic size because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    public void setRes(String text, int drawableRes0, int drawableRes1){
        if(text == null){
            text = "";
        }
        mTvLeft.setText(text);
        Drawable drawable = getResources().getDrawable(drawableRes0);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvLeft.setCompoundDrawables(drawable, null, null, null);
        mChkTvRight.setButtonDrawable(drawableRes1);
    }

    public void setOnCheckedChange(OnCheckedChange onCheckedChange){
        mOnCheckedChange = onCheckedChange;
    }

    /**
     * Reads the state before toggling so the listener gets the value just set: an unchecked box
     * becomes checked and onChecked(true) is called. Without a listener only the box changes.
     */
    @Override
    public void onClick(View view) {
        boolean isChecked = mChkTvRight.isChecked();
        mChkTvRight.setChecked(!isChecked);
        if(mOnCheckedChange != null){
            mOnCheckedChange.onChecked(!isChecked);
        }
    }
}
