/*
 * Forwards events and the page lifecycle to HiidoSDK's singleton, tagging each call with the user
 * id from UserHelper. bindPageStats goes in a page's onResume and reportPageOnResume in its
 * onPause, so each resume is paired with a pause.
 */
package com.android.tiku.architect.utils;

import android.app.Activity;
import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;

/**
 * Reports pages and events to the Hiido statistics, under the logged-in user's id.
 */
public class HiidoUtil {

    /**
     * The user id as a primitive long, which is the form the SDK calls take.
     */
    private static long uid(Context context) {
        return UserHelper.getUserId(context).longValue();
    }

    /**
     * Counts one occurrence of the event.
     */
    public static void reportEvent(Context context, String eventId) {
        HiidoSDK.instance().reportTimesEvent(uid(context), eventId);
    }

    public static void onEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    /**
     * Starts the page's statistics; called when the page resumes.
     */
    public static void bindPageStats(Activity activity) {
        HiidoSDK.instance().onResume(uid(activity), activity);
    }

    /**
     * Ends the page's statistics when it pauses; they are sent when a page resumes next.
     */
    public static void reportPageOnResume(Activity activity) {
        HiidoSDK.instance().onPause(activity, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }
}
