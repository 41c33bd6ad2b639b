package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CourseManagerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void anExamsBoxChosenAfterLoginIsKeptAndHomeOpens() throws Exception {
        Activity login = StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class));
        StartDriver.logIn(login);
        Activity choose = StartDriver.next();
        assertTrue(choose instanceof CourseManagerActivity);

        StartDriver.chooseFirstBox(choose);
        StartDriver.tap(choose, R.id.btn_title_right);

        assertTrue(StartDriver.next() instanceof HomeActivityV3);
        assertEquals("101", EduPrefStore.getInstance().getQuestionIds(StartDriver.app()));
    }
}
