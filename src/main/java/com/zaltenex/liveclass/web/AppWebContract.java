/*
 * Pairs a presenter that adds no methods with a view that can show a web page, with touch and
 * visibility flags, and hide it again.
 */
package com.zaltenex.liveclass.web;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

/**
 * 网页控制器查看器接口
 */
public class AppWebContract {

    interface Presenter extends BasePresenter {

    }

    public interface View extends BaseView<Presenter> {

        /** 显示网页 */
        void showWeb(String url, boolean cmdLiveCloseble, boolean visible);

        /** 隐藏网页 */
        void hideWeb();
    }
}
