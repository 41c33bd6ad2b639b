/*
 * Parcelable record of one question's result in a report. It is tied to a group by name and group
 * index, plus a child index within that group. CREATOR rebuilds it through the private Parcel
 * constructor.
 */
package com.android.tiku.pharmacist.model.view;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportQuestionItem implements Parcelable {
    /**
     * The value -1 holds until a caller sets another, for example when the no-arg constructor is
     * used.
     */
    public int isCorrect=-1;
    public int groupIndex;
    public int childIndex;
    public String groupName;

    public ReportQuestionItem(){

    }
    public ReportQuestionItem(int isCorrect,String groupName,int groupIndex,int childIndex){
        this.isCorrect=isCorrect;
        this.groupIndex=groupIndex;
        this.childIndex=childIndex;
        this.groupName=groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is isCorrect, groupName, groupIndex, childIndex, which differs from the
        // field declaration order. The Parcel constructor must read in exactly this order, or the
        // ints and the string are misread.
        dest.writeInt(this.isCorrect);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.childIndex);
    }

    private ReportQuestionItem(Parcel in) {
        this.isCorrect = in.readInt();
        this.groupName = in.readString();
        this.groupIndex = in.readInt();
        this.childIndex = in.readInt();
    }

    public static final Creator<ReportQuestionItem> CREATOR = new Creator<ReportQuestionItem>() {
        @Override
        public ReportQuestionItem createFromParcel(Parcel source) {
            return new ReportQuestionItem(source);
        }

        @Override
        public ReportQuestionItem[] newArray(int size) {
            return new ReportQuestionItem[size];
        }
    };
}
