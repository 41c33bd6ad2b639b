/*
 * Holds answer statistics for one question and makes them Parcelable, which lets them be map
 * values in PaperUserAnswer's qstatic. The percentage fields are kept as strings and parceled with
 * writeString. Fields are written and read in the same fixed order, and is_new_record travels as
 * one byte.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作答统计
 *
 */

public class UserQuestionAnswerStatistics implements Parcelable {

    /**
     * answer_amount : 0
     * right_answer_percent : 0
     * wrong_answer_percent : 0
     * del_flag : 0
     * is_new_record : false
     */

    public int answer_amount;
    public String right_answer_percent;
    public String wrong_answer_percent;
    public String del_flag;
    public boolean is_new_record;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the Parcel layout; the Parcel constructor below must read answer_amount,
        // the two percentages, del_flag and the flag byte in this sequence.
        dest.writeInt(this.answer_amount);
        dest.writeString(this.right_answer_percent);
        dest.writeString(this.wrong_answer_percent);
        dest.writeString(this.del_flag);
        dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
    }

    public UserQuestionAnswerStatistics() {
    }

    protected UserQuestionAnswerStatistics(Parcel in) {
        answer_amount = in.readInt();
        right_answer_percent = in.readString();
        wrong_answer_percent = in.readString();
        del_flag = in.readString();
        // Any nonzero byte maps to true; only 1 or 0 is written.
        is_new_record = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances, including when readHashMap restores the qstatic map.
     */
    public static final Creator<UserQuestionAnswerStatistics> CREATOR = new Creator<UserQuestionAnswerStatistics>() {
        @Override
        public UserQuestionAnswerStatistics createFromParcel(Parcel source) {
            return new UserQuestionAnswerStatistics(source);
        }

        @Override
        public UserQuestionAnswerStatistics[] newArray(int size) {
            return new UserQuestionAnswerStatistics[size];
        }
    };
}
