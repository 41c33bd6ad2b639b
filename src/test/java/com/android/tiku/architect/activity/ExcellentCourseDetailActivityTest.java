package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * J21: a premium course tapped in the home's course list opens its detail with its title and price.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcellentCourseDetailActivityTest {

    @Test
    public void courseTappedOnTheHomeShowsItsPrice() throws Exception {
        StartDriver.startServer();
        StartDriver.logIn(StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class)));
        Activity choose = StartDriver.next();
        StartDriver.chooseFirstBox(choose);
        StartDriver.tap(choose, R.id.btn_title_right);
        Activity home = StartDriver.next();
        final ListView courses = (ListView) home.findViewById(R.id.lv_excellent_course);
        // the box's category asks for its parent's courses too
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.getAdapter() != null
                        && courses.getAdapter().getCount() > courses.getHeaderViewsCount() + courses.getFooterViewsCount();
            }
        });
        shadowOf(StartDriver.app()).clearNextStartedActivities();
        int first = courses.getHeaderViewsCount();
        courses.performItemClick(null, first, courses.getItemIdAtPosition(first));

        Activity detail = StartDriver.next();
        assertEquals("执业药师全科通关班", ((TextView) detail.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("1280", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("￥1980", ((TextView) detail.findViewById(R.id.tv_original_price)).getText().toString());
    }
}
