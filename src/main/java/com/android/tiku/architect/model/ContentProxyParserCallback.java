/*
 * Takes the elements HtmlParseExecutor produced for a ContentProxy, stores them on the proxy, and
 * re-renders only when the list is non-empty.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;

import java.util.List;

class ContentProxyParserCallback implements ContentProxy.HtmlParserCallback {

    final ContentProxy proxy;

    ContentProxyParserCallback(ContentProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onParseCompleted(List<HtmlElementWrapper> htmlList) {
        // A null or empty result is still stored, so the proxy's next render parses again.
        proxy.mHtmlList = htmlList;
        if (proxy.mHtmlList != null && proxy.mHtmlList.size() != 0) {
            proxy.render();
        }
    }
}
