/*
 * Fakes Alipay; orderInfo and showLoading are ignored, unlike the real SDK.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the old API the pay screen calls: pay and checkAccountIfExist, which the
 * served SDK no longer has). There is no Alipay here: no payment goes through, so every payment answers as not
 * paid, in the SDK's result format, and no Alipay account is found on the device.
 */
public class PayTask {

    /** The SDK's status for a payment the user did not complete. */
    static final String NOT_PAID = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + NOT_PAID + "};memo={支付未完成};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
