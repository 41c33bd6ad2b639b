/*
 * Fills the home banner pager from a loaded banner list. When the list is null or empty, or the
 * load fails, it puts in a single empty Banner instead and sets the adapter's boolean flag to
 * true, where real banners use false. Both callbacks call activity.onRequestDone() before touching
 * any view.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.adapter.ImgPagerAdapter;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;

import java.util.ArrayList;
import java.util.List;

class BannerLoadHandler implements IBaseLoadHandler {

    final HomeActivity_ activity;

    BannerLoadHandler(HomeActivity_ activity) {this.activity = activity;}

    @Override
    public void onDataBack(Object obj) {
        activity.onRequestDone();
        activity.mBanners = (List) obj;
        if (activity.mBanners != null && activity.mBanners.size() > 0) {
            activity.imgPagerAdapter = new ImgPagerAdapter(activity.mBanners, false, activity);
        } else {
            activity.mBanners = new ArrayList();
            Banner banner = new Banner();
            activity. mBanners.add(banner);
            activity.imgPagerAdapter = new ImgPagerAdapter(activity.mBanners, true, activity);
        }
        activity.mLoopViewPager.setAdapter(activity.imgPagerAdapter);
        // The page indicator is shown and attached only when there are two or more banners. The
        // one-placeholder fallback has a size of 1, so it always ends up hidden.
        if (activity.mBanners != null && activity.mBanners.size() > 1) {
            activity.mIndicator.setVisibility(View.VISIBLE);
            activity.mIndicator.setViewPager(activity.mLoopViewPager);
            return;
        }
        activity.mIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDataFail(DataFailType conditionType) {
        activity.onRequestDone();
        Banner banner = new Banner();
        activity.mBanners = new ArrayList();
        activity.mBanners.add(banner);
        activity.imgPagerAdapter = new ImgPagerAdapter(activity.mBanners, true, activity);
        // Unlike onDataBack, the failure path does not change mIndicator's visibility.
        activity.mLoopViewPager.setAdapter(activity.imgPagerAdapter);
    }
}
