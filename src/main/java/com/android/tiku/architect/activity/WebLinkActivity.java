/*
 * Two ways to open the banner detail screen on a given address: a plain link, or a floating
 * banner's link that also carries its begin time.
 */
package com.android.tiku.architect.activity;

import android.content.Context;
import android.content.Intent;

/**
 * A web page the union home links to (menu items with a web address, the feedback page of the
 * praise popup); links are handled as on a banner's page.
 */
public class WebLinkActivity extends BannerDetailActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebLinkActivity.class);
        // The url extra is the only input; no begin time is sent, so the screen gets none.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * A floating banner's link: its reference is the page's address; the time it begins showing goes
     * along as "begin_time".
     */
    public static void start(Context context, String referenceId, long beginTime) {
        Intent intent = new Intent(context, WebLinkActivity.class);
        // The reference id is used directly as the page address, with no lookup.
        intent.putExtra("url", referenceId);
        intent.putExtra("begin_time", beginTime);
        context.startActivity(intent);
    }
}
