/*
 * Holds a user's answer to one sub-question and lets it be parceled. writeToParcel and the Parcel
 * constructor handle fields in the same order. The answer list goes third, not last as declared.
 * mContentProxy is stored with writeSerializable, so ContentProxy must be Serializable; it is
 * restored by Java serialization, not by a Parcelable creator.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 子题用户作答的答案
 *
 */

public class TopicAnswer implements Parcelable {

    /**
     * uid : 0
     * question_id : 0
     * answer : []
     * answer_str :
     * mp3 : null
     * pic : null
     * file : null
     * score : 0
     * del_flag : 0
     * id : 0
     * is_new_answer : false
     */

    public long uid;
    public long question_id;
    public String answer_str;
    public ContentProxy mContentProxy;
    public int is_right;
    public float score;
    public int tuid;
    public long id;
    public boolean is_new_answer;
    public List<String> answer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeLong(this.question_id);
        dest.writeStringList(this.answer);
        dest.writeString(this.answer_str);
        // The whole object graph is serialized here; a null proxy round-trips as null.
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
        uid = in.readLong();
        question_id = in.readLong();
        answer = in.createStringArrayList();
        answer_str = in.readString();
        // readSerializable returns Serializable, so the cast restores the field type.
        this.mContentProxy = (ContentProxy) in.readSerializable();
        is_right = in.readInt();
        score = in.readFloat();
        // tuid is an int in this class, read with readInt to match writeInt.
        tuid = in.readInt();
        id = in.readLong();
        is_new_answer = in.readByte() != 0;
    }

    public static final Creator<TopicAnswer> CREATOR = new Creator<TopicAnswer>() {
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
