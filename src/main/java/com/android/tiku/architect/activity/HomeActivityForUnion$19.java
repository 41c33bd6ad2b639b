/*
 * Orders home items in ascending order of their getOrder value.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.storage.bean.HomeItem;

import java.util.Comparator;

class HomeActivityForUnion$19 implements Comparator {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$19(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    public int compareByOrder(HomeItem lhs, HomeItem rhs) {
        // Subtracting the two orders gives the sign: orders 3 and 5 give -2, so the item with
        // order 3 sorts first. A null order throws a NullPointerException at intValue.
        return lhs.getOrder().intValue() - rhs.getOrder().intValue();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((HomeItem) lhs, (HomeItem) rhs);
    }
}
