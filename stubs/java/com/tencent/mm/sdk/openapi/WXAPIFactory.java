package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat open API's factory (com.tencent.mm.sdk.openapi.WXAPIFactory): a plain
 * payment stand-in. No WeChat client is on the device, so the handle reports WeChat as not installed
 * and refuses every request: a payment never goes through and the order stays unpaid.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Registration always fails here, unlike the WeChat SDK, which registers the app
                // id with the installed client.
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i("WXAPIFactory", "no WeChat client: request refused");
                return false;
            }
        };
    }
}
