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
        String str = this.banner.url;
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(UserHelper.getPassport(this.homeActivity))) {
                if (str.contains("?")) {
                    str = str + "&token=" + UserHelper.getPassport(this.homeActivity);
                } else {
                    str = str + "?token=" + UserHelper.getPassport(this.homeActivity);
                }
            }
            ActUtils.openBannerDetail(this.homeActivity, false, str);
        }
    }
}
