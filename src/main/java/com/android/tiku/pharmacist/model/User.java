/*
 * Plain user profile holder. The boxed Integer and Long fields can stay null when a value is
 * absent, unlike the two boolean flags, which default to false.
 */
package com.android.tiku.pharmacist.model;

public class User {

    public Integer Id;
    public String Name;
    public String PassWord;
    public Integer Score;
    public String Email;
    //用户头像
    public String Face;
    public Integer Balance;
    public Integer UserType;
    public Integer ExamBalance;
    public String TelPhone;
    public String AddTime;
    public String Passport;
    public boolean IsOld;
    //是否手机校验
    public boolean IsMobileVerified;
    public Long lastLoginTime;
    //站点Id
    public Integer WebId;
}
