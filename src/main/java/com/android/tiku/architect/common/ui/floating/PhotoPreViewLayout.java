/*
 * Full-screen image preview built on a ViewPager, with a page indicator laid over it. show(Bitmap)
 * makes the view visible, replaces the adapter's bitmap list with that single image, and sets the
 * indicator to 1/1. Swiping updates the indicator through onPageSelected. Tapping any photo calls
 * hide, which resets the indicator, hides the view and empties the pager. A listener set with
 * setOnShowOrHideListener is told about each show and hide. The adapter builds every page from
 * mBitmaps, so that list must be followed by notifyDataSetChanged whenever it changes.
 */
package com.android.tiku.architect.common.ui.floating;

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

public class PhotoPreViewLayout extends RelativeLayout implements ViewPager.OnPageChangeListener,  PhotoViewAttacher.OnViewTapListener {
    private ViewPager mVp;
    private SimplePagerAdapter mAdapter;

    private PageIndexIndicator mIndicator;

    private List<String> mPhotos = new ArrayList<String>();
    /**
     * Backing list for SimplePagerAdapter. Any change must be followed by notifyDataSetChanged
     * before the pager lays out again.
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

    public PhotoPreViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 显示指定图片的大图
     * @param bitmap 图片
     */
    public void show(Bitmap bitmap) {
        setVisibility(View.VISIBLE);
        if (bitmap != null) {
            mBitmaps.clear();
            mBitmaps.add(bitmap);
            mAdapter.notifyDataSetChanged();
            // The total is set before the current index because the indicator ignores any current
            // value above its total. After hide, the total is 0, so reversing these calls would
            // drop the "1".
            mIndicator.setTotalPage(1);
            mIndicator.setCurrentIndex(1);
            // Pager items count from 0, while the indicator counts from 1.
            mVp.setCurrentItem(0);
        }
        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onShow();
        }
    }

    @Deprecated
    private void show(List<String> urls, int curPosition) {
        setVisibility(View.VISIBLE);
        if (!Iterables.isEmpty(urls)) {
            mPhotos.clear();
            mPhotos.addAll(urls);
            mAdapter.notifyDataSetChanged();
            mIndicator.setTotalPage(mPhotos.size());
            mIndicator.setCurrentIndex(curPosition);
            mVp.setCurrentItem(curPosition - 1);
        }
        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onShow();
        }
    }

    public void hide() {
        // Resetting the indicator's cache to 0 lets the next show set "1" again, even though 1 was
        // the last value shown.
        mIndicator.reset();
        setVisibility(View.GONE);
        mBitmaps.clear();
        // Because getItemPosition returns POSITION_NONE, this notification makes the pager remove
        // the page that is currently showing.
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
        // This layout receives page changes so it can keep the indicator in step with the pager.
        mVp.setOnPageChangeListener(this);

        mIndicator = (PageIndexIndicator) findViewById(R.id.llyt_page_indicator);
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
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.setCurrentIndex(position + 1);
    }


    private class SimplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBitmaps.size();
        }

        @Override
        @SuppressLint("InflateParams")
        public View instantiateItem(ViewGroup container, int position) {
            View v = mInflater.inflate(R.layout.item_vp_photo_preview, null);
            ViewHolder holder = new ViewHolder();
            holder.mPhotoView = (PhotoView) v.findViewById(R.id.photoview_show_photo);
            holder.mProgressBar = (ProgressBar) v.findViewById(R.id.pbar_loading);
            holder.mPhotoView.setOnViewTapListener(PhotoPreViewLayout.this);

            ProgressBar mProgressBar = holder.mProgressBar;
            holder.mPhotoView.setImageBitmap(mBitmaps.get(position));
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        class ViewHolder {
            PhotoView mPhotoView;
            ProgressBar mProgressBar;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isShown() {
        return this.getVisibility() == View.VISIBLE;
    }

    public OnShowOrHideListener getOnShowOrDismissListener() {
        return this.mOnShowOrHideListener;
    }

    public void setOnShowOrHideListener(OnShowOrHideListener onShowOrHideListener) {
        this.mOnShowOrHideListener = onShowOrHideListener;
    }

    public interface OnShowOrHideListener {
        void onShow();

        void onHide();
    }
}
