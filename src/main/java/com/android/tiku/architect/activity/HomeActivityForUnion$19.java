package com.android.tiku.architect.activity;

import com.android.tiku.architect.storage.bean.HomeItem;

import java.util.Comparator;

class HomeActivityForUnion$19 implements Comparator {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$19(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    public int compareByOrder(HomeItem homeItem, HomeItem homeItem2) {
        return homeItem.getOrder().intValue() - homeItem2.getOrder().intValue();
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByOrder((HomeItem) obj, (HomeItem) obj2);
    }
}
