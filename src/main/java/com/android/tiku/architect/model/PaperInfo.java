/*
 * Describes one paper as the server sends it, with snake_case public fields and a nested
 * ProductInfo that carries its online time and text. isUnOpen compares that online time with the
 * device clock. toString dumps every field for logs. writeToParcel and the protected Parcel
 * constructor move the object between Android components through CREATOR, and the nested class
 * follows the same Parcel pattern.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperInfo implements Parcelable {

	public int is_lock;
	public String title;
	public int type;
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
	public int create_by;
	public long create_date;
	public int update_by;
	public long update_date;
	public String del_flag;
	public String id;
	public boolean is_new_record;
	/**
	 * May be null; isUnOpen and both Parcel methods accept a null value here.
	 */
	public ProductInfo product_info;




    /*
	尚未到上线时间时返回true。
	*/
	public boolean isUnOpen(){
		// on_line_time is compared with System.currentTimeMillis, so it is read as epoch
		// milliseconds; e.g. on_line_time 2000 against a clock of 1000 gives true, and a null
		// product_info gives false.
		return product_info!=null?(product_info.on_line_time > System.currentTimeMillis()):false;
	}

	@Override
	public String toString() {
		return "PaperInfo{" +
				"is_lock=" + is_lock +
				", title='" + title + '\'' +
				", type=" + type +
				", category_id=" + category_id +
				", paper_year=" + paper_year +
				", level=" + level +
				", sch_id=" + sch_id +
				", state=" + state +
				", answer_time=" + answer_time +
				", remark='" + remark + '\'' +
				", total=" + total +
				", paper_score=" + paper_score +
				", paper_pass_score=" + paper_pass_score +
				", create_by=" + create_by +
				", create_date=" + create_date +
				", update_by=" + update_by +
				", update_date=" + update_date +
				", del_flag='" + del_flag + '\'' +
				", id='" + id + '\'' +
				", is_new_record=" + is_new_record +
				", product_info=" + product_info +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire layout, and the Parcel constructor reads in the same sequence, so
		// a new field must go at the same position in both.
		dest.writeInt(this.is_lock);
		dest.writeString(this.title);
		dest.writeInt(this.type);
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
		dest.writeInt(this.create_by);
		dest.writeLong(this.create_date);
		dest.writeInt(this.update_by);
		dest.writeLong(this.update_date);
		dest.writeString(this.del_flag);
		dest.writeString(this.id);
		// The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
		// byte as true.
		dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
		// writeParcelable stores the class name with the data, and a null product_info is written
		// as a null marker that readParcelable turns back into null.
		dest.writeParcelable(this.product_info, flags);
	}

	public PaperInfo() {
	}

	protected PaperInfo(Parcel in) {
		this.is_lock = in.readInt();
		this.title = in.readString();
		this.type = in.readInt();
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
		this.create_by = in.readInt();
		this.create_date = in.readLong();
		this.update_by = in.readInt();
		this.update_date = in.readLong();
		this.del_flag = in.readString();
		this.id = in.readString();
		this.is_new_record = in.readByte() != 0;
		this.product_info = in.readParcelable(ProductInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<PaperInfo> CREATOR = new Parcelable.Creator<PaperInfo>() {
		@Override
		public PaperInfo createFromParcel(Parcel source) {
			return new PaperInfo(source);
		}

		@Override
		public PaperInfo[] newArray(int size) {
			return new PaperInfo[size];
		}
	};

	/**
	 * Launch data for a paper: on_line_time in the epoch milliseconds isUnOpen expects, and
	 * on_line_desc as text; both are parceled in that order.
	 */
	public static class ProductInfo implements Parcelable {
		public long on_line_time;
		public String on_line_desc;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(this.on_line_time);
			dest.writeString(this.on_line_desc);
		}

		public ProductInfo() {
		}

		protected ProductInfo(Parcel in) {
			this.on_line_time = in.readLong();
			this.on_line_desc = in.readString();
		}

		public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
			@Override
			public ProductInfo createFromParcel(Parcel source) {
				return new ProductInfo(source);
			}

			@Override
			public ProductInfo[] newArray(int size) {
				return new ProductInfo[size];
			}
		};
	}
}
