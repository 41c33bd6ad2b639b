/*
 * Lazy loader and cache for content shown in an ImageTextView. The constructor sorts the input
 * into a script link or raw HTML. render either hands the cached element list to the view or
 * starts a load. HTML is parsed on HtmlParseExecutor; script content comes from JsStorage or over
 * HTTP, and is converted to HTML, stored and parsed. Each successful path ends by calling render
 * again, which then finds a non-empty htmlList and pushes it to the view.
 */
package com.android.tiku.pharmacist.model;

import com.android.tiku.pharmacist.common.ui.question.ImageTextView;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.executor.HtmlParseExecutor;
import com.android.tiku.pharmacist.model.wrapper.HtmlElementWrapper;
import com.android.tiku.pharmacist.net.HttpUtils;
import com.android.tiku.pharmacist.net.callback.BaseStringCallback;
import com.android.tiku.pharmacist.net.request.GetJsRequest;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.JsStorage;
import com.android.tiku.pharmacist.storage.bean.Js;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 题干 选项 解析的html代理 重复展示时避免重复请求和解析
 */

public class ContentProxy implements IEnvironment, Serializable {
    //内容类型 js或者html
    public static final int TYPE_JS = 1;
    public static final int TYPE_HTML = 2;

    /**
     * Weak, so the proxy does not keep the view alive; transient, so it is left out of
     * serialization.
     */
    public transient WeakReference<ImageTextView> view;

    public int type;
    public String js;
    public String html;

    /**
     * Parsed result; once it is non-empty, later render calls reuse it without fetching or parsing
     * again.
     */
    public List<HtmlElementWrapper> htmlList;

    public ContentProxy(String jsOrHtml) {
        // Only one of js or html is filled here; for script content, html is filled later with the
        // converted markup.
        if (ExerciseDataConverter.isContentJs(jsOrHtml)) {
            this.type = TYPE_JS;
            js = jsOrHtml;
        } else {
            this.type = TYPE_HTML;
            html = jsOrHtml;
        }
    }

    public void setView(ImageTextView view) {
        this.view = new WeakReference<>(view);
        render();
    }

    public void render() {
        // A non-empty cache short-circuits the load; if the view has already been collected,
        // nothing is shown.
        if (htmlList != null && htmlList.size() > 0) {
            ImageTextView view = this.view.get();
            if (view != null) {
                view.setModel(this.htmlList);
            }
        } else {
            if (type == TYPE_JS) {//是js还没获取直接去获取js
                requestJs();
            } else if (type == TYPE_HTML) {//html在线程中解析
                threadToParseHtml(html);
            }
        }
    }

    /**
     * The callback re-renders only for a non-empty result, so an empty parse leaves the cache
     * empty and the next render posts the parse again.
     */
    private void threadToParseHtml(String html) {
        HtmlParserCallback callback = new HtmlParserCallback() {
            @Override
            public void onParseCompleted(List<HtmlElementWrapper> htmlElementWpper) {
                ContentProxy.this.htmlList = htmlElementWpper;
                if (ContentProxy.this.htmlList != null && ContentProxy.this.htmlList.size() != 0) {
                    render();
                }
            }
        };
        HtmlParseExecutor.getInstance().postTask(html, callback);
    }

    private void requestJs() {
        // JsStorage is keyed by the script link; a missing entry and an entry with empty data both
        // fall back to the network.
        Js jsBean = JsStorage.getInstance().get(js);
        if (jsBean == null) {
            requestJsNet();
        } else {
            html = jsBean.getData();
            if (StringUtils.isEmpty(html)) {
                requestJsNet();
            } else {
                parseHtml();
            }
        }
    }


    private void requestJsNet() {
        BaseStringCallback cb = new BaseStringCallback() {
            @Override
            public void beforePostToUIThread(String data) {
                String html = ExerciseDataConverter.parseJsTorawHtml(data);
                Js jsBean = new Js();
                jsBean.setLink(js);
                jsBean.setData(html);
                JsStorage.getInstance().save(jsBean);//存储起来
            }

            @Override
            public void onStr(String data) {
                // The response is converted a second time here instead of reusing the stored
                // result.
                html = ExerciseDataConverter.parseJsTorawHtml(data);
                parseHtml();
            }

        };
        GetJsRequest jsRequest = new GetJsRequest(js);
        HttpUtils.asyncCall(jsRequest.buildRequest(getEnvironmentTag()), cb);
    }

    private void parseHtml() {
        // Runs on the calling thread, unlike threadToParseHtml; an empty result is only logged and
        // not rendered.
        htmlList = ExerciseDataConverter.parseRawHtmlToList(html);
        if (htmlList == null || htmlList.size() == 0) {
            LogUtils.e(getEnvironmentTag(), "js in contextProxy is " + js + ",but htmlList is null or it is size is 0 ");
        } else {
            render();
        }
    }

    @Override
    public String getEnvironmentTag() {
        return ContentProxy.class.getSimpleName();
    }


    public interface HtmlParserCallback {
        void onParseCompleted(List<HtmlElementWrapper> htmlElementWpper);
    }

}
