package com.android.tiku.architect.adapter;

import android.view.View;

import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.utils.HiidoUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Click handler for one banner page: it records the event with two analytics services, then opens
 * the banner's target.
 */
class ImgPagerAdapter$1 implements View.OnClickListener {
    final ImgPagerAdapter adapter;
    final Banner banner;
    
    ImgPagerAdapter$1(final ImgPagerAdapter adapter, final Banner banner) {
        this.adapter = adapter;
        this.banner = banner;
    }
    
    @Override
    public void onClick(final View view) {
        MobclickAgent.onEvent(this.adapter.activity, "Homepage_banner_advertising");
        HiidoUtil.reportEvent(this.adapter.activity, "Homepage_banner_advertising");
        // Jumping comes last so both events are recorded before the screen may change.
        Banner.jumpByBanner(this.adapter.activity, this.banner);
    }
}
