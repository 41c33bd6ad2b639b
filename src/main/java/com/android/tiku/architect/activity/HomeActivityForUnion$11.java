/*
 * Fills the advert pager on the home screen from the banner request and reports the request as
 * done to the activity. banners always ends as a non-empty list. A null, empty or failed result is
 * replaced by one empty Banner with the adapter flag set to true, while real banners use false.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.adapter.ImgPagerAdapter;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;

import java.util.ArrayList;
import java.util.List;

class HomeActivityForUnion$11 implements IBaseLoadHandler {

    final HomeActivityForUnion activity;

    HomeActivityForUnion$11(HomeActivityForUnion activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object data) {
        // onDataRequestDone runs first on both paths, so the request counts as finished before the
        // pager is rebuilt.
        this.activity.onDataRequestDone();
        this.activity.banners = (List) data;
        if (this.activity.banners == null || this.activity.banners.size() <= 0) {
            this.activity.banners = new ArrayList();
            Banner newBanner = new Banner();
            this.activity.banners.add(newBanner);
            this.activity.imgPagerAdapter = new ImgPagerAdapter(this.activity.banners, true, this.activity);
        }
        else {
            this.activity.imgPagerAdapter = new ImgPagerAdapter(this.activity.banners, false, this.activity);
        }

        this.activity.mLoopViewPager.setAdapter(this.activity.imgPagerAdapter);
        // banners is non-null here, so only the size decides: two or more banners show the
        // indicator tied to the pager, and one real or placeholder banner hides it.
        if(this.activity.banners !=null && this.activity.banners.size() > 1) {
            this.activity.mIndicator.setVisibility(View.VISIBLE);
            this.activity.mIndicator.setViewPager(this.activity.mLoopViewPager);
        } else {
            this.activity.mIndicator.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDataFail(DataFailType failType) {
        this.activity.onDataRequestDone();
        Banner newBanner = new Banner();
        this.activity.banners = new ArrayList();
        this.activity.banners.add(newBanner);
        this.activity.imgPagerAdapter = new ImgPagerAdapter(this.activity.banners, true, this.activity);
        this.activity.mLoopViewPager.setAdapter(this.activity.imgPagerAdapter);
    }
}
