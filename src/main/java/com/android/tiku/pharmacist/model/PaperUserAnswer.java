/*
 * Carries a user's answers for a paper as two maps from string keys to Parcelable values: answer
 * details and per-question statistics. Writing hands both maps to Parcel.writeMap. Reading pulls
 * them back as raw HashMaps and copies them into new maps, so an unparceled instance has two
 * non-null maps, possibly empty. toString joins the entries of both maps into one string.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 试卷用答案。
 */

public class PaperUserAnswer implements Parcelable{

    public Map<String,PaperAnswerDetail> userAnswerDetailList;//userquestionanswerdetail
    public Map<String,UserQuestionAnswerStatistics> qstatic;//userquestionanswerstatistics

    public PaperUserAnswer() {
    }

    @Override
    public String toString() {

        String toString;

        // Entries are listed only when both maps are non-null; if either is null, neither map is
        // listed and a placeholder is printed.
        if(userAnswerDetailList != null && qstatic != null){
            StringBuilder sb1 = new StringBuilder();
            for(Map.Entry<String,PaperAnswerDetail> entry : userAnswerDetailList.entrySet()){
                // Each entry is followed by "--", so a map with two entries prints as
                // k1=v1--k2=v2--.
                sb1.append(entry.toString()).append("--");
            }

            StringBuilder sb2 = new StringBuilder();
            for(Map.Entry<String,UserQuestionAnswerStatistics> entry1 : qstatic.entrySet()){
                sb2.append(entry1.toString()).append("--");
            }

            toString = "PaperUserAnswer{" +
                    "userAnswerDetailList=" + sb1.toString() +
                    ", qstatic=" + sb2.toString() +
                    '}';
        }else{
            toString = "PaperUserAnswer{" +
                    "userAnswerDetailList=may null" +
                    ", qstatic=may null" +
                    '}';
        }

        return toString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.userAnswerDetailList);
        dest.writeMap(this.qstatic);
    }

    protected PaperUserAnswer(Parcel in) {
        // New maps are created first so the fields are non-null even when nothing was written.
        userAnswerDetailList = new HashMap<>();
        qstatic = new HashMap<>();
        // Read order matches writeMap order: details first, then statistics; this class's loader
        // is passed so the parceled values can be rebuilt.
        HashMap answerDetailList = in.readHashMap(PaperUserAnswer.class.getClassLoader());
        HashMap statisticList = in.readHashMap(PaperUserAnswer.class.getClassLoader());
        // A map written as null, or an empty one, is skipped, leaving the empty HashMap in place.
        if(answerDetailList != null && answerDetailList.size() > 0){
            userAnswerDetailList.putAll(answerDetailList);
        }
        if(statisticList != null && statisticList.size() > 0){
            qstatic.putAll(statisticList);
        }
    }

    public static final Creator<PaperUserAnswer> CREATOR = new Creator<PaperUserAnswer>() {
        @Override
        public PaperUserAnswer createFromParcel(Parcel source) {
            return new PaperUserAnswer(source);
        }

        @Override
        public PaperUserAnswer[] newArray(int size) {
            return new PaperUserAnswer[size];
        }
    };
}
