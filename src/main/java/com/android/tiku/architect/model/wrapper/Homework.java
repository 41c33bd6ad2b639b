/*
 * Carries a homework's exercise summary and its questions as one Parcelable, in the same shape as
 * Homeinfo. The summary is parcelled before the question list and read back in that order.
 */
package com.android.tiku.architect.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.model.ExerciseInfo;
import com.android.tiku.architect.model.Question;

import java.util.ArrayList;
import java.util.List;

public class Homework implements Parcelable {
    public ExerciseInfo exerciseInfo;
    /**
     * Starts empty, but unparcelling replaces it with whatever list was written, null included.
     */
    public List<Question> questionList = new ArrayList<>(0);

    public Homework() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike Homeinfo, this passes the caller's flags through to the nested summary.
        dest.writeParcelable(this.exerciseInfo, flags);
        dest.writeTypedList(this.questionList);
    }

    protected Homework(Parcel in) {
        this.exerciseInfo = in.readParcelable(ExerciseInfo.class.getClassLoader());
        this.questionList = in.createTypedArrayList(Question.CREATOR);
    }

    public static final Creator<Homework> CREATOR = new Creator<Homework>() {
        @Override
        public Homework createFromParcel(Parcel source) {
            return new Homework(source);
        }

        @Override
        public Homework[] newArray(int size) {
            return new Homework[size];
        }
    };
}
