package com.android.tiku.architect.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.tiku.pharmacist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelcomeLayoutTest {

    @Test
    public void launcherLayoutInflatesWithTheViewsWelcomeActivityBinds() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(app).inflate(R.layout.act_welcome, null);

        assertTrue(root.findViewById(R.id.iv_flash_pics) instanceof ImageView);
    }
}
