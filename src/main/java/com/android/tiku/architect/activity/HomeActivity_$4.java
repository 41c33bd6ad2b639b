/*
 * Opens a banner's link in the in-app web view, with the user's token appended as a query
 * parameter. Nothing happens when the banner has no url or no token is stored.
 */
package com.android.tiku.architect.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.UserHelper;

class HomeActivity_$4 implements View.OnClickListener {
    final HomeActivity_ activity;
    final Banner banner;

    HomeActivity_$4(HomeActivity_ activity, Banner banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        String url = this.banner.url;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(UserHelper.getToken(this.activity))) {
            // The separator depends on whether a query already exists: "a?x=1" becomes
            // "a?x=1&token=T", while "a" becomes "a?token=T".
            url = url.contains("?") ? url + "&token=" + UserHelper.getToken(this.activity) : url + "?token=" + UserHelper.getToken(this.activity);
            ActUtils.toWebView(this.activity, false, url);
        }
    }
}
