package com.android.tiku.architect.common.message;

/**
 * 支付消息
 */
public class PayMessage extends BaseMessage{
    /**
     * Result of a payment (Alipay or WeChat), or that the permissions were reloaded after one.
     */
    public Type type;
    public PayMessage(Type type){
        this.type = type;
    }
    public enum Type{
        PAY_SUCCESS,
        PAY_FAIL,
        WX_PAY_SUCCESS,
        WX_PAY_FAIL,
        PAY_SUCCESS_PERMISSION_UPDATE_DONE
    }
}
