/*
 * Checks that the chosen question box, category and selected boxes are stored per signed-in user,
 * read back through every getter alias, and cleared once the saved ids no longer include the box.
 */
package com.android.tiku.architect.storage.sp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.android.tiku.architect.utils.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EduPrefStoreTest {

    private static void signIn(Context context, int id) {
        // Saves a minimal user built from JSON, so id 7 gives the name "u7"; each call replaces
        // the signed-in user.
        UserHelper.saveUser(context, UserHelper.parseUser("{\"id\":" + id + ",\"name\":\"u" + id + "\",\"passport\":\"p\"}"));
    }

    @Test
    public void boxChosenOnHomeIsReadBackForTheSameUserOnly() {
        Context context = RuntimeEnvironment.getApplication();
        EduPrefStore store = EduPrefStore.getInstance();
        signIn(context, 7);
        store.setQuestionBoxId(context, "101");
        store.setCategoryId(context, "5701");
        store.saveSelectedBoxIds(context, "101,102");

        assertEquals("101", store.getCurrentQuestionBoxId(context));
        assertEquals("101", store.getBoxId(context));
        assertEquals("5701", store.getCurrentQuestionCategoryId(context));
        assertEquals("101,102", store.getBoxIds(context));

        // Another user sees empty strings, not user 7's values.
        signIn(context, 8);
        assertEquals("", store.getCurrentBoxId(context));
        assertEquals("", store.getSelectedBoxIds(context));

        signIn(context, 7);
        store.saveQuestionIds(context, "102");
        // Box 101 is not among the saved ids "102", so the test expects the check to drop the
        // current box, leaving the empty string.
        store.checkQuestionBoxes(context);
        assertEquals("", store.getQuestionBoxId(context));
    }
}
