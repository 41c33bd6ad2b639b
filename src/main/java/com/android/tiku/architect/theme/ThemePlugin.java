/*
 * Keeps the day or night choice for the whole app and sets colours, backgrounds and images on
 * views using the variant of each resource that fits that choice. Every apply and set method
 * passes its id through getThemedResId, which maps it to the suffixed twin at night and falls back
 * to the id itself. The choice is read from EduPrefStore on the first getInstance call. setTheme
 * saves it again and recolours every text view passed to register. All the setters return this, so
 * calls can be chained.
 */
package com.android.tiku.architect.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.sp.EduPrefStore;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 日间/夜间主题: holds the current theme and applies resources to views under it. In the night
 * theme a resource is looked up by its name with "_night" appended; where no such resource ships,
 * the day resource is used.
 */
public class ThemePlugin {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static ThemePlugin instance;

    private THEME theme = THEME.DAY;

    /**
     * Text views registered with their day colour; they are recoloured when the theme changes.
     */
    private final Map<TextView, Integer> registered = new WeakHashMap<>();

    public enum THEME {
        /**
         * An empty suffix means the DAY theme leaves every resource as it is.
         */
        DAY(""),
        NIGHT("_night");

        private final String suffix;

        THEME(String suffix) {
            this.suffix = suffix;
        }

        public boolean needsReplacement() {
            // Only NIGHT has a suffix, so only NIGHT triggers the name lookup in getThemedResId.
            return suffix.length() > 0;
        }

        /**
         * The name of this theme's variant of a resource, e.g. "pkg:color/text_content" gives
         * "pkg:color/text_content_night" at night.
         */
        public String getResourceName(String srcResourceName) {
            return srcResourceName + suffix;
        }
    }

    /**
     * The first call takes the theme the user chose last (kept in EduPrefStore), once the application is up.
     */
    public static ThemePlugin getInstance() {
        if (instance == null) {
            instance = new ThemePlugin();
            // If the application is not up yet, the theme stays DAY and nothing is read from
            // preferences.
            if (BaseApplication.getInstance() != null) {
                instance.theme = EduPrefStore.getInstance().getTheme(BaseApplication.getInstance());
            }
        }
        return instance;
    }

    public THEME getTheme() {
        return theme;
    }

    public void setTheme(THEME theme) {
        // A null theme or the current theme returns early, with no save and no recolouring.
        if (theme == null || theme == this.theme) {
            return;
        }
        this.theme = theme;
        if (BaseApplication.getInstance() != null) {
            EduPrefStore.getInstance().saveTheme(BaseApplication.getInstance(), theme);
        }
        // The map holds its keys weakly, so views that have been garbage-collected drop out and
        // only live registered views are recoloured.
        for (Map.Entry<TextView, Integer> entry : registered.entrySet()) {
            applyTextColor(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The id of the current theme's variant of a resource; the resource itself when the theme
     * needs none or no variant ships.
     */
    public int getThemedResId(Context context, int resId) {
        // An id of 0 means "no resource" and is returned as 0. This keeps empty sides of compound
        // drawables empty.
        if (resId == 0 || !theme.needsReplacement()) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            // Example at night: getResourceName gives "pkg:color/text_content" and getIdentifier
            // looks up "pkg:color/text_content_night". Null type and package work because the full
            // name already carries both. A result of 0, meaning no variant ships, falls back to
            // resId.
            int themedId = res.getIdentifier(theme.getResourceName(res.getResourceName(resId)), null, null);
            return themedId != 0 ? themedId : resId;
        } catch (Resources.NotFoundException e) {
            // getResourceName throws for an id the resources don't know; that id is then used
            // unchanged.
            return resId;
        }
    }

    private int themed(View view, int resId) {
        return getThemedResId(view.getContext(), resId);
    }

    // region text colours

    public ThemePlugin applyTextColor(TextView view, int colorRes) {
        // The colour is resolved anew on every call, so the same colorRes gives the day or night
        // colour depending on the current theme.
        ColorStateList colors = view.getResources().getColorStateList(themed(view, colorRes));
        view.setTextColor(colors);
        return this;
    }

    public ThemePlugin setTextColor(TextView view, int colorRes) {
        return applyTextColor(view, colorRes);
    }

    public ThemePlugin applyColor(TextView view, int colorRes) {
        return applyTextColor(view, colorRes);
    }

    public ThemePlugin applyThemeResource(TextView view, int colorRes) {
        return applyTextColor(view, colorRes);
    }

    public ThemePlugin setResource(TextView view, int colorRes) {
        return applyTextColor(view, colorRes);
    }

    /**
     * Colours the text now and again each time the theme changes, while the view lives.
     */
    public ThemePlugin register(TextView view, int colorRes) {
        // The day resource is stored, not the themed id, so each theme change resolves it afresh
        // and switching back to DAY restores the original colour.
        registered.put(view, colorRes);
        return applyTextColor(view, colorRes);
    }

    // endregion

    // region backgrounds

    public ThemePlugin applyBackground(View view, int resId) {
        // setBackgroundResource accepts a drawable or a colour resource, so either kind works
        // here.
        view.setBackgroundResource(themed(view, resId));
        return this;
    }

    public ThemePlugin setBackground(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin setBackgroundResource(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin applyBackgroundDrawable(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin setBackgroundDrawable(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin applyDrawable(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin applyThemeDrawable(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin applyThemeResource(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin applyMipmap(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin setResource(View view, int resId) {
        return applyBackground(view, resId);
    }

    public ThemePlugin applyColor(View view, int colorRes) {
        return applyBackgroundColor(view, colorRes);
    }

    public ThemePlugin applyBackgroundColor(View view, int colorRes) {
        // getColor resolves a plain colour value, so colorRes must name a colour resource and not
        // a drawable.
        view.setBackgroundColor(view.getResources().getColor(themed(view, colorRes)));
        return this;
    }

    public ThemePlugin setBackgroundColor(View view, int colorRes) {
        return applyBackgroundColor(view, colorRes);
    }

    public ThemePlugin applyBackgroundColor(Context context, View view, int colorRes) {
        // Resources and the night lookup come from the given context rather than from the view's
        // own context.
        view.setBackgroundColor(context.getResources().getColor(getThemedResId(context, colorRes)));
        return this;
    }

    // endregion

    // region images

    /**
     * A text view's icon is the drawable above its text.
     */
    public ThemePlugin applyDrawable(TextView view, int resId) {
        // The zeros clear the left, right and bottom drawables, leaving only the top icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, themed(view, resId), 0, 0);
        return this;
    }

    public ThemePlugin setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
        // themed returns 0 for 0, so every side passed as 0 stays empty.
        view.setCompoundDrawablesWithIntrinsicBounds(themed(view, left), themed(view, top),
                themed(view, right), themed(view, bottom));
        return this;
    }

    public ThemePlugin applyImageResource(ImageView view, int resId) {
        view.setImageResource(themed(view, resId));
        return this;
    }

    public ThemePlugin setImageResource(ImageView view, int resId) {
        return applyImageResource(view, resId);
    }

    public ThemePlugin applyImage(ImageView view, int resId) {
        return applyImageResource(view, resId);
    }

    public ThemePlugin applyImageDrawable(ImageView view, int resId) {
        return applyImageResource(view, resId);
    }

    public ThemePlugin applyProgressDrawable(ProgressBar view, int resId) {
        // The drawable is loaded here, once, from the themed id.
        view.setProgressDrawable(view.getResources().getDrawable(themed(view, resId)));
        return this;
    }

    // endregion
}
