package com.zaltenex.service.yysdk;

/**
 * Callbacks from YYService, delivered on the main looper.
 */
public interface YYListener {
    /**
     * 登录结果
     *
     * @param success   成功与否
     * @param resultVal 登陆结果码
     * @param message   登错信息
     */
    void onLoginResult(boolean success, int resultVal, int udbRes, String message);

    /**
     * 加入频道结果
     *
     * @param success 成功与否
     * @param errCode 错误码
     * @param message 错误信息
     */
    void onChannelJoinResult(boolean success, int errCode, String message);

    /**
     * 子频道变换
     *
     * @param sid 子频道
     */
    void onSubChannelChanged(long sid);

    /**
     * 踢掉通知
     *
     * @param type       踢掉类型 2：同一用户多终端登录 3：被管理员请出课堂 4：被顶号
     * @param msg        踢掉的理由
     * @param needChoice 是否要让用户选择，true 要让用户选择，false 不需要
     */
    void onKickNotice(int type, String msg, boolean needChoice);

    /**
     * 服务数据
     */
    void onServiceData(int svcType, byte[] data);
}
