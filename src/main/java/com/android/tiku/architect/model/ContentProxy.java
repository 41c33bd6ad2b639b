/*
 * Wraps one piece of question content, either a JS link or inline HTML, turns it into a list of
 * HtmlElementWrapper items and pushes that list into an ImageTextView. setView stores the view
 * weakly and calls render, which shows an already parsed list or else starts loading. JS content
 * is looked up in JsStorage, downloaded through ContentProxyJsCallback when missing or empty, and
 * parsed directly by parseHtml. HTML content is parsed by HtmlParseExecutor and returned through
 * ContentProxyParserCallback. Both paths store the result in mHtmlList and call render again,
 * which then reaches the view.
 */
package com.android.tiku.architect.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.tiku.architect.common.ui.question.ImageTextView;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.GetJsRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.JsStorage;
import com.android.tiku.architect.storage.bean.Js;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * HTML+JS 包装层
 */
public class ContentProxy implements IEnvironment, Serializable {
    public static final String TAG = "ContentProxy";

    public static final int TYPE_JS = 1;
    public static final int TYPE_HTML = 2;

    /**
     * Weak and transient so the proxy neither keeps a view alive nor serializes it; it stays null
     * until setView runs, including after deserialization.
     */
    public transient WeakReference<ImageTextView> view;
    /**
     * TYPE_JS or TYPE_HTML, fixed by the constructor.
     */
    public int mType;
    public String mJs;
    public String mHtml;
    public List<HtmlElementWrapper> mHtmlList;

    public ContentProxy(String content) {
        // The content goes to one field only: mJs holds the link for TYPE_JS and mHtml the markup
        // for TYPE_HTML; for JS content, mHtml is later filled from the cached or downloaded text.
        if (ExerciseDataConverter.isJsUrl(content)) {
            mType = TYPE_JS;
            mJs = content;
        } else {
            mType = TYPE_HTML;
            mHtml = content;
        }
    }

    /**
     * Each call replaces the stored view and renders again, so a reused ImageTextView gets this
     * content's list at once when it is already parsed.
     */
    public synchronized void setView(ImageTextView view) {
        Log.i(TAG, "setView: called " + hashCode() + " " + view);
        this.view = new WeakReference<>(view);
        render();
    }

    public void render() {
        // A parsed non-empty list skips all loading; otherwise every render starts a new fetch or
        // parse, so repeated setView calls before the first result each start a load.
        if (mHtmlList != null && mHtmlList.size() > 0) {
            // If the view has been collected, the parsed list is kept and shown on the next
            // setView.
            ImageTextView view = this.view.get();
            if (view != null) {
                view.setModel(mHtmlList);
            }
        } else {
            if (mType == TYPE_JS) {
                //到网络；或者从存储中读缓存
                requestJs();

            } else if (mType == TYPE_HTML) {

                // Empty text and the literal "null" in any letter case count as no content and
                // start no parse.
                if (!isNullString(mHtml)) {
                    threadToParseHtml(mHtml);
                }
            }
        }
    }

    private boolean isNullString(String string) {
        // True when string is null, empty, or equals "null" ignoring case; "NULL" gives true and
        // "x" gives false.
        return !(!TextUtils.isEmpty(string) && !string.toLowerCase().equals("null"));
    }

    private void threadToParseHtml(String html) {
        ContentProxyParserCallback callback = new ContentProxyParserCallback(ContentProxy.this);
        HtmlParseExecutor.getInstance().postTask(html, callback);

    }

    private void requestJs() {
        //先在数据库查
        Js js = JsStorage.getInstance().findById(mJs);
        // A cached record with empty data counts as a miss and is downloaded again.
        if (js == null) {
            //到网络；否则
            requestJsNet();
        } else {
            mHtml = js.getData();
            if (StringUtils.isNullOrEmpty(mHtml)) {
                requestJsNet();
            } else {
                parseHtml();
            }

        }
    }

    private void requestJsNet() {
        ContentProxyJsCallback callback = new ContentProxyJsCallback(ContentProxy.this);
        GetJsRequest request = new GetJsRequest(mJs);
        HttpUtils.execute(request.setEnvironmentTag(getEnvironmentTag()), callback);

    }

    /**
     * Package-visible so ContentProxyJsCallback can call it after setting mHtml; an empty parse
     * only logs and leaves mHtmlList empty, so the next render tries loading again.
     */
    final void parseHtml() {
        //解析成html元素进行展示
        mHtmlList = ExerciseDataConverter
                .parseHtml(mHtml);

        if (mHtmlList == null ||
                mHtmlList.size() == 0) {
            LogUtils.warn(getEnvironmentTag(), "mJs in contextProxy is "
                    + mJs + ",but mHtmlList is null or it is size is 0 ");
        } else {
            render();
        }
    }

    /**
     * Implemented by ContentProxyParserCallback and passed to HtmlParseExecutor.postTask to
     * receive the parsed elements.
     */
    public interface HtmlParserCallback {
        void onParseCompleted(List<HtmlElementWrapper> htmlList);
    }

    @Override
    public String getEnvironmentTag() {
        return ContentProxy.class.getSimpleName();
    }
}
