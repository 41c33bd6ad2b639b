/*
 * Bundles an exercise summary with its list of questions so both can travel together in a Parcel
 * between Android components. writeToParcel and the parcel constructor must handle the summary
 * first and the question list second.
 */
package com.android.tiku.architect.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.model.ExerciseInfo;
import com.android.tiku.architect.model.Question;

import java.util.ArrayList;
import java.util.List;

public class Homeinfo implements Parcelable {
    public ExerciseInfo exerciseInfo;
    public List<Question> questionList = new ArrayList<>();

    public Homeinfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested summary with flags 0, not the caller's flags.
        dest.writeParcelable(this.exerciseInfo, 0);
        dest.writeTypedList(this.questionList);
    }

    protected Homeinfo(Parcel in) {
        this.exerciseInfo = in.readParcelable(ExerciseInfo.class.getClassLoader());
        // A list written as null comes back as null here, replacing the empty default.
        this.questionList = in.createTypedArrayList(Question.CREATOR);
    }

    public static final Creator<Homeinfo> CREATOR = new Creator<Homeinfo>() {
        @Override
        public Homeinfo createFromParcel(Parcel source) {
            return new Homeinfo(source);
        }

        @Override
        public Homeinfo[] newArray(int size) {
            return new Homeinfo[size];
        }
    };
}
