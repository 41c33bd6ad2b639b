/*
 * Receives a downloaded JS document for a ContentProxy. Before the result reaches the UI thread,
 * the unwrapped text is saved to JsStorage under the proxy's link. onStr then unwraps the response
 * again into the proxy's mHtml and parses it, which renders into the attached view.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.net.callback.BaseStringCallback;
import com.android.tiku.architect.storage.JsStorage;
import com.android.tiku.architect.storage.bean.Js;

class ContentProxyJsCallback extends BaseStringCallback {

    final ContentProxy proxy;

    ContentProxyJsCallback(ContentProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Saving here lets the next requestJs for the same link find a cache hit and skip the network.
     */
    @Override
    public void beforePostToUIThread(String response) {
        //从网络拿回的数据，展示 + 保存
        String removeOnClick = ExerciseDataConverter.unwrapContent(response);
        Js js = new Js();
        js.setLink(proxy.mJs);
        js.setData(removeOnClick);
        JsStorage.getInstance().saveJs(js);
    }

    @Override
    public void onStr(String response) {
        proxy.mHtml = ExerciseDataConverter.unwrapContent(response);
        proxy.parseHtml();
    }
}
