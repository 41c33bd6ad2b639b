/*
 * One user's answer to one question: the answer strings, answer_str, a content proxy, correctness,
 * score and ids. It is sent between components as a Parcel through CREATOR, with reads in the same
 * order as writes.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *  试卷答案
 */
public class TopicAnswer implements Parcelable {
	public long uid;
	public long question_id;
	public List<String> answer ;
	public String answer_str;
	public ContentProxy mContentProxy;
	public int is_right;
	public float score;
	public int tuid;
	public long id;
	public boolean is_new_answer;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.uid);
		dest.writeLong(this.question_id);
		// writeStringList writes the list length and then each string, and createStringArrayList
		// reads it back as a new ArrayList in the same order.
		dest.writeStringList(this.answer);
		dest.writeString(this.answer_str);
		// mContentProxy goes through Java serialization, so ContentProxy must be Serializable; the
		// reader casts the result back.
		dest.writeSerializable(this.mContentProxy);
		dest.writeInt(this.is_right);
		dest.writeFloat(this.score);
		dest.writeInt(this.tuid);
		dest.writeLong(this.id);
		dest.writeByte(this.is_new_answer ? (byte) 1 : (byte) 0);
	}

	public TopicAnswer() {
	}

	protected TopicAnswer(Parcel in) {
		this.uid = in.readLong();
		this.question_id = in.readLong();
		this.answer = in.createStringArrayList();
		this.answer_str = in.readString();
		this.mContentProxy = (ContentProxy) in.readSerializable();
		this.is_right = in.readInt();
		this.score = in.readFloat();
		this.tuid = in.readInt();
		this.id = in.readLong();
		this.is_new_answer = in.readByte() != 0;
	}

	public static final Parcelable.Creator<TopicAnswer> CREATOR = new Parcelable.Creator<TopicAnswer>() {
		@Override
		public TopicAnswer createFromParcel(Parcel source) {
			return new TopicAnswer(source);
		}

		@Override
		public TopicAnswer[] newArray(int size) {
			return new TopicAnswer[size];
		}
	};
}
