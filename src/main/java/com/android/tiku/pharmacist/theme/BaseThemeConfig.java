/*
 * Decides which activities must stay on the day theme. A lazily made singleton fills a set of
 * activity classes once in buildConfig. isDayThemeOnly then matches an activity against that set.
 */
package com.android.tiku.pharmacist.theme;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class BaseThemeConfig {

    private static BaseThemeConfig instance;

    private Set<Class<?>> dayThemeOnlyActivities;

    private void buildConfig() {
        dayThemeOnlyActivities = new HashSet<>();
        buildConfig(dayThemeOnlyActivities);
    }


    private void buildConfig(Set<Class<?>> activitySet) {

    }

    public static BaseThemeConfig getInstance() {
        if (instance == null) {
            instance = new BaseThemeConfig();
            // The set is built right after construction, so isDayThemeOnly never sees it null.
            instance.buildConfig();
        }

        return instance;
    }

    public boolean isDayThemeOnly(Activity activity) {
        boolean flag = false;

        for (Class<?> item : dayThemeOnlyActivities) {
            // isAssignableFrom also matches subclasses, so listing one base activity covers every
            // activity that extends it.
            if (item.isAssignableFrom(activity.getClass())) {
                flag = true;
                break;
            }
        }

        return flag;
    }
}
