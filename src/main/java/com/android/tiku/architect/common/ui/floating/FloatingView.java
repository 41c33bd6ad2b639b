/*
 * Base for a floating overlay that holds one content view of type T, built by the subclass, inside
 * a root layout inflated from a resource. setContent must run before appear: appear does nothing
 * while no content exists, and getUniView returns null until then. Visibility is the only
 * show/hide state; appear, dismiss and isShown all read or set it. A registered listener hears
 * each change. Any touch that reaches this view rather than the content dismisses it.
 */
package com.android.tiku.architect.common.ui.floating;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

public abstract class FloatingView<T extends View> extends RelativeLayout implements IFloating {

    private LayoutInflater mInflater;

    protected RelativeLayout mBlackBg;
    protected View mContent;

    protected OnFloatingChangedLister mOnFloatingChangedLister;

    public FloatingView(Context context) {
        super(context);
        init();
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view. mBlackBg is
     * the container that setContent adds the built view into.
     */
    protected void init() {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_floating_layout, this, true);
        mBlackBg = (RelativeLayout) findViewById(R.id.floating_root);
    }

    @Override
    public void appear() {
        if (mContent != null) {
            setVisibility(View.VISIBLE);
            if (mOnFloatingChangedLister != null) {
                mOnFloatingChangedLister.onChange(true);
            }
        }
    }

    @Override
    public void dismiss() {
        setVisibility(View.GONE);
        if (mOnFloatingChangedLister != null) {
            mOnFloatingChangedLister.onChange(false);
        }
    }

    @Override
    public boolean isShown() {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds and attaches the content only once. Repeat calls keep the first view and never call
     * buildView again.
     */
    public IFloating setContent() {
        if (mContent == null) {
            mContent = buildView();
            mBlackBg.addView(mContent);
        }
        return this;
    }

    protected abstract T buildView();

    /**
     * Unchecked cast of mContent. It holds because mContent is only ever assigned from buildView,
     * which returns T.
     */
    protected T getUniView() {
        return (T) mContent;
    }

    public void setOnFloatingChangedLister(OnFloatingChangedLister onFloatingChangedLister) {
        this.mOnFloatingChangedLister = onFloatingChangedLister;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.debug(this, "onTouch");
        dismiss();
        return true;
    }

    public interface OnFloatingChangedLister {
        void onChange(boolean isShown);
    }
}
