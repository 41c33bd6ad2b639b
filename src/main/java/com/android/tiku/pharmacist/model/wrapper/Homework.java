/*
 * Same ExerciseInfo and Question list pair as Homeinfo, but not Parcelable. The list starts empty.
 */
package com.android.tiku.pharmacist.model.wrapper;

import com.android.tiku.pharmacist.model.ExerciseInfo;
import com.android.tiku.pharmacist.model.Question;

import java.util.ArrayList;
import java.util.List;

public class Homework {
    public ExerciseInfo exerciseInfo;
    public List<Question>questionList=new ArrayList<>();
}
