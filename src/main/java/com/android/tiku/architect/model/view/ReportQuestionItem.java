/*
 * Holds one question's entry in a report: whether it was answered correctly, its group's name, and
 * its position as a group index plus a child index within that group. It is Parcelable so it can
 * be passed between Android components, and the parcel constructor reads the four fields in
 * exactly the order writeToParcel writes them.
 */
package com.android.tiku.architect.model.view;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportQuestionItem implements Parcelable {
    /**
     * Defaults to -1 for items made with the empty constructor.
     */
    public int isCorrect = -1;
    public String groupName;
    public int groupIndex, childIndex;

    public ReportQuestionItem() {

    }

    public ReportQuestionItem(int isCorrect, String groupName, int groupIndex, int childIndex) {
        this.isCorrect = isCorrect;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isCorrect);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.childIndex);
    }

    ReportQuestionItem(Parcel in) {
        this.isCorrect = in.readInt();
        this.groupName = in.readString();
        this.groupIndex = in.readInt();
        this.childIndex = in.readInt();
    }

    public static final Parcelable.Creator<ReportQuestionItem> CREATOR = new Parcelable.Creator<ReportQuestionItem>() {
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
