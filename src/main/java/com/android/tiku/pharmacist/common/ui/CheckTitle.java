/*
 * Pairs a title TextView and an arrow ImageView with a FilterView so they act as one Checkable.
 * Checking shows the up arrow and moves the filter panel in, and unchecking shows the down arrow
 * and moves it out. setFilterView must be called before setChecked, which throws while available
 * if no filter view is set. When made unavailable, the arrow is hidden and both setChecked and
 * toggle leave the state as it is.
 */
package com.android.tiku.pharmacist.common.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

public class CheckTitle implements Checkable{
    private TextView mTv;
    private ImageView mIv;
    private FilterView mFilterView;
    private boolean mIsChecked;
    private Context context;
    private boolean available=true;

    public CheckTitle(Context context, TextView tv, ImageView iv) {
        if (iv == null || tv == null) {
            throw new RuntimeException("cant null");
        }
        this.mTv = tv;
        this.mIv = iv;
        this.context = context;
    }

    public void setFilterView(FilterView filterView) {
        this.mFilterView = filterView;
        this.mFilterView.setOnAnimationStartListener(new FilterView.OnAnimationStartListener() {

            @Override
            public void onMoveIn(View content) {
            }

            @Override
            public void onMoveOut(View content) {
            }
        });
    }

    public void setText(CharSequence charSequence) {
        mTv.setText(charSequence);
    }

    @Override
    public void setChecked(boolean checked) {
        Log.w("test_8","--->available="+available);
        if (available) {
            if (mFilterView == null) {
                throw new RuntimeException("cant null");
            }
            if (checked) {
                mIsChecked = true;
                mIv.setImageResource(R.mipmap.arrow_up);
                mFilterView.in();
            } else {
                mIsChecked = false;
                mIv.setImageResource(R.mipmap.arrow_down);
                mFilterView.out();
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Does nothing while the filter view reports it is working, so a tap during an in or out run
     * does not start the opposite run. It reads mFilterView directly, so setFilterView must come
     * first.
     */
    @Override
    public void toggle() {
        if (available && !mFilterView.isWorking()) {
            setChecked(!mIsChecked);
        }
    }

    /**
     * Hiding uses GONE, so the arrow also gives up its layout space. The checked flag keeps its
     * current value.
     */
    public void available(boolean available) {
        this.available = available;
        if(available){
            mIv.setVisibility(View.VISIBLE);
        }else{
            mIv.setVisibility(View.GONE);
        }
    }
}
