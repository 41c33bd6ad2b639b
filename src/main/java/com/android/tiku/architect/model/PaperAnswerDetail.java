/*
 * Holds the answer record for one question of a paper, its per-part AnswerDetail entries with
 * attachment fields, and an is_do flag, and round-trips all of them through an Android Parcel. In
 * each class, writeToParcel and the Parcel constructor must stay in step field by field. is_do is
 * declared after CREATOR, yet it is written and read last, after is_new_record. toString prints
 * only the identifying ids, and createFakeInstance returns a default-constructed object.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaperAnswerDetail implements Parcelable {
	public long uid;
	public long user_answer_id;
	public long paper_id;
	public long question_id;
	public float score;
	public int state;
	public long tuid;
	public int is_right;
	/**
	 * Declared as an ArrayList and starts empty.
	 */
	public ArrayList<AnswerDetail> answer_detail = new ArrayList<>();
	public String del_flag;
	public long id;
	public boolean is_new_record;

	public static class AnswerDetail implements Parcelable {
		public long sum_id;
		public long uid;
		public long question_id;
		public long topic_id;
		public ArrayList<String> answer = new ArrayList<>();
		public String answer_str;
		public String pic;
		public String mp3;
		public String file;
		public int is_right;
		public float score;
		public long tuid;
		public String del_flag;
		public long id;
		public boolean is_new_record;

		public AnswerDetail() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(this.sum_id);
			dest.writeLong(this.uid);
			dest.writeLong(this.question_id);
			dest.writeLong(this.topic_id);
			// Written with its length first. From createStringArrayList, null comes back as null
			// and an empty list comes back empty.
			dest.writeStringList(this.answer);
			dest.writeString(this.answer_str);
			dest.writeString(this.pic);
			dest.writeString(this.mp3);
			dest.writeString(this.file);
			dest.writeInt(this.is_right);
			dest.writeFloat(this.score);
			dest.writeLong(this.tuid);
			dest.writeString(this.del_flag);
			dest.writeLong(this.id);
			dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
		}

		protected AnswerDetail(Parcel in) {
			this.sum_id = in.readLong();
			this.uid = in.readLong();
			this.question_id = in.readLong();
			this.topic_id = in.readLong();
			this.answer = in.createStringArrayList();
			this.answer_str = in.readString();
			this.pic = in.readString();
			this.mp3 = in.readString();
			this.file = in.readString();
			this.is_right = in.readInt();
			this.score = in.readFloat();
			this.tuid = in.readLong();
			this.del_flag = in.readString();
			this.id = in.readLong();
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

	public PaperAnswerDetail() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uid);
		dest.writeLong(this.user_answer_id);
		dest.writeLong(this.paper_id);
		dest.writeLong(this.question_id);
		dest.writeFloat(this.score);
		dest.writeInt(this.state);
		dest.writeLong(this.tuid);
		dest.writeInt(this.is_right);
		// Each element is tagged and written by AnswerDetail's own writeToParcel.
		dest.writeList(this.answer_detail);
		dest.writeString(this.del_flag);
		dest.writeLong(this.id);
		dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
		// is_do must remain the final byte because the constructor reads it last.
		dest.writeByte(this.is_do ? (byte) 1 : (byte) 0);
	}

	protected PaperAnswerDetail(Parcel in) {
		this.uid = in.readLong();
		this.user_answer_id = in.readLong();
		this.paper_id = in.readLong();
		this.question_id = in.readLong();
		this.score = in.readFloat();
		this.state = in.readInt();
		this.tuid = in.readLong();
		this.is_right = in.readInt();
		// readList appends, hence the fresh list; the loader passed here is used to find the
		// element class's CREATOR.
		this.answer_detail = new ArrayList<>();
		in.readList(this.answer_detail, HomeworkAnswerDetail.class.getClassLoader());
		this.del_flag = in.readString();
		this.id = in.readLong();
		this.is_new_record = in.readByte() != 0;
		this.is_do = in.readByte() != 0;
	}

	public static final Creator<PaperAnswerDetail> CREATOR = new Creator<PaperAnswerDetail>() {
		@Override
		public PaperAnswerDetail createFromParcel(Parcel source) {
			return new PaperAnswerDetail(source);
		}

		@Override
		public PaperAnswerDetail[] newArray(int size) {
			return new PaperAnswerDetail[size];
		}
	};

	/**
	 * Part of the parcel format even though it is declared below CREATOR; its place in the source
	 * does not affect the write order.
	 */
	public boolean is_do;


	@Override
	public String toString() {
		// Lists only uid and the four id fields; score, state and answer details are not shown.
		return "PaperAnswerDetail{" +
				"uid=" + uid +
				", user_answer_id=" + user_answer_id +
				", paper_id=" + paper_id +
				", question_id=" + question_id +
				", id=" + id +
				'}';
	}

	/**
	 * Returns a default instance: numeric fields zero, strings null, booleans false, and
	 * answer_detail an empty list.
	 */
	public static PaperAnswerDetail createFakeInstance() {
		return new PaperAnswerDetail();
	}
}
