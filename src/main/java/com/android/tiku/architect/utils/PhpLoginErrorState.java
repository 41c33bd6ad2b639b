/*
 * Holds the result codes of a second login API, each paired with a Chinese message for the user.
 * Some codes mean something different from LoginErrorState: 401 here is a denial while there it is
 * a failed request, and 406 here is a restricted device while there it is a denied request. A code
 * must therefore be read with the enum that belongs to the API that returned it.
 */
package com.android.tiku.architect.utils;

/**
 * 如果您的 Api 请求返回的错误码不在此列表中，请联系开发者进行添加。
 */
public enum PhpLoginErrorState {
  InterfaceInternalUnnormal(0, "请求出错"), Successful(1, "登录成功"), PasswordWrong(102,
      "用户名或密码错误"), UserEmailIllegal(203, "用户名已存在"), UnknownUser(204, "未知用户"), passportExpire(
      205, "passport过期"), passportIllegal(206, "passport无效"), RequestIllegal(207, "请求无效"),
  PhoneExists(208, "手机号已存在"), DeviceIdIsNeed(209, "DeviceId是必需的"), MsgLimited(210,
      "此手机号发送短信数已达当天发送上限"), PhoneIllegal(211, "手机号码无效"), PhoneBind(213, "手机号已被绑定过"), PhoneUnmatched(
      214, "手机号与用户名不匹配"),
  CodeExpired(230, "验证码无效或已过期"),

  RequestDenied(401, "请求被拒绝"),
  AccountDeviceOverNum(405, "您的账号登录设备数量已达到授权上限，若有疑问请联系客服"),
  DeviceDisabled(406, "您的设备受限，若有疑问请联系客服");

  private String description;
  private int code;

  PhpLoginErrorState(int code, String description) {
    this.description = description;
    this.code = code;
  }

  public String getDescription() {
    return description;
  }

  public int getCode() {
    return code;
  }
}
