/*
 * Parcelable model of an exercise set: creator, name, question count, type and source ids, subject
 * id, audit fields and a list of virtual homework details. Each class writes its fields to a
 * Parcel in one fixed sequence. Each reads them back in that sequence through a protected
 * constructor, which its CREATOR calls. The detail list is written element by element and rebuilt
 * into a fresh ArrayList, so the outer class relies on VirtualHomeworkDetail being parcelable
 * itself.
 */
package com.android.tiku.pharmacist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExerciseInfo implements Parcelable {
    /**
     * 创建人主键
     */
    public long uid;
    /**
     * 名称
     */
    public String name;
    /**
     * 习题总数
     */
    public int num;
    /**
     * 题型ID
     */
    public long homework_type_id;
    /**
     * 题型类型
     */
    public int homework_type;
    /**
     * 来源ID
     */
    public long source_id;
    /**
     * 来源所属
     */
    public int source_type;
    /**
     * 科目ID
     */
    public long book_id;
    /**
     * 虚拟课业详情
     */
    public List<VirtualHomeworkDetail> virtual_homework_details = new ArrayList<>();
    /**
     * 创建者
     */
    public long create_by;
    /**
     * 创建日期
     */
    public long create_date;
    /**
     * 更新者
     */
    public long update_by;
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

    /**
     * One element link of the exercise, parcelled as ten values: eight numbers, the delete-flag
     * string and a boolean.
     */
    public static class VirtualHomeworkDetail implements Parcelable {
        /**
         * 课业ID
         */
        public long homework_id;
        /**
         * 要素id
         */
        public long element_id;
        /**
         * 要素类型
         */
        public int element_type;
        /**
         * 创建日期
         */
        public long create_date;
        /**
         * 更新日期
         */
        public long update_date;
        /**
         * 创建者
         */
        public long create_by;
        /**
         * 更新者
         */
        public long update_by;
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


        /**
         * Leaves every number at zero, del_flag null and is_new_record false.
         */
        public VirtualHomeworkDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order must match the Parcel constructor below; a new field must be added at the
         * same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.homework_id);
            dest.writeLong(this.element_id);
            dest.writeInt(this.element_type);
            dest.writeLong(this.create_date);
            dest.writeLong(this.update_date);
            dest.writeLong(this.create_by);
            dest.writeLong(this.update_by);
            dest.writeString(this.del_flag);
            dest.writeLong(this.id);
            // The flag goes as byte 1 or 0, and reading treats any nonzero byte as true.
            dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
        }

        protected VirtualHomeworkDetail(Parcel in) {
            this.homework_id = in.readLong();
            this.element_id = in.readLong();
            this.element_type = in.readInt();
            this.create_date = in.readLong();
            this.update_date = in.readLong();
            this.create_by = in.readLong();
            this.update_by = in.readLong();
            this.del_flag = in.readString();
            this.id = in.readLong();
            this.is_new_record = in.readByte() != 0;
        }

        /**
         * Static creator Android uses to rebuild details from a Parcel, including as list elements
         * of ExerciseInfo.
         */
        public static final Creator<VirtualHomeworkDetail> CREATOR = new Creator<VirtualHomeworkDetail>() {
            @Override
            public VirtualHomeworkDetail createFromParcel(Parcel source) {
                return new VirtualHomeworkDetail(source);
            }

            @Override
            public VirtualHomeworkDetail[] newArray(int size) {
                return new VirtualHomeworkDetail[size];
            }
        };
    }

    /**
     * The field initializer already gives virtual_homework_details an empty list, so a new
     * instance never has it null.
     */
    public ExerciseInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sixteen values in declaration order; the constructor below reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeLong(this.homework_type_id);
        dest.writeInt(this.homework_type);
        dest.writeLong(this.source_id);
        dest.writeInt(this.source_type);
        dest.writeLong(this.book_id);
        // writeList writes each element in its Parcelable form together with its class name, so
        // each element comes back as a VirtualHomeworkDetail.
        dest.writeList(this.virtual_homework_details);
        dest.writeLong(this.create_by);
        dest.writeLong(this.create_date);
        dest.writeLong(this.update_by);
        dest.writeLong(this.update_date);
        dest.writeString(this.del_flag);
        dest.writeLong(this.id);
        dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
    }


    protected ExerciseInfo(Parcel in) {
        this.uid = in.readLong();
        this.name = in.readString();
        this.num = in.readInt();
        this.homework_type_id = in.readLong();
        this.homework_type = in.readInt();
        this.source_id = in.readLong();
        this.source_type = in.readInt();
        this.book_id = in.readLong();
        // A new list is made before reading, so after unparcelling the field is always a non-null
        // list.
        this.virtual_homework_details = new ArrayList<>();
        // ExerciseInfo's class loader also loads the nested VirtualHomeworkDetail that the stored
        // class names refer to.
        in.readList(this.virtual_homework_details, ExerciseInfo.class.getClassLoader());
        this.create_by = in.readLong();
        this.create_date = in.readLong();
        this.update_by = in.readLong();
        this.update_date = in.readLong();
        this.del_flag = in.readString();
        this.id = in.readLong();
        // Mirrors the byte written last in writeToParcel.
        this.is_new_record = in.readByte() != 0;
    }

    /**
     * Static creator that Android uses to rebuild ExerciseInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ExerciseInfo> CREATOR = new Parcelable.Creator<ExerciseInfo>() {
        @Override
        public ExerciseInfo createFromParcel(Parcel source) {
            return new ExerciseInfo(source);
        }

        @Override
        public ExerciseInfo[] newArray(int size) {
            return new ExerciseInfo[size];
        }
    };
}
