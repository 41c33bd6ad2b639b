/*
 * Base class for overlays that host one lazily built child view. Construction inflates a shared
 * layout and finds its root container. setContent() asks the subclass's buildView() for the child
 * once, adds it there, and getUniView() then returns it typed as T. appear() shows the overlay
 * only once content exists, dismiss() hides it, and both report the new state to an optional
 * listener. Any touch that reaches this view itself dismisses it.
 */
package com.android.tiku.pharmacist.common.ui.floating;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.utils.LogUtils;

public abstract class FloatingView<T extends View> extends RelativeLayout implements IFloating {

    /**
     * Container from the inflated layout that receives the content view.
     */
    protected RelativeLayout mBlackBg;
    /**
     * Null until setContent() runs. appear() does nothing while it is null.
     */
    protected View mContent;
    protected OnFloatingChangedLister mOnFloatingChangedLister;
    private LayoutInflater mInflater;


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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        mInflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the layout's views go straight under this RelativeLayout.
        mInflater.inflate(R.layout.view_floating_layout, this, true);
        mBlackBg = (RelativeLayout) findViewById(R.id.floating_root);
    }

    @Override
    public void appear() {
        if (mContent == null) {
            return;
        }
        setVisibility(VISIBLE);
        if (mOnFloatingChangedLister != null) {
            mOnFloatingChangedLister.onChange(true);
        }
    }

    @Override
    public void dismiss() {
        // Hides and notifies even when already hidden, so the listener can get false more than
        // once in a row.
        setVisibility(GONE);
        if (mOnFloatingChangedLister != null) {
            mOnFloatingChangedLister.onChange(false);
        }
    }

    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }

    public IFloating setContent() {
        if (mContent == null) {
            mContent = buildView();
            mBlackBg.addView(mContent);
        }
        return this;
    }

    protected abstract T buildView();

    protected T getUniView() {
        // Unchecked cast. It holds because mContent is only assigned from buildView(), which
        // returns T. The result is null before setContent().
        return (T) mContent;
    }

    public void setOnFloatingChangedLister(OnFloatingChangedLister onFloatingChangedLister) {
        mOnFloatingChangedLister = onFloatingChangedLister;
    }

    public interface OnFloatingChangedLister {
        void onChange(boolean isShow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the child does not consume land here and close the overlay. Returning true
        // consumes them, so views beneath never see them.
        LogUtils.d(this, "onTouch");
        dismiss();
        return true;
    }
}
