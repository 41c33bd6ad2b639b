/*
 * Saves a user's progress in one homework: the identifiers, the position index, the Homework
 * itself, and the answers given so far, keyed by a Long. Two encodings are offered. toString and
 * fromJson turn the whole object into Gson JSON and back. writeToParcel and the Parcel constructor
 * move it through an Android Parcel, writing the map as a count followed by key/list pairs.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.tiku.architect.model.wrapper.Homework;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.google.gson.Gson;
import com.yy.android.educommon.log.YLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业记录
 */
public class HomeworkRecord implements Parcelable {
	public long boxId;
	public long techId;
	public int index;
	public Homework mHomework;
	//当前作业的进度。用户答案
	public Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap;

	public HomeworkRecord(long boxId, long techId, int index, Homework mHomework, Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap) {
		this.boxId = boxId;
		this.techId = techId;
		this.index = index;
		this.mHomework = mHomework;
		this.questionAnswerMap = questionAnswerMap;
	}

	/**
	 * Returns the Gson JSON of the object's non-transient fields, which is the text fromJson
	 * expects.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Returns null for a null or empty string. It also returns null when Gson throws, after
	 * logging the exception, so callers must handle null.
	 */
	public static HomeworkRecord fromJson(String jsonString) {
		HomeworkRecord homeworkRecord = null;
		if (!TextUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			try {
				homeworkRecord = gson.fromJson(jsonString, HomeworkRecord.class);
			} catch (Exception e) {
				YLog.error("", e);
			}
		}
		return homeworkRecord;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.boxId);
		dest.writeLong(this.techId);
		dest.writeInt(this.index);
		dest.writeParcelable(this.mHomework, flags);
		// questionAnswerMap must be non-null here because its size is read directly. The count
		// tells the reader how many key/list pairs follow.
		dest.writeInt(this.questionAnswerMap.size());
		for (Map.Entry<Long, List<QuestionWrapper.Answer>> entry : this.questionAnswerMap.entrySet()) {
			// writeValue tags the key's type so readValue can rebuild it as a Long. Each list is
			// written with writeTypedList, and the reader rebuilds it with the Answer CREATOR.
			dest.writeValue(entry.getKey());
			dest.writeTypedList(entry.getValue());
		}
	}

	protected HomeworkRecord(Parcel in) {
		this.boxId = in.readLong();
		this.techId = in.readLong();
		this.index = in.readInt();
		this.mHomework = in.readParcelable(Homework.class.getClassLoader());
		int questionAnswerMapSize = in.readInt();
		// Sized to the entry count read from the parcel. With a count of 0 the loop is skipped and
		// the result is an empty map.
		this.questionAnswerMap = new HashMap<Long, List<QuestionWrapper.Answer>>(questionAnswerMapSize);
		for (int i = 0; i < questionAnswerMapSize; i++) {
			Long key = (Long) in.readValue(Long.class.getClassLoader());
			List<QuestionWrapper.Answer> value = in.createTypedArrayList(QuestionWrapper.Answer.CREATOR);
			this.questionAnswerMap.put(key, value);
		}
	}

	public static final Creator<HomeworkRecord> CREATOR = new Creator<HomeworkRecord>() {
		@Override
		public HomeworkRecord createFromParcel(Parcel source) {
			return new HomeworkRecord(source);
		}

		@Override
		public HomeworkRecord[] newArray(int size) {
			return new HomeworkRecord[size];
		}
	};
}
