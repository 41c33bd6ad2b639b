/*
 * Pairs the notice presenter and view interfaces: the presenter chooses which notice to show and
 * records closed ones, while the view only shows or hides a single notice.
 */
package com.zaltenex.liveclass.notice;

import com.zaltenex.edusdk.Notice;
import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class NoticeContract {

    interface Presenter extends BasePresenter {

        void dismissCurrentNotice();

        /**
         * 获取当前需要显示的公告
         *
         * @return 返回需要显示的公告，如果为null则表示不应显示公告
         */
        Notice getCurrentNotice();

    }

    public interface View extends BaseView<Presenter> {

        void showNotice(Notice notice);

        void hideNotice();

    }

}
