/*
 * Parcelable summary of one answering session: owner, target object id and type, score, time used,
 * answer count, start and end timestamps, state and audit fields. Fourteen values are written and
 * read back in one matching order.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeworkAnswerInfo implements Parcelable {
    /**
     * 创建人主键
     */
    public long uid;
    /**
     * 对象id
     */
    public long obj_id;
    /**
     * 对象类型
     */
    public int obj_type;
    /**
     * 得分
     */
    public float score;
    /**
     * 用时
     */
    public int usetime;
    /**
     * 答题数
     */
    public int answer_num;
    /**
     * 开始答题起始时间戳
     */
    public long start_time;
    /**
     * 结束答题时间戳
     */
    public long end_time;
    /**
     * 当前状态
     */
    public int state;
    /**
     * 创建日期
     */
    public long create_date;
    /**
     * 更新日期
     */
    public long update_date;
    /**
     * 删除标记
     */
    public String del_flag;
    /**
     * id
     */
    public long id;
    /**
     * 是否是新记录
     */
    public boolean is_new_record;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeLong(this.obj_id);
        dest.writeInt(this.obj_type);
        // Score travels as a float, so fractional scores survive the round trip.
        dest.writeFloat(this.score);
        dest.writeInt(this.usetime);
        dest.writeInt(this.answer_num);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeInt(this.state);
        dest.writeLong(this.create_date);
        dest.writeLong(this.update_date);
        dest.writeString(this.del_flag);
        dest.writeLong(this.id);
        // The boolean goes as byte 1 or 0; the constructor maps any nonzero byte back to true.
        dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every number at zero, del_flag null and is_new_record false.
     */
    public HomeworkAnswerInfo() {
    }

    /**
     * Reads in exactly the write order; adding a field to only one of the two methods would shift
     * all later values.
     */
    protected HomeworkAnswerInfo(Parcel in) {
        this.uid = in.readLong();
        this.obj_id = in.readLong();
        this.obj_type = in.readInt();
        this.score = in.readFloat();
        this.usetime = in.readInt();
        this.answer_num = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.state = in.readInt();
        this.create_date = in.readLong();
        this.update_date = in.readLong();
        this.del_flag = in.readString();
        this.id = in.readLong();
        this.is_new_record = in.readByte() != 0;
    }

    /**
     * Static creator through which Android rebuilds instances and arrays from a Parcel.
     */
    public static final Creator<HomeworkAnswerInfo> CREATOR = new Creator<HomeworkAnswerInfo>() {
        @Override
        public HomeworkAnswerInfo createFromParcel(Parcel source) {
            return new HomeworkAnswerInfo(source);
        }

        @Override
        public HomeworkAnswerInfo[] newArray(int size) {
            return new HomeworkAnswerInfo[size];
        }
    };
}
