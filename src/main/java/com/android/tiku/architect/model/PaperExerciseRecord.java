/*
 * Holds one user's progress through a paper: the answers picked per question id, the time used,
 * the exercise mode and the current question position. toString and fromJson make a Gson JSON
 * round trip over all public fields. writeToParcel and the Parcel constructor make the Android
 * Parcel round trip that CREATOR uses. The two paths are separate, so each must be kept in step
 * with the field list.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.google.gson.Gson;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录用户的答题数据，包括：
 * 选中的答案 key：题目id，value:选中的答案
 * 本次答题用时time
 * 答题模式exerciseMode
 * 当前做到第index道题目了
 */

public class PaperExerciseRecord implements Parcelable {
	public long boxId;
	public long paperId;
	public int paperType;
	/**
	 * Key is a question id and value is the list of answers picked; each list goes through
	 * writeTypedList, so its items use Answer's own Parcelable layout.
	 */
	public Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap;
	public int time;
	public int exerciseMode;
	public int index;

	public PaperExerciseRecord(long boxId, long paperId, int paperType, Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap,
							   int time, int exerciseMode, int index) {
		this.boxId = boxId;
		this.paperId = paperId;
		this.paperType = paperType;
		this.questionAnswerMap = questionAnswerMap;
		this.time = time;
		this.exerciseMode = exerciseMode;
		this.index = index;
	}

	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Malformed JSON is caught, logged with the exception, and null is returned, so callers must
	 * handle a null result.
	 */
	public static PaperExerciseRecord fromJson(String json){
		try {
			Gson gson = new Gson();
			return gson.fromJson(json,PaperExerciseRecord.class);
		}catch (Exception ex){
			YLog.error("",ex);
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.boxId);
		dest.writeLong(this.paperId);
		dest.writeInt(this.paperType);
		// The entry count goes first so the Parcel constructor knows how many key and answer-list
		// pairs to read back.
		dest.writeInt(this.questionAnswerMap.size());
		for (Map.Entry<Long, List<QuestionWrapper.Answer>> entry : this.questionAnswerMap.entrySet()) {
			dest.writeValue(entry.getKey());
			dest.writeTypedList(entry.getValue());
		}
		dest.writeInt(this.time);
		dest.writeInt(this.exerciseMode);
		dest.writeInt(this.index);
	}

	public PaperExerciseRecord() {
	}

	protected PaperExerciseRecord(Parcel in) {
		// Reads must follow the exact write order of writeToParcel; swapping two reads would
		// silently shift every later field.
		this.boxId = in.readLong();
		this.paperId = in.readLong();
		this.paperType = in.readInt();
		int questionAnswerMapSize = in.readInt();
		// Rebuilt as a HashMap sized to the count, so the writer's entry order is not kept.
		this.questionAnswerMap = new HashMap<Long, List<QuestionWrapper.Answer>>(questionAnswerMapSize);
		for (int i = 0; i < questionAnswerMapSize; i++) {
			Long key = (Long) in.readValue(Long.class.getClassLoader());
			List<QuestionWrapper.Answer> value = in.createTypedArrayList(QuestionWrapper.Answer.CREATOR);
			this.questionAnswerMap.put(key, value);
		}
		this.time = in.readInt();
		this.exerciseMode = in.readInt();
		this.index = in.readInt();
	}

	public static final Parcelable.Creator<PaperExerciseRecord> CREATOR = new Parcelable.Creator<PaperExerciseRecord>() {
		@Override
		public PaperExerciseRecord createFromParcel(Parcel source) {
			return new PaperExerciseRecord(source);
		}

		@Override
		public PaperExerciseRecord[] newArray(int size) {
			return new PaperExerciseRecord[size];
		}
	};
}
