/*
 * Robolectric tests of the shop's web pages opened from the app, against a server started once for
 * the class. The first test logs in and opens the first course's detail, checks its title and
 * prices, and buys it. It reads the new order code from the fetched cashier page, then feeds two
 * payment links to the web view's client and expects a toast for each. It ends by finding the
 * order still 待支付 on the orders page. The second test checks that the cart URL carries the login
 * token while no logged message contains it; payWith is the helper for the payment links.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.alipay.PayWebActivity;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs under Robolectric, so WebView page loads are only recorded and the pages are fetched
 * separately through StartDriver.fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    /**
     * Runs once before the tests, so both tests share the same server and its orders.
     */
    @BeforeClass
    public static void server() throws Exception {
        // The server is started here so that the helper calls below (logInToHome, fetch) have it
        // running.
        StartDriver.startServer();
    }

    @Test
    public void aCourseBoughtFromItsDetailStaysUnpaid() throws Exception {
        // The returned home activity is used again later to reach the profile tab and 我的订单.
        Activity home = StartDriver.logInToHome();
        final ListView courses = (ListView) home.findViewById(R.id.lv_excellent_course);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer views count as adapter items, so the list has a real course
                // row only when the count is larger than both together.
                return courses.getAdapter() != null
                        && courses.getAdapter().getCount() > courses.getHeaderViewsCount() + courses.getFooterViewsCount();
            }
        });
        // Clearing the recorded started intents means no launch from before the click is mistaken
        // for the course detail.
        shadowOf(StartDriver.app()).clearNextStartedActivities();
        // The first course row comes right after the headers, so its adapter position equals the
        // header count.
        int first = courses.getHeaderViewsCount();
        // The item id is taken from the adapter so that the click listener gets the same id a real
        // tap would pass.
        courses.performItemClick(null, first, courses.getItemIdAtPosition(first));
        // the premium course's detail shows its title and price
        Activity detail = StartDriver.next();
        // The expected title, price and original price are the values of the premium course the
        // server lists first.
        assertEquals("执业药师全科通关班", ((TextView) detail.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("1280", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("￥1980", ((TextView) detail.findViewById(R.id.tv_original_price)).getText().toString());
        // The buy bar is expected to open PayWebActivity, as the next assertion checks.
        StartDriver.tap(detail, R.id.llyt_buy);
        Activity pay = StartDriver.next();
        assertTrue(pay instanceof PayWebActivity);
        // Only the URL last loaded into this WebView is used; its content is fetched over HTTP
        // because Robolectric does not render the page.
        WebView web = (WebView) pay.findViewById(R.id.webView);
        // 立即购买 puts the course's goods group in the cart: the page is the cashier of a new unpaid order
        String cashier = StartDriver.fetch(shadowOf(web).getLastLoadedUrl());
        // The regex captures HQ followed by digits, and only when the next paragraph reads 状态：待支付,
        // so a paid order would not match.
        Matcher order = Pattern.compile("订单 (HQ\\d+)</p><p>状态：待支付").matcher(cashier);
        // The whole page is the failure message, so a mismatch shows what the cashier actually
        // returned.
        assertTrue(cashier, order.find());
        // Group 1 is the order code alone, which is used to build both payment links and to check
        // the order list.
        String code = order.group(1);

        // the cashier's two payments, as the page's links hand them to the app
        payWith(web, "http://mapp.shop.example/pay/cashier?orderCode=" + code + "&chId=Zfb", "支付失败");
        // The second channel id must end with the message 没有安装微信, since the test environment has
        // no such app installed.
        payWith(web, "http://mapp.shop.example/pay/cashier?orderCode=" + code + "&chId=Weixin", "没有安装微信");

        // 我的订单 lists the order, still unpaid
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(2).performClick();
        // The my-orders row belongs to the profile tab, the third child (index 2) of the bottom
        // bar, which the previous line opens.
        StartDriver.tap(home, R.id.rlyt_my_orders);
        WebView orders = (WebView) StartDriver.next().findViewById(R.id.webView);
        // After both payment attempts, the order list is still expected to show the same code as
        // 待支付.
        assertTrue(StartDriver.fetch(shadowOf(orders).getLastLoadedUrl()).contains("订单 " + code + "：待支付"));
    }

    @Test
    public void theCartPageGetsTheTokenButNoLogLineShowsIt() throws Exception {
        // Logging in stores the passport that the next line reads as the token.
        Activity home = StartDriver.logInToHome();
        // The token is taken from the same helper the app reads, so the URL and log checks compare
        // against the real value.
        String token = UserHelper.getPassport(StartDriver.app());
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(2).performClick();
        // The log is cleared after login, so only lines written while the cart opens are checked.
        ShadowLog.clear();
        // 点击激活 opens the shop's cart for the user's exam
        StartDriver.tap(home, R.id.rlyt_click_to_login);
        WebView cart = (WebView) StartDriver.next().findViewById(R.id.webView);
        // The token travels as the zaltenex_token query parameter of the cart URL.
        assertTrue(shadowOf(cart).getLastLoadedUrl().contains("zaltenex_token=" + token));
        // Every log item from this point is checked, whatever its level or tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A single log message containing the token fails the test.
            assertFalse(item.msg, item.msg.contains(token));
        }
    }

    /**
     * Simulates the page handing a link to the app, then waits for the toast that the payment
     * result produces.
     */
    private static void payWith(WebView web, String link, final String message) throws Exception {
        // Calling the client directly stands in for a click inside the page. The return value must
        // be true, meaning the app handled the link instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // The result toast can arrive after background work, so the check polls instead of reading
        // the toast once.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts, so an earlier toast with the same text from the
                // first payment would also satisfy the wait.
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the wait, this repeats the check as a plain assertion so that a failure reports
        // both expected and actual text.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
