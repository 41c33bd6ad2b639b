/*
 * Parcelable value holding a media item's name, url, completion flag, type string, size and id.
 * writeToParcel and the Parcel constructor share one field order, and CREATOR ties them together.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 富文本包括图片 音频 视频
 */
public class RichText implements Parcelable {
	public static  final String TYPE_M3U8 = "m3u8";
	public static  final String TYPE_MP4 = "mp4";
	public String name;//视频名称
	public String url;//对应的地址
	public boolean compeleted;//是否加载完成
	public String type;
	public long size;//文件大小
	public String id;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.url);
		// The completion flag travels as one byte, and any non-zero byte reads back as true.
		dest.writeByte(this.compeleted ? (byte) 1 : (byte) 0);
		dest.writeString(this.type);
		dest.writeLong(this.size);
		dest.writeString(this.id);
	}

	public RichText() {
	}

	protected RichText(Parcel in) {
		this.name = in.readString();
		this.url = in.readString();
		this.compeleted = in.readByte() != 0;
		this.type = in.readString();
		this.size = in.readLong();
		this.id = in.readString();
	}

	public static final Parcelable.Creator<RichText> CREATOR = new Parcelable.Creator<RichText>() {
		@Override
		public RichText createFromParcel(Parcel source) {
			return new RichText(source);
		}

		@Override
		public RichText[] newArray(int size) {
			return new RichText[size];
		}
	};
}
