package com.android.tiku.architect.common.message;

public class ReportPaperMessage extends BaseMessage{
    /**
     * Receivers switch on this value to tell going back from a failure.
     */
    public Type type;
    public ReportPaperMessage(Type type){
        this.type=type;
    }
    public enum Type{
        ON_BACK,
        ON_FAIL
    }
}
