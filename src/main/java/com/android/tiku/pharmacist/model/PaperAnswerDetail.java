/*
 * Holds a user's answer to one paper question, with its per-topic answer details, and lets both
 * levels travel between Android components as Parcelables. In each class, writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel is read back by
 * position. The outer record writes its answer_detail list through AnswerDetail.CREATOR, so the
 * nested class's own write and read pair is reused for each element. Booleans are stored as a
 * single byte, 1 or 0.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaperAnswerDetail implements Parcelable{

    /**
     * uid : 0
     * user_answer_id : 0
     * paper_id : 1214
     * question_id : 300
     * score : 0.0
     * state : 1000
     * tuid : 0
     * is_right : 0
     * answer_detail : [{"sum_id":5,"uid":0,"question_id":265,"topic_id":8990,"answer":["ACDE"],"answer_str":"","pic":"","mp3":"","file":"","is_right":2,"score":5,"tuid":0,"del_flag":"0","id":20,"is_new_record":false}]
     * del_flag : 0
     * id : 5
     * is_new_record : false
     * is_do：是否自己修改过
     */

    public long uid;
    public long user_answer_id;
    public long paper_id;
    public long question_id;
    public float score;
    public int state;
    public long tuid;
    public int is_right;
    public String del_flag;
    public long id;
    public boolean is_new_record;
    public boolean is_do;//是否自己修改过
    /**
     * Starts as an empty list so a newly built record can be iterated without a null check;
     * unparceling replaces it with whatever list was written, which is null if null was written.
     */
    public List<AnswerDetail> answer_detail = new ArrayList<>();

    /**
     * One answer entry for a single topic; it is parceled in the order used in writeToParcel, not
     * in declaration order, so answer comes fifth.
     */
    public static class AnswerDetail implements Parcelable{
        /**
         * sum_id : 5
         * uid : 0
         * question_id : 265
         * topic_id : 8990
         * answer : ["ACDE"]
         * answer_str :
         * pic :
         * mp3 :
         * file :
         * is_right : 2
         * score : 5.0
         * tuid : 0
         * del_flag : 0
         * id : 20
         * is_new_record : false
         */

        public long sum_id;
        public long uid;
        public long question_id;
        public long topic_id;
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
        public List<String> answer = new ArrayList<>();

        public AnswerDetail() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; moving or adding a field on
         * one side but not the other shifts every later read onto the wrong bytes.
         */
        protected AnswerDetail(Parcel in) {
            sum_id = in.readLong();
            uid = in.readLong();
            question_id = in.readLong();
            topic_id = in.readLong();
            // A list written as null comes back null here and replaces the empty default list.
            answer = in.createStringArrayList();
            answer_str = in.readString();
            pic = in.readString();
            mp3 = in.readString();
            file = in.readString();
            is_right = in.readInt();
            score = in.readFloat();
            tuid = in.readLong();
            del_flag = in.readString();
            id = in.readLong();
            // Any nonzero byte maps to true; writeToParcel only emits 1 or 0.
            is_new_record = in.readByte() != 0;
        }

        /**
         * Returning 0 means the parceled contents hold no file descriptors.
         */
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

        /**
         * Required by Parcelable so that Android can rebuild an AnswerDetail from a Parcel and
         * allocate typed arrays of it.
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

    public PaperAnswerDetail() {
    }

    /**
     * Mirrors writeToParcel below field for field; answer_detail is read between is_right and
     * del_flag, matching where it is written.
     */
    protected PaperAnswerDetail(Parcel in) {
        uid = in.readLong();
        user_answer_id = in.readLong();
        paper_id = in.readLong();
        question_id = in.readLong();
        score = in.readFloat();
        state = in.readInt();
        tuid = in.readLong();
        is_right = in.readInt();
        // Each element is rebuilt through AnswerDetail.CREATOR, which pairs with writeTypedList in
        // writeToParcel.
        answer_detail = in.createTypedArrayList(AnswerDetail.CREATOR);
        del_flag = in.readString();
        id = in.readLong();
        is_new_record = in.readByte() != 0;
        // is_do is written last, so it is read last; any field appended to writeToParcel must be
        // appended here too.
        is_do = in.readByte() != 0;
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
        // Writes a count followed by each AnswerDetail through its own writeToParcel; a null list
        // is written as a marker that reads back as null.
        dest.writeTypedList(this.answer_detail);
        dest.writeString(this.del_flag);
        dest.writeLong(this.id);
        dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_do ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets Android rebuild PaperAnswerDetail objects, and arrays of them, from a Parcel.
     */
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
}
