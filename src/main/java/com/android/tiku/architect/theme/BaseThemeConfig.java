/*
 * Lazily created singleton that holds a set of classes whose activities are kept out of theming.
 * isThemeExcluded reports whether an activity's runtime class is, or descends from, any class in
 * the set.
 */
package com.android.tiku.architect.theme;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class BaseThemeConfig {
    private Set<Class<?>> classes;
    private static BaseThemeConfig instance;

    private void init() {
        classes = new HashSet<Class<?>>();
        addDefaultClasses(classes);
    }

    private void addDefaultClasses(Set<Class<?>> classes) {

    }

    public static BaseThemeConfig getInstance() {
        if (instance == null) {
            instance = new BaseThemeConfig();
            // init must run before isThemeExcluded is used, because the set is only created there.
            instance.init();
        }
        return instance;
    }

    public boolean isThemeExcluded(Activity activity) {
        for (Class<?> clazz : classes) {
            if(clazz.isAssignableFrom(activity.getClass())){
                return true;
            }
        }
        return false;
    }
}
