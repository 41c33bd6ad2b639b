/*
 * Extends HomeworkRecord with the chapter the homework belongs to, and can be rebuilt from Gson
 * JSON or from a Parcel. The superclass fields are written and read first, then chapterId, so the
 * write and read sides must keep the same sequence.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.tiku.architect.model.wrapper.Homework;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.google.gson.Gson;
import com.yy.android.educommon.log.YLog;

import java.util.List;
import java.util.Map;

public class ChapterHomeworkRecord extends HomeworkRecord implements Parcelable {
    public int chapterId;

    public ChapterHomeworkRecord(int chapterId, long beginTime, long endTime,
                                 int status, Homework mHomework,
                                 Map<Long, List<QuestionWrapper.Answer>> answers) {
        super(beginTime, endTime, status, mHomework, answers);
        this.chapterId = chapterId;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns null for null or empty input and for JSON that Gson cannot parse, logging the parse
     * error, so callers must check for null.
     */
    public static ChapterHomeworkRecord fromJson(String json) {
        ChapterHomeworkRecord result = null;
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            result = new Gson().fromJson(json, ChapterHomeworkRecord.class);
        } catch (Exception e) {
            YLog.error("", e);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.chapterId);
    }

    protected ChapterHomeworkRecord(Parcel in) {
        super(in);
        this.chapterId = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling instances;
     * construction is delegated to ChapterHomeworkRecordCreator.
     */
    public static final Parcelable.Creator<ChapterHomeworkRecord> CREATOR = new ChapterHomeworkRecordCreator();
}
