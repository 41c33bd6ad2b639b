/*
 * Carries the answer record for one question, with per-sub-question AnswerDetail entries, and
 * flattens both to an Android Parcel. In each class, writeToParcel and the Parcel constructor form
 * a matched pair that writes and reads fields in identical order. The outer list goes through
 * writeList, so each AnswerDetail is written by its own writeToParcel and rebuilt through its
 * CREATOR on read.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答详情
 */

public class HomeworkAnswerDetail implements Parcelable {
	public long uid;
	public long user_homework_id;
	public long question_id;
	public float score;
	public int state;
	public int is_right;
	public String del_flag;
	public boolean is_new_record;

	/**
	 * Initialised empty, so a new instance has an iterable list before any answers are added.
	 */
	public List<AnswerDetail> answer_detail = new ArrayList<>();

	public static class AnswerDetail implements Parcelable {
		public long uid;
		public long question_id;
		public long topic_id;
		public List<String> answer = new ArrayList<>();
		public String answer_str;                    // 小题作答
		public int is_right;
		public float score;
		public long user_homework_id;
		public String del_flag;
		public boolean is_new_record;

		public AnswerDetail() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(this.uid);
			dest.writeLong(this.question_id);
			dest.writeLong(this.topic_id);
			// writeStringList records the list length first. A null list is written as length -1
			// and comes back as null from createStringArrayList, while an empty list comes back
			// empty.
			dest.writeStringList(this.answer);
			dest.writeString(this.answer_str);
			dest.writeInt(this.is_right);
			dest.writeFloat(this.score);
			dest.writeLong(this.user_homework_id);
			dest.writeString(this.del_flag);
			dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
		}

		protected AnswerDetail(Parcel in) {
			this.uid = in.readLong();
			this.question_id = in.readLong();
			this.topic_id = in.readLong();
			// Replaces the field's initial empty list with a newly created one, or with null if
			// null was written.
			this.answer = in.createStringArrayList();
			this.answer_str = in.readString();
			this.is_right = in.readInt();
			this.score = in.readFloat();
			this.user_homework_id = in.readLong();
			this.del_flag = in.readString();
			this.is_new_record = in.readByte() != 0;
		}

		public static final Creator<AnswerDetail> CREATOR = new Creator<AnswerDetail>() {
			@Override
			public AnswerDetail createFromParcel(Parcel source) {
				return new AnswerDetail(source);
			}

			@Override
			public AnswerDetail[] newArray(int size) {
				return new AnswerDetail[size];
			}
		};
	}

	public HomeworkAnswerDetail() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uid);
		dest.writeLong(this.user_homework_id);
		dest.writeLong(this.question_id);
		dest.writeFloat(this.score);
		dest.writeInt(this.state);
		dest.writeInt(this.is_right);
		dest.writeList(this.answer_detail);
		dest.writeString(this.del_flag);
		dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
	}

	protected HomeworkAnswerDetail(Parcel in) {
		this.uid = in.readLong();
		this.user_homework_id = in.readLong();
		this.question_id = in.readLong();
		this.score = in.readFloat();
		this.state = in.readInt();
		this.is_right = in.readInt();
		// readList appends, so it is given a fresh list; the AnswerDetail class loader lets it
		// find that class's CREATOR.
		this.answer_detail = new ArrayList<>();
		in.readList(this.answer_detail, AnswerDetail.class.getClassLoader());
		this.del_flag = in.readString();
		this.is_new_record = in.readByte() != 0;
	}

	public static final Creator<HomeworkAnswerDetail> CREATOR = new Creator<HomeworkAnswerDetail>() {
		@Override
		public HomeworkAnswerDetail createFromParcel(Parcel source) {
			return new HomeworkAnswerDetail(source);
		}

		@Override
		public HomeworkAnswerDetail[] newArray(int size) {
			return new HomeworkAnswerDetail[size];
		}
	};
}
