/*
 * Opens a banner's link in the banner detail screen, adding the user's passport as a token
 * parameter when one exists.
 */
package com.android.tiku.architect.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.UserHelper;

class HomeActivityForUnion$4 implements View.OnClickListener {
    final HomeActivityForUnion homeActivity;
    final Banner banner;

    HomeActivityForUnion$4(HomeActivityForUnion homeActivityForUnion, Banner banner) {
        this.homeActivity = homeActivityForUnion;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        String url = this.banner.url;
        // A banner with an empty or null url does nothing on tap.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(UserHelper.getPassport(this.homeActivity))) {
                // The separator depends on whether the link already has a query: "page" becomes
                // "page?token=T", and "page?a=1" becomes "page?a=1&token=T". When there is no
                // passport, the url is opened unchanged.
                if (url.contains("?")) {
                    url = url + "&token=" + UserHelper.getPassport(this.homeActivity);
                } else {
                    url = url + "?token=" + UserHelper.getPassport(this.homeActivity);
                }
            }
            ActUtils.openBannerDetail(this.homeActivity, false, url);
        }
    }
}
