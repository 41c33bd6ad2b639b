/*
 * Bridges the share view and ShareComponent. attachView and detachView hold the view reference,
 * and getShareData passes the component's Observable straight through. A ShowShareEvent posted on
 * the event bus opens the share dialog through the attached view.
 */
package com.zaltenex.edu.module.share.view;

import com.zaltenex.edu.component.share.ShareComponent;
import com.zaltenex.edu.component.share.ShareData;
import com.zaltenex.edu.component.share.ShareType;
import com.zaltenex.edu.module.share.message.ShowShareEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

import rx.Observable;

public class SharePresenter extends EventPresenter implements ShareContract.Presenter {

    private ShareComponent shareComponent;
    private ShareContract.View view;


    public SharePresenter(ShareComponent shareComponent) {
        this.shareComponent = shareComponent;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * By EventBus's onEventMainThread naming convention, ShowShareEvent posts reach this method on
     * the UI thread. With no view attached the event is dropped.
     */
    public void onEventMainThread(ShowShareEvent showShareEvent) {
        if (this.view != null) {
            this.view.show2();
        }
    }

    @Override
    public void attachView(ShareContract.View view) {
        this.view = view;
    }

    @Override
    public Observable<ShareData> getShareData(ShareType shareType) {
        return shareComponent.getShareData(shareType);
    }
}
