/*
 * Covers the phone-binding screen. An account the server treats as unverified logs in and is sent
 * to PhoneVerifyActivity. The test enters a fresh phone number, requests a code, and waits for the
 * request button to become unclickable. It then types the code the stub server issued for that
 * phone and must reach CourseManagerActivity. When the screen is opened directly with no phone,
 * the next button must show the prompt toast and leave no loading fragment.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void anUnverifiedAccountBindsItsPhoneWithTheCodeTheServerSent() throws Exception {
        Activity login = StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class));
        StartDriver.type(login, R.id.et_username, "xinshou");
        StartDriver.type(login, R.id.et_password, "abc12345");
        StartDriver.tap(login, R.id.btn_login);
        final Activity verify = StartDriver.next();
        assertTrue(verify instanceof PhoneVerifyActivity);

        // nanoTime modulo 10^8 gives up to eight digits, zero-padded after 137. For example,
        // 1234567 yields 13701234567, so runs rarely reuse a phone number.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        StartDriver.type(verify, R.id.et_phone, phone);
        StartDriver.tap(verify, R.id.btn_verify);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The request button becoming unclickable is the sign the test uses that the code
                // request has gone through.
                return !verify.findViewById(R.id.btn_verify).isClickable();
            }
        });
        StartDriver.type(verify, R.id.et_authcode, StartDriver.smsCode(phone));
        StartDriver.tap(verify, R.id.btn_title_right);

        assertTrue(StartDriver.next() instanceof CourseManagerActivity);
    }

    @Test
    public void nextWithNoPhoneAsksForItAndLeavesNoLoadingOverlay() throws Exception {
        Activity verify = StartDriver.open(new Intent(StartDriver.app(), PhoneVerifyActivity.class));

        StartDriver.tap(verify, R.id.btn_title_right);

        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // The loading fragment is looked up by its tag, and null means it is not in the fragment
        // manager.
        assertNull(((FragmentActivity) verify).getSupportFragmentManager().findFragmentByTag("BaseFullLoadingFragment"));
    }
}
