/*
 * Full-screen image overlay: a zoomable PhotoView on a translucent black background that fills the
 * floating layer. Tapping the image dismisses the overlay. setBitmap builds the PhotoView on first
 * use, puts the bitmap in it and returns this, so appear() can be chained.
 */
package com.android.tiku.pharmacist.common.ui.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.utils.LogUtils;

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

    @Override
    protected PhotoView buildView() {
        PhotoView photoView = new PhotoView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // MATCH_PARENT both ways lets the PhotoView's own background cover the whole layer and
        // gives pinch-zoom the full area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(params);

        // ARGB value: alpha 0xb0 (176 of 255, about 69% opaque) over black, so the screen behind
        // stays dimly visible.
        photoView.setBackgroundColor(0xb0000000);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //这里表示点击后隐藏图片
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                LogUtils.d("onViewTap, " + view);
                // The qualified this is needed because a plain this inside the anonymous listener
                // would mean the listener, not the overlay.
                FloatingImageView.this.dismiss();
            }
        });
        return photoView;
    }

    public FloatingImageView setBitmap(Bitmap bitmap) {
        // The PhotoView is built and added only on the first call. Later calls reuse it and just
        // replace the bitmap.
        setContent();
        getUniView().setImageBitmap(bitmap);
        return this;
    }
}
