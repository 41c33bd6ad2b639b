package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.tiku.architect.alipay.PayWebActivity;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    private static String server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartDriver.startServer();
    }

    @Test
    public void anOrderPaidFromMyOrdersStaysUnpaid() throws Exception {
        Activity home = StartDriver.logInToHome();
        String token = UserHelper.getPassport(StartDriver.app());
        String code = new JSONObject(StartDriver.fetch(server + "/excellent_course/create_order?goodsId=801&zaltenex_token="
                + token)).getJSONObject("data").getString("buyOrderCode");
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(2).performClick();
        StartDriver.tap(home, R.id.rlyt_my_orders);
        Activity pay = StartDriver.next();
        assertTrue(pay instanceof PayWebActivity);
        WebView web = (WebView) pay.findViewById(R.id.webView);
        String orders = shadowOf(web).getLastLoadedUrl();
        assertTrue(StartDriver.fetch(orders).contains("/pay/cashier?orderCode=" + code));

        // the cashier's two payments, as the page's links hand them to the app
        payWith(web, "http://mapp.education.example/pay/cashier?orderCode=" + code + "&chId=Zfb", "支付失败");
        payWith(web, "http://mapp.education.example/pay/cashier?orderCode=" + code + "&chId=Weixin", "没有安装微信");

        assertTrue(StartDriver.fetch(orders).contains("订单 " + code + "：待支付"));
    }

    private static void payWith(WebView web, String link, final String message) throws Exception {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
