/*
 * Holds the summary of one whole homework submission: score, time used, answer count, state and
 * audit fields. It round-trips through an Android Parcel using a writeToParcel method and a Parcel
 * constructor that must list the fields in the same order.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 整张提交
 */

public class HomeworkAnswerInfo implements Parcelable {
	public long uid;
	public long obj_id;            // 作业id
	public int obj_type;            // 作业类型
	public float score;
	public int usetime;
	public int answer_num;
	public long start_time;
	public long end_time;
	public int state;                    // 作业状态
	public long create_date;
	public long update_date;
	public String del_flag;
	public long id;
	public boolean is_new_record;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uid);
		dest.writeLong(this.obj_id);
		dest.writeInt(this.obj_type);
		dest.writeFloat(this.score);
		dest.writeInt(this.usetime);
		dest.writeInt(this.answer_num);
		dest.writeLong(this.start_time);
		dest.writeLong(this.end_time);
		dest.writeInt(this.state);
		dest.writeLong(this.create_date);
		dest.writeLong(this.update_date);
		dest.writeString(this.del_flag);
		dest.writeLong(this.id);
		// One byte per boolean: 1 for true, 0 for false.
		dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
	}

	public HomeworkAnswerInfo() {
	}

	/**
	 * Invoked through CREATOR; mirrors writeToParcel field for field.
	 */
	protected HomeworkAnswerInfo(Parcel in) {
		this.uid = in.readLong();
		this.obj_id = in.readLong();
		this.obj_type = in.readInt();
		this.score = in.readFloat();
		this.usetime = in.readInt();
		this.answer_num = in.readInt();
		this.start_time = in.readLong();
		this.end_time = in.readLong();
		this.state = in.readInt();
		this.create_date = in.readLong();
		this.update_date = in.readLong();
		this.del_flag = in.readString();
		this.id = in.readLong();
		this.is_new_record = in.readByte() != 0;
	}

	public static final Creator<HomeworkAnswerInfo> CREATOR = new Creator<HomeworkAnswerInfo>() {
		@Override
		public HomeworkAnswerInfo createFromParcel(Parcel source) {
			return new HomeworkAnswerInfo(source);
		}

		@Override
		public HomeworkAnswerInfo[] newArray(int size) {
			return new HomeworkAnswerInfo[size];
		}
	};
}
