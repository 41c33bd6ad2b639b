/*
 * Orders HomeItem objects ascending by their order value. For example, orders 3 and 1 compare to
 * 2, which places the second item first.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.storage.bean.HomeItem;

import java.util.Comparator;

class HomeActivity_$19 implements Comparator {
    final HomeActivity_ activity;

    HomeActivity_$19(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((HomeItem) lhs, (HomeItem) rhs);
    }

    public int compareByOrder(HomeItem lhs, HomeItem rhs) {
        return lhs.getOrder().intValue() - rhs.getOrder().intValue();
    }
}
