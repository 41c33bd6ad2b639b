/*
 * Parcelable model of a user's graded answer to one question: result, score, state and a list of
 * per-topic answer details. The outer class and the nested AnswerDetail each write their fields to
 * a Parcel in a fixed order that differs from the declaration order. Each reads them back in that
 * same order. The details list is written as parcelable elements and rebuilt with the nested
 * class's loader.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAnswerDetail implements Parcelable {

    /**
     * Answer to one topic of a question: chosen options as a string list, a separate answer
     * string, correctness, score and audit fields.
     */
    public static class AnswerDetail implements Parcelable {
        /**
         * 创建人主键
         */
        public long uid;
        /**
         * 题目id
         */
        public long question_id;
        /**
         * 回答的题目ID
         */
        public long topic_id;
        /**
         * 答案
         */
        public List<String> answer = new ArrayList<>();
        /**
         * Kept beside the answer list; nothing here derives one from the other.
         */
        public String answer_str;
        /**
         * 任务ID
         */
        public long user_homework_id;
        /**
         * 是否正确
         */
        public int is_right;
        /**
         * 得分
         */
        public float score;
        /**
         * 删除标记
         */
        public String del_flag;
        /**
         * 是否是新记录
         */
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
            // is_right and score are written after answer_str and before user_homework_id, unlike
            // their declaration order; the constructor follows this write order.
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
            // createStringArrayList returns null when a null list was written, so answer comes
            // back null only if it was null before.
            this.answer = in.createStringArrayList();
            this.answer_str = in.readString();
            this.is_right = in.readInt();
            this.score = in.readFloat();
            this.user_homework_id = in.readLong();
            this.del_flag = in.readString();
            this.is_new_record = in.readByte() != 0;
        }

        /**
         * Static creator used to rebuild details, including as elements of answer_detail.
         */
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

    /**
     * 创建人主键
     */
    public long uid;
    /**
     * 用户作答的课业ID
     */
    public long user_homework_id;
    /**
     * 题ID
     */
    public long question_id;
    /**
     * 判别结果
     */
    public int is_right;
    /**
     * 得分
     */
    public float score;
    /**
     * 当前状态
     */
    public int state;
    /**
     * 删除标记
     */
    public String del_flag;
    /**
     * 是否是新记录
     */
    public boolean is_new_record;
    /**
     * 答题详情
     */
    public List<AnswerDetail> answer_detail = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * answer_detail starts as an empty list from its initializer.
     */
    public HomeworkAnswerDetail() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeLong(this.user_homework_id);
        dest.writeLong(this.question_id);
        // Written as score, state, is_right rather than in declaration order; the reading
        // constructor keeps exactly this sequence.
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
        // A fresh list is filled from the Parcel; AnswerDetail's loader resolves the element
        // class.
        this.answer_detail = new ArrayList<>();
        in.readList(this.answer_detail, AnswerDetail.class.getClassLoader());
        this.del_flag = in.readString();
        this.is_new_record = in.readByte() != 0;
    }

    /**
     * Static creator through which Android rebuilds instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<HomeworkAnswerDetail> CREATOR = new Parcelable.Creator<HomeworkAnswerDetail>() {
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
