package com.android.tiku.architect.common.message;

/**
 * 支付消息
 */
public class PayMessage extends BaseMessage{
    /**
     * Result of a payment; exactly one of the two types is posted.
     */
    public Type type;
    public PayMessage(Type type){
        this.type = type;
    }
    public enum Type{
        PAY_SUCCESS,
        PAY_FAIL
    }
}
