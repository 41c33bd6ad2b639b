/*
 * Per-question answer statistics: how many answers were given, plus right and wrong rates kept as
 * strings. They are parceled through writeToParcel and the protected Parcel constructor via
 * CREATOR. createFakeInstance supplies an empty instance, and toString prints all fields.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 某题的统计信息
 */
public class UserQuestionAnswerStatistics implements Parcelable {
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
		// This order is the wire layout that the Parcel constructor reads back, so both must
		// change together.
		dest.writeInt(this.answer_amount);
		dest.writeString(this.right_answer_percent);
		dest.writeString(this.wrong_answer_percent);
		dest.writeString(this.del_flag);
		// The flag travels as one byte, 1 or 0, and any non-zero byte reads back as true.
		dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
	}

	public UserQuestionAnswerStatistics() {
	}

	protected UserQuestionAnswerStatistics(Parcel in) {
		this.answer_amount = in.readInt();
		this.right_answer_percent = in.readString();
		this.wrong_answer_percent = in.readString();
		this.del_flag = in.readString();
		this.is_new_record = in.readByte() != 0;
	}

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

	/**
	 * Returns an all-default object: answer_amount 0, the three strings null and is_new_record
	 * false.
	 */
	public static UserQuestionAnswerStatistics createFakeInstance(){
		return new UserQuestionAnswerStatistics();
	}
	@Override
	public String toString() {
		return "UserQuestionAnswerStatistics{" +
				"answer_amount=" + answer_amount +
				", right_answer_percent='" + right_answer_percent + '\'' +
				", wrong_answer_percent='" + wrong_answer_percent + '\'' +
				", del_flag='" + del_flag + '\'' +
				", is_new_record=" + is_new_record +
				'}';
	}
}
