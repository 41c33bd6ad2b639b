package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;
import java.util.concurrent.Callable;

@RunWith(UnionHomeTest.UnionRunner.class)
public class UnionHomeTest {

    /** Runs the app from the union flavour's package (tools/android-build.sh packs it). */
    public static class UnionRunner extends RobolectricTestRunner {
        public UnionRunner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = new Properties();
            properties.putAll(super.getBuildSystemApiProperties());
            properties.setProperty("android_resource_apk", properties.getProperty("android_resource_apk")
                    .replace("resources.ap_", "resources-union.ap_"));
            return properties;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void theSubjectChosenAfterLoginOpensTheUnionHomeOnItsExam() throws Exception {
        Activity login = StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class));
        StartDriver.logIn(login);
        Activity exam = StartDriver.next();
        assertTrue(exam instanceof SelectExamActivity);

        StartDriver.chooseFirstBox(exam);
        final Activity subject = StartDriver.next();
        assertTrue(subject instanceof SelectSubjectActivity);
        final ListView subjects = (ListView) subject.findViewById(R.id.lv_subject_list);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0;
            }
        });
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        StartDriver.tap(subject, R.id.btn_title_right);

        Activity home = StartDriver.next();
        assertTrue(home instanceof HomeActivityForUnion);
        assertEquals("执业药师", ((TextView) home.findViewById(R.id.manger_category)).getText().toString());
        assertEquals("药学专业知识（一）题库", ((TextView) home.findViewById(R.id.tv_box_name)).getText().toString());
    }
}
