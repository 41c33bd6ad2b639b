/*
 * Shows one bitmap in the floating overlay, inside a PhotoView that is centered and fills the
 * overlay. setBitmap builds the PhotoView on first use through the base class's setContent, then
 * swaps in the image. A tap on the picture dismisses the overlay, the same as a touch that reaches
 * the base class's onTouchEvent.
 */
package com.android.tiku.architect.common.ui.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.architect.utils.LogUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FloatingImageView extends FloatingView<PhotoView> {
    public FloatingImageView(Context context) {
        super(context);
    }

    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * setContent has to run first, because getUniView returns the content field, which stays null
     * until buildView has run once. Later calls reuse the same PhotoView. This only sets the
     * image; the overlay becomes visible only when appear is called. Returns this so calls can be
     * chained.
     */
    public FloatingImageView setBitmap(Bitmap bitmap) {
        setContent();
        getUniView().setImageBitmap(bitmap);
        return this;
    }
    @Override
    protected PhotoView buildView() {
        PhotoView photoView = new PhotoView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams attr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        attr.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(attr);
        photoView.setBackgroundColor(0xB0000000);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Tapping the image closes the whole overlay and fires the base class's listener with
        // false.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                LogUtils.debug("onViewTap, " + view);
                dismiss();
            }
        });
        return photoView;
    }
}
