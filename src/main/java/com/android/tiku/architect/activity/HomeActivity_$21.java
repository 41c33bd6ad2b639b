/*
 * Captures the generic type ArrayList<ExcellentCourse> as a Gson TypeToken, so that a JSON array
 * can be parsed into typed course objects.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.model.ExcellentCourse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HomeActivity_$21 extends TypeToken<ArrayList<ExcellentCourse>> {
    final HomeActivity_ activity;

    HomeActivity_$21(HomeActivity_ activity) {
        this.activity = activity;
    }
}
