/*
 * Account data for a user that implements Serializable, so it can go through Java serialization as
 * a whole. The constructor fills only identity and profile fields, and balances, score, email,
 * password and lastLoginTime keep their defaults until set. toString prints every field, with
 * PassWord shown as *** when set and as null otherwise.
 */
package com.android.tiku.architect.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户类
 */
public class User implements Serializable{

	public Integer Id;

	public String Name;

	public String Passport;

	public String PassWord;

	public Integer UserType;

	public Integer Balance;

	public Integer ExamBalance;

	public boolean IsOld;

	public String AddTime;

	public String TelPhone;

	public Integer Score;

	public Integer WebId;

	/**
	 * Gson reads and writes this field under the JSON key faceUrl, not under the field name Face.
	 */
	@SerializedName("faceUrl")
	public String Face;

	public boolean IsMobileVerified;

	public String Email;
	/**
	 * 记录上次登录时间
	 */
	public Long lastLoginTime;

	//手机号
	public String mob;

	public User(Integer id, String name, String passport, Integer userType, String face, String addTime, boolean isOld, Integer webId, boolean isMobileVerified, String mob) {
		Id = id;
		Name = name;
		Passport = passport;
		UserType = userType;
		Face = face;
		AddTime = addTime;
		IsOld = isOld;
		WebId = webId;
		IsMobileVerified = isMobileVerified;
		this.mob = mob;
	}

	@Override
	public String toString() {
		return "User{" +
				"Id=" + Id +
				", Name='" + Name + '\'' +
				", Passport='" + Passport + '\'' +
				", PassWord='" + (PassWord == null ? null : "***") + '\'' +
				", UserType=" + UserType +
				", Balance=" + Balance +
				", ExamBalance=" + ExamBalance +
				", Face='" + Face + '\'' +
				", IsOld=" + IsOld +
				", AddTime='" + AddTime + '\'' +
				", TelPhone='" + TelPhone + '\'' +
				", Score=" + Score +
				", WebId=" + WebId +
				", IsMobileVerified=" + IsMobileVerified +
				", Email='" + Email + '\'' +
				", lastLoginTime=" + lastLoginTime +
				", mob='" + mob + '\'' +
				'}';
	}
}
