package com.android.tiku.architect.common.message;

public class ReportPaperMessage extends BaseMessage{
    /**
     * Receivers switch on this value to tell going back from a failure.
     */
    public Type type;
    public ReportPaperMessage(Type type){
        this.type=type;
    }
    public Object getParam(String key) {
        return getValue(key);
    }

    public enum Type{
        ON_BACK,
        ON_FAIL,
        /** The user's answers could not be handed to the next screen. */
        ON_TRANSMIT_PARCELABLE_FAIL
    }
}
