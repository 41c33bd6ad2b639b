/*
 * Holds one received chat message: the raw nicknames, text, uid, role and medal info that
 * ChatService fills from the session event. It also holds the nick and text spans that
 * decorateUserInfo builds for display. The spans default to empty strings, so a message whose
 * decoration stopped early still returns non-null spans.
 */
package com.zaltenex.service.chat;

public class UserChatInfo {
    private String yyNick;
    /**
     * The nick carried in the message's ext info; when present it is shown instead of yyNick.
     */
    private String eduNick;
    private String text;
    private long uid;// yy uid
    /**
     * The role string from ext key 2, null when the message had none; "25" is the only role that
     * gets no icon tag.
     */
    private String role;
    /**
     * Set from ext entry 1002 when present; here only toString reads it.
     */
    private ChatEXTUserMedalInfo medalInfo;

    private CharSequence nickSpan = "";
    private CharSequence textSpan = "";

    public String getYyNick() {
        return yyNick;
    }

    public void setYyNick(String yyNick) {
        this.yyNick = yyNick;
    }

    public String getEduNick() {
        return eduNick;
    }

    public void setEduNick(String eduNick) {
        this.eduNick = eduNick;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setMedalInfo(ChatEXTUserMedalInfo info) {
        this.medalInfo = info;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserChatInfo{");
        sb.append("yyNick='").append(yyNick).append('\'');
        sb.append(", eduNick='").append(eduNick).append('\'');
        sb.append(", text='").append(text).append('\'');
        sb.append(", uid=").append(uid);
        sb.append(", role='").append(role).append('\'');
        sb.append(", chatEXTUserMedalInfo=").append(medalInfo);
        sb.append('}');
        return sb.toString();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public CharSequence getNickSpan() {
        return nickSpan;
    }

    public void setNickSpan(CharSequence nickSpan) {
        this.nickSpan = nickSpan;
    }

    public CharSequence getTextSpan() {
        return textSpan;
    }

    public void setTextSpan(CharSequence textSpan) {
        this.textSpan = textSpan;
    }
}
