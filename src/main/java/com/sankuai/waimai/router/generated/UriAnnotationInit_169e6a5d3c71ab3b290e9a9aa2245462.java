/*
 * Registers five activity routes with the router's URI annotation handler when init is called.
 * Each entry maps a path to an activity class name given as a string, and leaves the scheme and
 * host arguments as empty strings.
 */
package com.sankuai.waimai.router.generated;

import com.lorlanex.android.service.account.LoginInterceptor;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_169e6a5d3c71ab3b290e9a9aa2245462 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler handler) {
        handler.register("", "", "/couponspeciallist", "com.zaltenex.newclass.mall.goodsdetail.CouponSpecailListActivity", false);
        handler.register("", "", "/goodsCourseDetailAct", "com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity", false);
        handler.register("", "", "/goodsLiveDetailAct", "com.zaltenex.newclass.mall.liveinfo.GoodsLiveDetailActivity", false);
        // Only this route in the table gets an interceptor, passed as the last argument; a new
        // LoginInterceptor is built for this call, so it is not shared with routes in other init
        // classes.
        handler.register("", "", "/mySubscribe", "com.zaltenex.newclass.mall.liveinfo.liveauditor.MySubscribeActivity", false, new LoginInterceptor());
        handler.register("", "", "/liveAuditoriumGroupListAct", "com.zaltenex.newclass.mall.liveinfo.LiveAuditoriumGroupListActivity", false);
    }
}
