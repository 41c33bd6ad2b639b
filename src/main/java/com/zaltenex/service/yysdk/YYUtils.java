/*
 * Maps integer result codes from login and channel entry to Chinese display messages.
 * getLoginMessage reads subCode only when code is 1100006 or 1100008, and otherwise switches on
 * code alone, while getChannelMessage switches on a single code. Neither method keeps state, and
 * each returns a non-null string for every input, so callers can show the result directly.
 */
package com.zaltenex.service.yysdk;

public class YYUtils {
    /**
     * subCode is ignored unless code selects one of the two sub-tables; for example, code 200 with
     * any subCode gives the code-200 message.
     */
    public static String getLoginMessage(int code, int subCode){
        // Sub-table for code 1100006; subCodes with no case here, such as 19, 20 or 22, leave the
        // switch and reach the final return.
        if (code == 1100006) {
            switch(subCode) {
                case 0:
                    return "登录成功";
                case 1:
                    return "需要图片验证码验证";
                case 2:
                    return "需要进一步强验证";
                case 3:
                    return "账号或密码错误";
                case 4:
                    return "票据验证失败";
                case 5:
                    return "账号被锁定";
                case 6:
                    return "账号临时冻结";
                case 7:
                    return "非法操作拒绝处理";
                case 8:
                    return "手机令牌错误";
                case 9:
                    return "硬件令牌错误";
                case 10:
                    return "图片验证码错误";
                case 11:
                    return "密保问题验证错误";
                case 12:
                    return "短信验证错误";
                case 13:
                    return "未开通yy号登录权限";
                case 14:
                    return "无登录权限";
                case 15:
                    return "用户accountInfo错误";
                case 16:
                    return "otp验证失败";
                case 17:
                    return "短信验证码验证次数限制";
                case 18:
                    return "运营封禁";
                case 21:
                    return "无web登录权限";
                case 97:
                    return "用户名不存在";
                case 99:
                    return "需重试";
                case 100:
                    return "参数错误";
            }
        } else if (code == 1100008) {
            // Only subCodes 0, 3, 4 and 5 are listed; others, such as 1 or 2, leave the switch and
            // reach the final return.
            switch(subCode) {
                case 0:
                    return "登录成功";
                case 3:
                    return "客户端ip请求数量超限";
                case 4:
                    return "客户端ip登录数量超限";
                case 5:
                    return "客户端ip被禁止";
            }
        } else {
            // All other codes, negative ones included, are matched directly, and subCode plays no
            // part in this branch.
            switch(code) {
                case 0:
                    return "网络故障";
                case 1:
                    return "用户被踢";
                case 2:
                    return "登录超时";
                case 3:
                    return "验证码验证失败";
                case 200:
                    return "登录成功";
                case 1000403:
                    return "用户密码验证错误";
                case 1000508:
                    return "用户名不存在";
                case 1100001:
                    return "用户被禁止登录";
                case 1100004:
                    return "服务器出错";
                case 1100005:
                    return "服务器数据错误";
                case 1100007:
                    return "获取短信验证码失败";
            }
        }
        // Reached by any code and subCode pair that no case matched, for example code 1100008 with
        // subCode 1, and gives the same text as code 200.
        return "登录成功";
    }

    public static String getChannelMessage(int code){
        // Each case returns at once, so nothing falls through; a code outside 0 to 22, 26 and 200,
        // such as 23 or -1, reaches default.
        switch(code) {
            case 0:
                return "用户被踢出频道";
            case 1:
                return "用户被禁止进入频道";
            case 2:
                return "IP被禁止进入频道";
            case 3:
                return "设备被禁止进入频道";
            case 4:
                return "LOGIN_SUCCESS";
            case 5:
                return "禁止非欢聚公司用户进入公司频道";
            case 6:
                return "频道需要密码";
            case 7:
                return "多端同时在频道互踢";
            case 8:
                return "USER_MUTIJOIN_ERR_MODE";
            case 9:
                return "USER_MUTIJOIN_TIMEOUT";
            case 10:
                return "频道人数达到上限";
            case 11:
                return "进频道拥塞";
            case 12:
                return "频道不存在";
            case 13:
                return "目标频道被冻结";
            case 14:
                return "目标频道被锁";
            case 15:
                return "目标频道短号被回收";
            case 16:
                return "目标频道被锁了";
            case 17:
                return "子频道人数满";
            case 18:
                return "子频道权限不满足";
            case 19:
                return "目标频道不允许游客进入";
            case 20:
                return "目标频道权限要求VIP用户";
            case 21:
                return "目标频道收费";
            case 22:
                return "目标频道要求特定的app才能进入";
            case 26:
                return "只容许OW进入";
			case 200:
				return "进频道成功";
            default:
                // Unlisted channel codes get the same text that getLoginMessage uses for its
                // success cases, not the code-200 text above.
                return "登录成功";
        }
    }
}
