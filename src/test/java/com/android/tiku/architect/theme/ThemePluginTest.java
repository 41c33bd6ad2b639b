/*
 * Exercises the theme singleton: registered text views follow every theme switch, a background set
 * directly is applied again after a switch, and a resource with no night variant resolves to
 * itself.
 */
package com.android.tiku.architect.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemePluginTest {
    private final ThemePlugin plugin = ThemePlugin.getInstance();

    /**
     * The plugin is one shared instance, so each test ends in the day theme and the next test
     * starts from day colours.
     */
    @After
    public void backToDay() {
        plugin.setTheme(ThemePlugin.THEME.DAY);
    }

    @Test
    public void nightThemeUsesTheNightVariantsAndRecoloursRegisteredText() {
        Context context = RuntimeEnvironment.getApplication();
        TextView text = new TextView(context);
        View divider = new View(context);

        // Registering colours the text at once (#333333 by day) and keeps the view for recolouring
        // on later setTheme calls.
        plugin.register(text, R.color.text_content);
        plugin.applyBackgroundColor(divider, R.color.question_divider);
        assertEquals(Color.parseColor("#333333"), text.getCurrentTextColor());
        assertEquals(Color.parseColor("#dddddd"), ((ColorDrawable) divider.getBackground()).getColor());

        plugin.setTheme(ThemePlugin.THEME.NIGHT);
        // The divider was never registered, so the test applies its background again after the
        // switch.
        plugin.applyBackgroundColor(divider, R.color.question_divider);
        assertEquals(Color.parseColor("#bbbbbb"), text.getCurrentTextColor());
        assertEquals(Color.parseColor("#3a3a3a"), ((ColorDrawable) divider.getBackground()).getColor());

        plugin.setTheme(ThemePlugin.THEME.DAY);
        assertEquals(Color.parseColor("#333333"), text.getCurrentTextColor());
    }

    @Test
    public void aResourceWithoutANightVariantKeepsItsDayResource() {
        Context context = RuntimeEnvironment.getApplication();
        plugin.setTheme(ThemePlugin.THEME.NIGHT);
        // android's white has no night variant and comes back unchanged, while question_divider
        // resolves to question_divider_night.
        assertEquals(android.R.color.white, plugin.getThemedResId(context, android.R.color.white));
        assertEquals(R.color.question_divider_night, plugin.getThemedResId(context, R.color.question_divider));
    }
}
