/*
 * Declares the two sides of the in-class goods feature: a presenter that re-sends buy counts and
 * reports purchases, and a view that loads, shows, hides and updates the goods panel.
 */
package com.zaltenex.liveclass.goods;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

import java.util.List;
import java.util.Map;

public class GoodsContract {
    interface Presenter extends BasePresenter {

        // 刷新购买信息
        void refreshBuyCount();

        // 购买产品
        void purchaseProducts(List<Integer> productIds);
    }

    public interface View extends BaseView<Presenter> {

        // 显示商品
        void showGoods();

        // 设置商品
        void setGoods(List<Integer> productIds, String wechatAppId, String appId,
                      String appVer, String token, String teacherId, String lessonId);

        // 隐藏商品
        void hideGoods();

        void showAddOneAnimation();

        /**
         * Receives the purchase flag from the SDK and a map from product id to buy count.
         */
        void updateBuyCount2(boolean hasPurchased, Map<Integer, Integer> buyCounts);

        void showPaySuccess();
    }
}
