/*
 * Pairs a title TextView with an arrow ImageView and drives a FilterView. Checking turns the arrow
 * up and moves the panel in, and unchecking turns it down and moves the panel out. setFilterView
 * must be called before setChecked or toggle. available(false) hides the arrow and makes both of
 * those calls return without effect.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

/**
 * 带箭头图标的可选中标题，控制FilterView的展开与收起
 */

public class CheckTitle implements Checkable {

    private ImageView       mIv;
    private TextView        mTv;
    private Context         context;

    private boolean available = true;
    private boolean         mIsChecked;
    private FilterView mFilterView;

    public CheckTitle(Context context, TextView tv, ImageView iv) {
        // Both views are required, so a null one fails at construction instead of at the first
        // check.
        if (iv == null || tv == null) {
            throw new RuntimeException("cant null");
        }

        this.mTv = tv;
        this.mIv = iv;
        this.context = context;
    }

    public void setFilterView(FilterView panel) {
        this.mFilterView = panel;

        // Both animation callbacks are empty, so nothing reacts to the panel's moves here.
        mFilterView.setOnAnimationStartListener(new FilterView.OnAnimationStartListener() {
            @Override
            public void onMoveIn(View view) {

            }

            @Override
            public void onMoveOut(View view) {

            }
        });
    }

    public void setText(CharSequence text) {
        mTv.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        Log.w("test_8", "--->available=" + available);
        if (!available) {
            return;
        }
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

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {

        // Ignored while the panel is still animating, so repeated taps cannot reverse a move
        // partway through.
        if (!available || mFilterView.isWorking()) {
            return;
        }

        setChecked(!mIsChecked);
    }

    public void available(boolean bool) {
        this.available = bool;
        if (bool) {
            mIv.setVisibility(View.VISIBLE);
        } else {
            mIv.setVisibility(View.GONE);
        }
    }
}
