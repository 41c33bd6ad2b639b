/*
 * Holds one exercise's settings and audit fields, plus its list of VirtualHomeworkDetail entries,
 * and flattens both to an Android Parcel. writeToParcel and the Parcel constructor are a matched
 * pair: each field is written and read back in the same order. The nested list goes through
 * writeList, so each element is written by VirtualHomeworkDetail's own writeToParcel and rebuilt
 * through its CREATOR. CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习信息
 */

public class ExerciseInfo implements Parcelable {
	public long uid;
	public String name;                    // 练习名称
	public int num;                    // 题目数量
	public long homework_type_id;                    // 模式id
	public int homework_type;                    // 模式的type
	public long source_id;                    // 作业来源的id
	public int source_type;                    // 作业来源的type
	public long book_id;                    // 书本id
	/**
	 * Starts as an empty list, so a fresh instance can be iterated or added to without a null
	 * check.
	 */
	public List<VirtualHomeworkDetail> virtual_homework_details = new ArrayList<>(0);

	public long create_by;
	public long create_date;
	public long update_date;
	public long update_by;
	public String del_flag;
	public long id;
	public boolean is_new_record;

	public static class VirtualHomeworkDetail implements Parcelable {
		public long homework_id;                    // 练习id
		public long element_id;
		public int element_type;                    // 元素类型
		public long create_date;
		public long update_date;
		public long create_by;
		public long update_by;
		public String del_flag;
		public long id;
		public boolean is_new_record;

		@Override
		public int describeContents() {
			return 0;
		}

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
			// Booleans travel as one byte, 1 for true and 0 for false; the reader treats any
			// non-zero byte as true.
			dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
		}

		public VirtualHomeworkDetail() {
		}

		/**
		 * Called through CREATOR; reads the fields in the exact order writeToParcel wrote them.
		 */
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

	public ExerciseInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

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
		// writeList tags each element's type, so every VirtualHomeworkDetail is written by its own
		// writeToParcel.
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
		// readList appends into the list it is given, so a fresh list is created first; the class
		// loader passed is used to find the element class's CREATOR.
		this.virtual_homework_details = new ArrayList<>();
		in.readList(this.virtual_homework_details, ExerciseInfo.class.getClassLoader());
		this.create_by = in.readLong();
		this.create_date = in.readLong();
		this.update_by = in.readLong();
		this.update_date = in.readLong();
		this.del_flag = in.readString();
		this.id = in.readLong();
		this.is_new_record = in.readByte() != 0;
	}

	/**
	 * Android calls createFromParcel to rebuild one object and newArray to allocate arrays of
	 * them.
	 */
	public static final Creator<ExerciseInfo> CREATOR = new Creator<ExerciseInfo>() {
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
