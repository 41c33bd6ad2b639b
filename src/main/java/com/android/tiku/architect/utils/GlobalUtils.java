/*
 * Every analytics name ends in one MobclickAgent call. The pay entrance is both stored through
 * SpUtils and counted as an event, and the category comes from EduPrefStore's singleton. The other
 * helpers need no other component: screen size from system resources, URL encoding of the last
 * path segment, hiding the keyboard and masking a bitmap into rounded corners.
 */
package com.android.tiku.architect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App-wide helpers: analytics events, screen size, the exam category, URLs and bitmaps.
 */
public class GlobalUtils {
    /**
     * The preference key that setPayEntrance writes the entrance under.
     */
    private static final String PAY_ENTRANCE_KEY = "pay_entrance";

    /**
     * Counts one occurrence of the event in the analytics.
     */
    public static void recordEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId) {
        recordEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        recordEvent(context, eventId);
    }

    /**
     * Remembers from which entrance the user went to buy, for the payment that may follow, and
     * counts it.
     */
    public static void setPayEntrance(Context context, String entrance) {
        // The same text is stored and sent as the event id, so an entrance name must also be a
        // valid analytics event name.
        SpUtils.putValue(context, PAY_ENTRANCE_KEY, entrance);
        recordEvent(context, entrance);
    }

    /**
     * Size of the display in pixels.
     */
    public static Point getScreenSize() {
        // The system resources need no Context.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The exam category the user picked; empty when none is.
     */
    public static String getCategoryName(Context context) {
        return EduPrefStore.getInstance().getCategoryName(context);
    }

    /**
     * Encodes the last path segment of a URL (a file name that may hold spaces or Chinese).
     */
    public static String encodeLastSegment(String url) throws UnsupportedEncodingException {
        // With no '/', the index is -1, so the prefix is empty and the whole text is encoded. For
        // example, ".../a b.pdf" keeps ".../" and turns "a b.pdf" into "a%20b.pdf". A literal '+'
        // was already encoded as %2B, so the replace touches only spaces.
        int index = url.lastIndexOf('/');
        return url.substring(0, index + 1)
                + URLEncoder.encode(url.substring(index + 1), "UTF-8").replace("+", "%20");
    }

    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        return encodeLastSegment(url);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service is missing or no view is given; the view's window token
        // picks the window whose keyboard is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A copy of the bitmap with its corners rounded to the given radius in pixels.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
        // only where the mask is, so the corners outside it stay transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
