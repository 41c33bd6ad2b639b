/*
 * Defines a presenter that adds no methods and a view that switches the screen to a shared web
 * page URL.
 */
package com.zaltenex.liveclass.webshare;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

/**
 * 网页分享控制器和查看接口
 */
public class WebShareContract {

    interface Presenter extends BasePresenter {

    }

    public interface View extends BaseView<Presenter> {

        /** 切换到网页分享 */
        void showShareUrl(String url);
    }
}
