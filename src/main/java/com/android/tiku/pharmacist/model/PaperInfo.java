/*
 * Describes one exam paper's metadata and makes it Parcelable. Primitive fields go through the
 * typed Parcel calls. The four boxed Integer fields use writeValue and readValue, which tag each
 * value with its type, so a null is kept instead of failing on unboxing. The Parcel constructor
 * must read in the same order that writeToParcel writes.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperInfo implements Parcelable {

    /**
     * is_lock : 0
     * title : 牙体病学模拟试卷-37
     * type : 0
     * category_id : 88
     * paper_year : 0
     * level : 0
     * sch_id : 1
     * state : 1000
     * answer_time : 0
     * remark : remark
     * total : 0
     * paper_score : 100
     * paper_pass_score : 0
     * create_by : 0
     * create_date : 1342731478000
     * update_by : 0
     * update_date : 1342731478000
     * del_flag : 0
     * id : 1214
     * is_new_record : false
     */

    public Integer is_lock;
    public String title;
    public Integer type;
    public int category_id;
    public int paper_year;
    public int level;
    public int sch_id;
    public int state;
    public long answer_time;
    public String remark;
    public int total;
    public int paper_score;
    public int paper_pass_score;
    public Integer create_by;
    public long create_date;
    public Integer update_by;
    public long update_date;
    public String del_flag;
    /**
     * The id is a String here, unlike the long ids of the answer records, and it is parceled with
     * writeString.
     */
    public String id;
    public boolean is_new_record;

    /**
     * Returning 0 means no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag and then the integer; a null is_lock is written as a null
        // tag and reads back as null.
        dest.writeValue(this.is_lock);
        dest.writeString(this.title);
        dest.writeValue(this.type);
        dest.writeInt(this.category_id);
        dest.writeInt(this.paper_year);
        dest.writeInt(this.level);
        dest.writeInt(this.sch_id);
        dest.writeInt(this.state);
        dest.writeLong(this.answer_time);
        dest.writeString(this.remark);
        dest.writeInt(this.total);
        dest.writeInt(this.paper_score);
        dest.writeInt(this.paper_pass_score);
        dest.writeValue(this.create_by);
        dest.writeLong(this.create_date);
        dest.writeValue(this.update_by);
        dest.writeLong(this.update_date);
        dest.writeString(this.del_flag);
        dest.writeString(this.id);
        dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
    }

    public PaperInfo() {
    }

    /**
     * Reads in writeToParcel order; the readValue results are cast back to Integer, which holds
     * because only an Integer or null was written at those positions.
     */
    protected PaperInfo(Parcel in) {
        this.is_lock = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.category_id = in.readInt();
        this.paper_year = in.readInt();
        this.level = in.readInt();
        this.sch_id = in.readInt();
        this.state = in.readInt();
        this.answer_time = in.readLong();
        this.remark = in.readString();
        this.total = in.readInt();
        this.paper_score = in.readInt();
        this.paper_pass_score = in.readInt();
        this.create_by = (Integer) in.readValue(Integer.class.getClassLoader());
        this.create_date = in.readLong();
        this.update_by = (Integer) in.readValue(Integer.class.getClassLoader());
        this.update_date = in.readLong();
        this.del_flag = in.readString();
        this.id = in.readString();
        this.is_new_record = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild PaperInfo objects, and arrays of them, from a Parcel.
     */
    public static final Creator<PaperInfo> CREATOR = new Creator<PaperInfo>() {
        @Override
        public PaperInfo createFromParcel(Parcel source) {
            return new PaperInfo(source);
        }

        @Override
        public PaperInfo[] newArray(int size) {
            return new PaperInfo[size];
        }
    };
}
