package com.android.tiku.architect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.android.tiku.architect.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserHelperTest {

    @Test
    public void phpUserIsParsedSavedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(UserHelper.isLoggedIn(context));

        User user = UserHelper.parseUser("{\"id\":7,\"name\":\"zhang\",\"passport\":\"tok-7\",\"faceUrl\":\"f.png\"}");
        UserHelper.saveUser(context, user);

        assertTrue(UserHelper.isLoggedIn(context));
        assertEquals(Integer.valueOf(7), UserHelper.getUserId(context));
        assertEquals("tok-7", UserHelper.getPassport(context));

        UserHelper.clearUser(context);
        assertFalse(UserHelper.isLoggedIn(context));
    }
}
