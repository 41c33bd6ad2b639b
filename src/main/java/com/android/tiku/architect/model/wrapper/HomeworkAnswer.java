/*
 * Pairs a homework answer summary with its per-question answer details so both can be passed in a
 * Parcel. The summary is parcelled first and the detail list second, and the parcel constructor
 * reads them in the same order.
 */
package com.android.tiku.architect.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.model.HomeworkAnswerDetail;
import com.android.tiku.architect.model.HomeworkAnswerInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAnswer implements Parcelable {
    public HomeworkAnswerInfo homeworkAnswerInfo;

    /**
     * This is null after the empty constructor, and only unparcelling fills it.
     */
    public List<HomeworkAnswerDetail> homeworkAnswerDetail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.homeworkAnswerInfo, flags);
        // writeList records each element's type, so the read side needs a class loader that can
        // load HomeworkAnswerDetail.
        dest.writeList(this.homeworkAnswerDetail);
    }

    public HomeworkAnswer() {
    }

    protected HomeworkAnswer(Parcel in) {
        this.homeworkAnswerInfo = in.readParcelable(HomeworkAnswerInfo.class.getClassLoader());
        // The list is filled in place, so a list written as null comes back empty rather than
        // null.
        this.homeworkAnswerDetail = new ArrayList<>();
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
