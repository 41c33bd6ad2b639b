/*
 * Static helpers that push the current theme into views and swap resource ids for their themed
 * versions. Theming applies only when the context implements IThemable and reports the theme
 * enabled. applyThemeToView then walks a view tree and calls applyTheme on each IThemable view.
 * The getThemed* methods rename a resource through the THEME, look the new name up, and keep the
 * original id when the lookup fails.
 */
package com.android.tiku.architect.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.theme.ThemePlugin.THEME;

public class ThemeUtils {
    public static void applyThemeToDialog(Context context, Dialog dialog) {
        applyThemeToView(context, dialog.getWindow().getDecorView());
    }

    public static void applyThemeToView(Context context, View view) {
        // This is checked at every level of the recursion, so a non-themable context leaves the
        // whole tree untouched.
        if (!isThemable(context)) return;
        if (view instanceof IThemable) {
            ((IThemable) view).applyTheme();
        }
        // The walk is depth first: a group themes itself before its children, which are visited in
        // child index order.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                View child = parent.getChildAt(i);
                applyThemeToView(context, child);
            }
        }
    }

    public static void applyThemeToView(View view) {
        applyThemeToView(view.getContext(), view);
    }

    public static boolean isThemable(Object entity) {
        // Only the object itself is tested, so a context that merely wraps an IThemable one is not
        // themable.
        return entity instanceof IThemable && ((IThemable) entity).isThemeEnable();
    }

    public static boolean isThemeEnabled(Context context) {
        return isThemable(context);
    }

    public static boolean isThemeEnable(Context context) {
        return isThemable(context);
    }

    public static ColorStateList getThemedColorStateList(Context context, THEME theme, int colorId) {
        int themeColorId = getThemedColorId(context, theme, colorId);
        return context.getResources().getColorStateList(themeColorId);
    }

    public static int getThemedMipmapId(Context context, int mipmapId) {
        // This always uses the theme currently held by ThemePlugin, while the other getters take
        // the theme as an argument.
        return getThemedResourceId(context, ThemePlugin.getInstance().getTheme(), "mipmap-xhdpi", mipmapId);
    }

    public static int getThemedColorId(Context context, THEME theme, int colorId) {

        return getThemedResourceId(context, theme, "color", colorId);
    }

    public static Drawable getThemedDrawable(Context context, THEME theme, int drawableId) {

        int themeColorId = getThemedDrawableId(context, theme, drawableId);
        return context.getResources().getDrawable(themeColorId);
    }

    public static int getThemedDrawableId(Context context, THEME theme, int drawableId) {

        return getThemedResourceId(context, theme, "drawable", drawableId);
    }

    /**
     * Maps a resource id to its themed counterpart by name: the full resource name is rewritten by
     * the theme, then resolved again in this package. If the theme needs no replacement, the
     * context is not themable or no resource has the rewritten name, the original id is returned.
     */
    private static int getThemedResourceId(Context context, THEME theme, String resourceType, int resId) {
        if (theme.needsReplacement() && isThemable(context)) {
            // getResourceName yields the full package:type/entry form, and getIdentifier uses
            // resourceType only when the rewritten name carries no type part.
            String resName = context.getResources().getResourceName(resId);
            String themeResName = getThemedResourceName(theme, resName);
            int themeResId = context.getResources().getIdentifier(themeResName, resourceType,
                    context.getPackageName());
            if (themeResId != 0) resId = themeResId;
        }
        return resId;
    }

    public static String getThemedResourceName(THEME theme, String srcResourceName) {
        return theme.getResourceName(srcResourceName);
    }

}
