/*
 * Parcelable pair of one HomeworkAnswerInfo and a list of HomeworkAnswerDetail entries. Both are
 * written and read in that order, and CREATOR routes rebuilding through the protected Parcel
 * constructor.
 */
package com.android.tiku.pharmacist.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.pharmacist.model.HomeworkAnswerDetail;
import com.android.tiku.pharmacist.model.HomeworkAnswerInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAnswer implements Parcelable {
    public HomeworkAnswerInfo homeworkAnswerInfo;
    public List<HomeworkAnswerDetail> homeworkAnswerDetail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.homeworkAnswerInfo, flags);
        // writeList stores each element with its own type tag. Each HomeworkAnswerDetail must
        // therefore be a type Parcel.writeValue accepts.
        dest.writeList(this.homeworkAnswerDetail);
    }

    public HomeworkAnswer() {
    }

    protected HomeworkAnswer(Parcel in) {
        this.homeworkAnswerInfo = in.readParcelable(HomeworkAnswerInfo.class.getClassLoader());
        // readList appends into the list it is given, so a fresh ArrayList is made first. A null
        // list written out reads back here as empty, not null.
        this.homeworkAnswerDetail = new ArrayList<HomeworkAnswerDetail>();
        in.readList(this.homeworkAnswerDetail, HomeworkAnswerDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomeworkAnswer> CREATOR = new Parcelable.Creator<HomeworkAnswer>() {
        @Override
        public HomeworkAnswer createFromParcel(Parcel source) {
            return new HomeworkAnswer(source);
        }

        @Override
        public HomeworkAnswer[] newArray(int size) {
            return new HomeworkAnswer[size];
        }
    };
}
