/*
 * Drives RegisterActivity against the test server. The first test fills in name, password and
 * phone, asks for an SMS code and reads that code back from the server. It then ticks the
 * agreement and registers, expecting CourseManagerActivity next and the new user saved. The second
 * test taps the code button with no phone and expects the app's toast and no activity start.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void aNewAccountIsRegisteredWithThePhonesCodeAndAsksForTheExam() throws Exception {
        // nanoTime modulo 10^8 gives up to eight digits, so each run has its own name and phone;
        // %08d pads short values, so the phone is always 139 plus exactly eight digits.
        long n = System.nanoTime() % 100000000L;
        String name = "xs" + n;
        String phone = String.format("139%08d", n);
        final Activity register = StartDriver.open(new Intent(StartDriver.app(), RegisterActivity.class));
        StartDriver.type(register, R.id.et_username, name);
        StartDriver.type(register, R.id.et_pwd, "abc12345");
        StartDriver.type(register, R.id.et_phone, phone);

        StartDriver.tap(register, R.id.btn_verify);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code button stops being clickable once the request is under way, which the
                // test takes as the code having been sent.
                return !register.findViewById(R.id.btn_verify).isClickable();
            }
        });
        // The code is looked up on the test server for this phone rather than typed as a fixed
        // value.
        StartDriver.type(register, R.id.et_authcode, StartDriver.smsCode(phone));
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        StartDriver.tap(register, R.id.btn_register);

        assertTrue(StartDriver.next() instanceof CourseManagerActivity);
        assertEquals(name, UserHelper.getUser(StartDriver.app()).Name);
    }

    @Test
    public void anEmptyPhoneShowsTheAppsMessage() throws Exception {
        Activity register = StartDriver.open(new Intent(StartDriver.app(), RegisterActivity.class));

        StartDriver.tap(register, R.id.btn_verify);

        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // No activity may have been started by the refused request.
        assertNull(shadowOf(StartDriver.app()).getNextStartedActivity());
    }
}
