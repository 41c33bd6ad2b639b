/*
 * Full-screen image preview: a ViewPager of zoomable PhotoViews backed by a bitmap list, with a
 * page indicator. show(Bitmap) replaces the list with one bitmap, refreshes the adapter and
 * indicator, and makes the layout visible. hide() resets the indicator, clears the list and
 * refreshes the adapter so the pager drops its pages. Tapping any page hides the layout, page
 * changes update the indicator, and an optional listener hears each show and hide.
 */
package com.android.tiku.pharmacist.common.ui.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.R;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreViewLayout extends RelativeLayout implements PhotoViewAttacher.OnViewTapListener, ViewPager.OnPageChangeListener {

    private ViewPager mVp;
    private SimplePagerAdapter mAdapter;
    private PageIndexIndicator mIndicator;
    /**
     * Filled only by the list-based show. The adapter reads mBitmaps, not this list.
     */
    private List<String> mPhotos = new ArrayList<>();
    /**
     * Backing list of the pager. Its size is the page count.
     */
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnShowOrHideListener mOnShowOrHideListener;


    public PhotoPreViewLayout(Context context) {
        super(context);
        init(context);
    }

    public PhotoPreViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoPreViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public void show(Bitmap bitmap) {
        // Visible even when bitmap is null. In that case the old list is kept and onShow still
        // fires.
        setVisibility(VISIBLE);

        if (bitmap != null) {
            mBitmaps.clear();
            mBitmaps.add(bitmap);
            mAdapter.notifyDataSetChanged();
            // Total is set before current because the indicator ignores an index above its stored
            // total.
            mIndicator.setTotalPage(1);
            mIndicator.setCurrentIndex(1);
            // Pager positions start at 0, while the indicator counts from 1.
            mVp.setCurrentItem(0);
        }

        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onShow();
        }
    }

    @Deprecated
    private void show(List<String> photos, int current) {
        setVisibility(VISIBLE);

        // Given an empty list, nothing is replaced but the layout still shows.
        if (!Iterables.isEmpty(photos)) {
            mPhotos.clear();
            mPhotos.addAll(photos);
            mAdapter.notifyDataSetChanged();
            mIndicator.setTotalPage(mPhotos.size());
            mIndicator.setCurrentIndex(current);
            // current is 1-based, so current 3 selects pager item 2.
            mVp.setCurrentItem(current - 1);
        }

        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onShow();
        }
    }

    /**
     * Clearing the bitmaps also notifies the adapter so the pager's count matches the list.
     */
    public void hide() {
        // Resetting sets the indicator's current index to 0, so the next show's setCurrentIndex(1)
        // is not skipped as a repeat.
        mIndicator.reset();
        setVisibility(GONE);
        mBitmaps.clear();
        mAdapter.notifyDataSetChanged();
        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onHide();
        }
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.common_photo_preview_layout, this, true);
        mVp = (ViewPager) findViewById(R.id.vp_photo_view);
        mVp.setOnPageChangeListener(this);
        mIndicator = (PageIndexIndicator) findViewById(R.id.llyt_page_indicator);
        // The adapter reads mBitmaps and mInflater from this instance, and mInflater is assigned
        // above, before the adapter is attached.
        mAdapter = new SimplePagerAdapter();
        mVp.setAdapter(mAdapter);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        hide();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions are 0-based and the indicator is 1-based, so position 0 shows as
        // page 1.
        mIndicator.setCurrentIndex(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class SimplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBitmaps.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent. container.addView below attaches it at full size.
            View v = mInflater.inflate(R.layout.item_vp_photo_preview, null);
            ViewHolder holder = new ViewHolder();
            holder.mPhotoView = (PhotoView) v.findViewById(R.id.photoview_show_photo);
            holder.mProgressBar = (ProgressBar) v.findViewById(R.id.pbar_loading);

            // Every page sends taps to onViewTap, so a tap on any photo hides the whole preview.
            holder.mPhotoView.setOnViewTapListener(PhotoPreViewLayout.this);
            ProgressBar progressBar = holder.mProgressBar;
            holder.mPhotoView.setImageBitmap(mBitmaps.get(position));
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop every existing page, so pages are
            // rebuilt from the current list and not left showing old bitmaps.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the inflated views themselves, as returned by instantiateItem, which is
            // the identity isViewFromObject checks.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        class ViewHolder {
            PhotoView mPhotoView;
            ProgressBar mProgressBar;
        }
    }


    public interface OnShowOrHideListener {
        void onShow();

        void onHide();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //忽略ViewPager手势处理中抛出的IllegalArgumentException
        boolean result = false;
        try {
            // When the exception is caught, result stays false and the event counts as not
            // consumed.
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isShown() {
        // Reports only this layout's own visibility, not that of its ancestors.
        return getVisibility() == VISIBLE;
    }

    public OnShowOrHideListener getOnShowOrDismissListener() {
        return mOnShowOrHideListener;
    }

    public void setOnShowOrHideListener(OnShowOrHideListener mOnShowOrDismissListener) {
        this.mOnShowOrHideListener = mOnShowOrDismissListener;
    }
}
