/*
 * Parcelable pair of one ExerciseInfo and a list of Question objects, with CREATOR rebuilding it
 * from a Parcel. The list starts empty when the no-arg constructor is used.
 */
package com.android.tiku.pharmacist.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.pharmacist.model.ExerciseInfo;
import com.android.tiku.pharmacist.model.Question;

import java.util.ArrayList;
import java.util.List;

public class Homeinfo implements Parcelable{
    public ExerciseInfo exerciseInfo;
    public List<Question>questionList=new ArrayList<>();

    public Homeinfo(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ExerciseInfo is written as a Parcelable and the list as a typed list. The Parcel
        // constructor reads them back in the same order, using ExerciseInfo's class loader and
        // Question.CREATOR.
        dest.writeParcelable(this.exerciseInfo, 0);
        dest.writeTypedList(this.questionList);
    }

    protected Homeinfo(Parcel in) {
        this.exerciseInfo = in.readParcelable(ExerciseInfo.class.getClassLoader());
        // createTypedArrayList replaces the empty initial list. A null list written on the other
        // side comes back as null.
        this.questionList = in.createTypedArrayList(Question.CREATOR);
    }

    public static final Parcelable.Creator<Homeinfo> CREATOR = new Parcelable.Creator<Homeinfo>() {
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
