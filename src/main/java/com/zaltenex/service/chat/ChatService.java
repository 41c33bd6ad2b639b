/*
 * Keeps chat state for one live-class sub-channel: it checks and sends outgoing text, and turns
 * incoming session events into UserChatInfo entries and listener callbacks. Call init first, which
 * registers a main-looper handler. Then call setProtocolSender before setChannel, because
 * setChannel sends its control request only if a sender exists. The handler matches each event
 * against topSidInt, subSidInt and userUid, which setChannel sets, and updates the mute and limit
 * fields that sendText reads. The mute and limit setters notify listeners only when the value they
 * expose changes, and release detaches the handler and clears listeners and history.
 */
package com.zaltenex.service.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.SparseArray;

import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.StateReporter;
import com.zaltenex.liveclass.util.SmileysUtils;
import com.zaltenex.liveclass.util.StringUtils;
import com.zaltenex.service.course.CourseService;
import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessRequest;
import com.bratevik.outlet.SvcRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatService {

    private Context context;
    private CourseService  courseService;
    /**
     * A copy-on-write set, so a listener may add or remove listeners during a callback without
     * breaking the loops below. Adding the same listener twice registers it only once.
     */
    CopyOnWriteArraySet<ChatListener> listeners = new CopyOnWriteArraySet<>();
    private ProtocolSender protocolSender = null;

    /**
     * 发言控制
     */
    private boolean allowChannelText = true;// 频道禁言
    /**
     * Both flags start true, so sending is allowed until an event sets them false.
     */
    private boolean allowUserText = true;// 用户禁言

    /**
     *  时间 与 长度 限定
     */
    private boolean timeLimited = false;
    /**
     * Used only when timeLimited is true and the value is positive; see getEffectiveTimeLimit.
     */
    private int timeLimitSeconds = 0;
    private boolean lenLimited = false;
    private int lenLimit = 0;

    /**
     *  频道与用户信息
     */
    long topSid;// 大频道
    /**
     * Kept as longs for setChannel and onSubChInfo; topSidInt and subSidInt below are the int
     * casts that the event handlers compare against.
     */
    long subSid;// 直播子id
    private String nickName;

    private YYHandlerMgr handlerMgr;
    private YYHandler handler;

    int topSidInt;
    int subSidInt;
    long userUid;
    /**
     * Set only after a message passes every check in sendText; they drive the repeat and interval
     * checks for the next send.
     */
    private long lastSendTime;
    private String lastText = "";

    private GrowthService growthService;

    /**
     *  发送限定
     */
    public static final int CHAT_NO_ERROR = 0;
    public static final int CHAT_MUTE_ALL = 1;
    public static final int CHAT_ME_MUTED = 2;
    public static final int CHAT_TIME_LIMIT = 3;
    public static final int CHAT_LEN_LIMIT = 4;
    /**
     * Codes that a caller of sendText, or a listener's onErrorCode, receives; the send-result
     * handler maps the server's own reason codes onto these.
     */
    public static final int CHAT_UNKNOWN_ERROR = 101;
    public static final int CHAT_RECORD_LIMIT = 6;
    public static final int CHAT_REPEAT = 7;

    /**
     *  聊天记录
     */
    List<UserChatInfo> userChatHistory = new ArrayList<>();

    /**
     * Must run before setChannel or sendText: it stores the context that span decoration uses and
     * the course service that sendText queries, and it registers the event handler.
     */
    public void init(Context ctx, YYHandlerMgr mgr, CourseService service) {
        this.context = ctx;
        this.courseService = service;
        registerHandler(mgr);
    }

    /**
     * The handler is removed only while both references are still set, so a second call skips that
     * step; afterwards the context is null.
     */
    public void release() {
        if (handlerMgr != null && handler != null) {
            handlerMgr.remove(handler);
            handlerMgr = null;
            handler = null;
        }
        listeners.clear();
        userChatHistory.clear();
        context = null;
    }

    public void addListener(ChatListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChatListener listener) {
        listeners.remove(listener);
    }

    public void setProtocolSender(ProtocolSender sender) {
        protocolSender = sender;
    }

    /**
     * Casts the ids to int once here, because the event handlers compare against int fields.
     */
    public void setChannel(long uid, long topSid, long subSid, GrowthService gs) {
        this.userUid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.growthService = gs;
        topSidInt = (int)this.topSid;
        subSidInt = (int)this.subSid;

        // Sent only when a ProtocolSender was set beforehand; otherwise nothing is requested and
        // the mute flags keep their current values.
        SessRequest.SessUserChatCtrlReq req =new SessRequest.SessUserChatCtrlReq(
                (int) uid,
                (int) topSid, (int) subSid);
        if (protocolSender != null) {
            protocolSender.send(req);
        }
    }

    public void setNickName(String nick) {this.nickName = nick;}

    /**
     * Notifies listeners only when the flag actually flips, so repeated events with the same
     * status cause no callbacks.
     */
    private void setAllowChannelText(boolean value){
        if (allowChannelText != value) {
            allowChannelText = value;
            for (ChatListener listener : listeners) {
                listener.onAllowChannelTextChanged(value);
            }
        }
    }

    public boolean isAllowChannelText() { return allowChannelText; }

    private void setAllowUserText(boolean value) {
        if (allowUserText != value) {
            allowUserText = value;
            for (ChatListener listener : listeners) {
                listener.onAllowUserTextChanged(value);
            }
        }
    }

    public boolean isAllowUserText() {return allowUserText;}

    /**
     * Compares the effective limit before and after the change, so listeners hear only visible
     * changes. For example, with timeLimitSeconds at 0, toggling timeLimited changes nothing they
     * see and sends no callback.
     */
    final void setTimeLimited(boolean value) {
        if (timeLimited != value) {
            int oldValue = getEffectiveTimeLimit();
            timeLimited = value;
            int newValue = getEffectiveTimeLimit();
            if (oldValue != newValue) {
                for (ChatListener listener : listeners) {
                    listener.onTimeLimitChanged(newValue);
                }
            }
        }
    }

    /**
     * Same rule as setTimeLimited: with timeLimited false, changing the seconds from 5 to 10
     * leaves the effective limit at 0 and notifies nobody.
     */
    private void setTimeLimitSeconds(int value) {
        if (timeLimitSeconds != value) {
            int oldValue = getEffectiveTimeLimit();
            timeLimitSeconds = value;
            int newValue = getEffectiveTimeLimit();
            if (oldValue != newValue) {
                for (ChatListener listener : listeners) {
                    listener.onTimeLimitChanged(newValue);
                }
            }
        }
    }

    /**
     * Collapses both fields into one number, where 0 means no limit. Limited with 5 seconds gives
     * 5, limited with 0 seconds gives 0, and not limited gives 0 whatever the seconds.
     */
    public int getEffectiveTimeLimit() {
        return timeLimited && timeLimitSeconds > 0 ? timeLimitSeconds : 0;
    }

    /**
     * Mirrors setTimeLimited for the length limit, notifying only when getEffectiveLenLimit
     * changes.
     */
    final void setLenLimited(boolean value) {
        if (lenLimited != value) {
            int oldValue = getEffectiveLenLimit();
            lenLimited = value;
            int newValue = getEffectiveLenLimit();
            if (oldValue != newValue) {
                for (ChatListener listener : listeners) {
                    listener.onLenLimitChanged(newValue);
                }
            }
        }
    }

    private void setLenLimit(int value) {
        if (lenLimit != value) {
            int oldValue = getEffectiveLenLimit();
            lenLimit = value;
            int newValue = getEffectiveLenLimit();
            if (oldValue != newValue) {
                for (ChatListener listener : listeners) {
                    listener.onLenLimitChanged(newValue);
                }
            }
        }
    }

    /**
     * 0 means no limit; for example, lenLimited true with lenLimit 30 gives 30, and a non-positive
     * lenLimit gives 0.
     */
    public int getEffectiveLenLimit() {
        return lenLimited && lenLimit > 0 ? lenLimit : 0;
    }

    /**
     * 对发送的消息进行各种检查
     */
    public int sendText(String text){
        // Checks run in a fixed order and the first failure wins, so a muted user repeating a
        // message gets CHAT_MUTE_ALL or CHAT_ME_MUTED, not CHAT_REPEAT. The returned code covers
        // only these local checks; the send-result event later reaches listeners through
        // onErrorCode.
        int result = CHAT_NO_ERROR;

        if (TextUtils.isEmpty(text)) {
            result = CHAT_UNKNOWN_ERROR;
        } else if (!allowChannelText) {
            result = CHAT_MUTE_ALL;
        } else if (!allowUserText) {
            result = CHAT_ME_MUTED;
        }else if (courseService.isRecording() && StringUtils.isUrl(text)){
            result = CHAT_RECORD_LIMIT;
        }else if (lastText.equals(text)){
            result = CHAT_REPEAT;
        }else if (timeLimited && System.currentTimeMillis() - lastSendTime < timeLimitSeconds * 1000) {
            result = CHAT_TIME_LIMIT;
        }else if (lenLimited && lenLimit > 0 && text.length() > lenLimit) {
            result = CHAT_LEN_LIMIT;
        } else{
            StateReporter.reportSendChat();
            // Sends to the channel stored by setChannel, with the ids cast to int.
            SvcRequest.SvcTextChatReq req = new SvcRequest.SvcTextChatReq(AppId.VALUE,(int) topSid, (int) subSid, 0, text);
            // The nick travels in ext info. A nick record is marshalled into a key 1001 entry and
            // wrapped in a ChatExtInfo. That is Base64-encoded without line breaks and attached
            // under ext key 8, the same key and entry that handlerOnText reads back from incoming
            // messages.
            ChatExtUserNickInfo nickInfo = new ChatExtUserNickInfo();
            nickInfo.nickUtf8 = nickName;
            nickInfo.nick = "2000";
            KeyValueIntString txItem = new KeyValueIntString();
            txItem.key = 1001;
            txItem.value = new String(nickInfo.marshall());
            ArrayList<KeyValueIntString> infoList = new ArrayList<>();
            infoList.add(txItem);
            ChatExtInfo extInfo = new ChatExtInfo();
            extInfo.keyValues = infoList;
            req.setExtInfo(8, Base64.encode(extInfo.marshall(), Base64.NO_WRAP));
            req.setCtx("textChat" + text);
            if (protocolSender != null) {
                protocolSender.send(req);
            }
            // Updated even when no ProtocolSender is set, so the repeat and interval checks apply
            // to the next call whether or not anything was sent.
            lastSendTime = System.currentTimeMillis();
            lastText = text;
        }
        return result;
    }

    /**
     * Returns the live list rather than a copy, so callers see messages added later and the clear
     * done by release.
     */
    public List<UserChatInfo> getUserChatHistory() {
        return userChatHistory;
    }

    /**
     * Builds the two styled strings a chat row shows: the nick span, with a possible role icon tag
     * and a colour, and the text span with smileys. It returns early when the info, the chosen
     * nick or the text is empty, which leaves both spans at their empty defaults. Any exception
     * during styling is printed and swallowed.
     */
    private void decorateUserInfo(UserChatInfo info) {
        if (info == null) {
            return;
        }

        String text = info.getText();
        // The edu nick from the message's ext info wins; the plain nickname is the fallback.
        String nick = TextUtils.isEmpty(info.getEduNick()) ? info.getYyNick() : info.getEduNick();
        CLog.debug("LC:ChatService", "NickName: %s ", nick);
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(text)) {
            return;
        }

        try {
            StringBuilder sb = new StringBuilder();
            byte[] nickBytes = nick.getBytes("GBK");
            // Length is measured in GBK bytes, so a nick over 8 bytes keeps its first 6 bytes plus
            // "...". A 10-letter ASCII nick becomes its first 6 letters and "...", while a
            // 4-character Chinese nick (8 bytes in GBK) is kept whole.
            if (nickBytes.length > 8) {
                String nickStr = new String(nickBytes, 0, 6, "GBK");
                sb.append(nickStr);
                sb.append("...");
            } else {
                sb.append(nick);
            }
            String role = info.getRole();
            boolean honor = false;
            // At most one tag is added. The xueba tag goes to a uid the growth service marks.
            // Otherwise the zhujiao tag goes to any role other than "25", including a null role.
            // Only role "25" without the growth mark gets no tag and no highlight.
            if (growthService != null && growthService.isXueBa(info.getUid())) {
                sb.append("[ic_chat_xueba]");
                honor = true;
            } else if (!"25".equals(role)) {
                sb.append("[ic_chat_zhujiao]");
                honor = true;
            }
            sb.append(":");

            String nickText = sb.toString();
            // Smileys are expanded first, then the colour span covers the nick text length, and
            // addIconSpans finally swaps any [ic_chat_...] tag for its drawable.
            SpannableString ss = new SpannableString(SmileysUtils.getInstance().addSmileys(context, nickText));
            ForegroundColorSpan honorColor = new ForegroundColorSpan(Color.parseColor("#31b066"));
            if (honor) {
                ss.setSpan(honorColor, 0, nickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ForegroundColorSpan normalColor = new ForegroundColorSpan(context.getResources().getColor(R.color.lc_white_40));
                ss.setSpan(normalColor, 0, nickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            info.setNickSpan(ChatSpanUtils.addIconSpans(context, ss));

            SpannableString ss2 = SmileysUtils.getInstance().addSmileys(context, text);
            // Highlighted senders also get their message text coloured green; others keep the
            // text's default colour.
            if (honor) {
                ss2.setSpan(honorColor, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            info.setTextSpan(ss2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler runs on the main looper, so every event method below, and the fields they touch,
     * are used on the main thread. The manager is stored so release can remove the handler.
     */
    private void registerHandler(YYHandlerMgr mgr) {
        handler = new YYHandler(Looper.getMainLooper()) {
            /**
             * 收到用户聊天信息
             */
            @YYHandler.MessageHandler(message = 20003)
            public void handlerOnText(SessEvent.ETSessOnText evt) {
                // Only text for the current sub-channel is kept; an empty text is ignored.
                if (evt.sid == subSidInt && !TextUtils.isEmpty(evt.text)) {
                    // Messages wrapped in [Image]...[/Image] are dropped entirely: they are
                    // neither stored in history nor passed to listeners.
                    if (evt.text.startsWith("[Image]") && evt.text.endsWith("[/Image]")) {
                        // 图片消息不处理
                        return;
                    }

                    UserChatInfo info = new UserChatInfo();
                    info.setYyNick(evt.nickname);
                    info.setText(evt.text);
                    info.setUid(evt.uid);

                    SparseArray<byte[]> extInfo = evt.extInfo;
                    try {
                        // Slot 8 holds the Base64 block written by sendText. A null extInfo, or an
                        // error while decoding or unmarshalling, is logged and skipped, so the
                        // message is still shown with the plain nickname.
                        byte[] byteExtInfo = extInfo.get(8);
                        if (byteExtInfo != null) {
                            byte[] decodeBytes = Base64.decode(byteExtInfo, Base64.NO_WRAP);
                            ChatExtInfo chatExtInfo = new ChatExtInfo();
                            chatExtInfo.unmarshall(decodeBytes);
                            if (chatExtInfo.keyValues != null) {
                                for (KeyValueIntString keyValueIntString : chatExtInfo.keyValues) {
                                    // Entry 1001 carries the edu nick and entry 1002 the medal
                                    // info; other keys are ignored.
                                    if (keyValueIntString.key == 1001) {
                                        ChatExtUserNickInfo userNickInfo = new ChatExtUserNickInfo();
                                        userNickInfo.unmarshall(keyValueIntString.value.getBytes());
                                        info.setEduNick(userNickInfo.nickUtf8);
                                    } else if (keyValueIntString.key == 1002) {
                                        ChatEXTUserMedalInfo chatEXTUserMedalInfo = new ChatEXTUserMedalInfo();
                                        chatEXTUserMedalInfo.unmarshall(keyValueIntString.value.getBytes());
                                        info.setMedalInfo(chatEXTUserMedalInfo);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        CLog.error("LC:ChatService", e.getMessage());
                    }
                    String role = null;
                    if (extInfo != null) {
                        // Ext key 2 holds the role as raw bytes, decoded with the platform
                        // charset. Without it the role stays null, which decorateUserInfo treats
                        // like any role other than "25".
                        byte[] roleBytes = extInfo.get(2);
                        if (roleBytes != null) {
                            role = new String(roleBytes);
                        }
                    }

                    info.setRole(role);

                    // Decoration happens before the info is stored and published, so listeners
                    // receive finished spans.
                    decorateUserInfo(info);

                    userChatHistory.add(info);
                    for (ChatListener listener : listeners) {
                        listener.onUserChat(info);
                    }
                }
            }

            /**
             * 设置频道禁言
             */
            @YYHandler.MessageHandler(message = 20042)
            public void onSetChannelText(SessEvent.ETSessSetChannelText evt) {
                // Status 2 mutes the whole channel; any other status lifts the mute.
                if (evt.mTopSid == topSidInt && evt.mSubSid == subSidInt) {
                    boolean allowChannel = (evt.mStatus != 2);
                    setAllowChannelText(allowChannel);
                }
            }

            /**
             * 禁用/解禁 发言
             */
            @YYHandler.MessageHandler(message = 20041)
            public void onDisableVoiceText(SessEvent.ETSessDisableVoiceText evt) {
                CLog.debug("LC:ChatService",  "ChannelMessage onDisableVoiceText Type: " + evt.mType + " Disable: " + evt.mDisable
                        + " UID: " + evt.mUid);
                    if (evt.mTopSid == topSidInt
                            && evt.mSubSid == subSidInt
                            && userUid == evt.mUid) {
                        // Only type 1, text, is acted on; other types are logged above and
                        // otherwise ignored.
                        switch (evt.mType) {
                            case 1:
                                /* disable text */
                                setAllowUserText(!evt.mDisable);
                                break;
                        }
                    }
            }

            /**
             * 禁止用户在某频道发送所有类型聊天信息
             * 和setChannelText的区别：setChannelText针对频道，ChatCtrl针对个人
             */
            @YYHandler.MessageHandler(message = 20040)
            public void onUserChatCtrl(SessEvent.ETSessUserChatCtrl res){
                // Unlike onSetChannelText, this event targets the local user and sets both flags
                // at once; each flag notifies listeners only if it changes.
                if (res.mTopSid == topSidInt && res.mSubSid == subSidInt
                        && userUid == res.mUid) {
                    setAllowChannelText(!res.mDisableAllText);
                    setAllowUserText(!res.mDisableText);
                }
            }

            /**
             * 细化聊天限制，获取多项聊天禁言信息
             */
            @YYHandler.MessageHandler(message = 20015)
            public void onSubChInfo(SessEvent.ETGetSubChInfoKeyVal evt) {
                CLog.debug("LC:ChatService",  "ChannelMessage get onSubChInfo sid " + topSid
                        + " ch size " + evt.chInfos.length);
                // Each entry names its channel under key 257, and only an entry whose id parses to
                // subSid is applied. Keys 288 and 297 are flags where "1" means on and anything
                // else off, and keys 289 and 295 hold the seconds and the length. An empty value
                // leaves that setting as it is.
                for (SessEvent.ChInfoKeyVal chInfo : evt.chInfos) {
                    CLog.debug("LC:ChatService","get onSubChInfo sid " + topSid
                            + "chInfos size " + chInfo.strVal.size());
                    String sidStr =  new String(chInfo.getStrVal(257));
                    try {
                        // A non-numeric id or limit value throws into the catch below, which logs
                        // it and moves to the next entry. A bad limit number also skips the
                        // settings after it in that entry.
                        long channelSid = Long.parseLong(sidStr);
                        if (channelSid == subSid) {

                            // The flag is applied before its value; the setters still notify once
                            // per actual change of the effective limit.
                            String isTextTimeLimitedStr = new String(chInfo.getStrVal(288));
                            if (!TextUtils.isEmpty(isTextTimeLimitedStr)) {
                                setTimeLimited(isTextTimeLimitedStr.equals("1"));
                            }

                            String textTimeLimitedStr = new String(chInfo.getStrVal(289));
                            if (!TextUtils.isEmpty(textTimeLimitedStr)) {
                                setTimeLimitSeconds(Integer.parseInt(textTimeLimitedStr));
                            }

                            String isTextLenLimitedStr = new String(chInfo.getStrVal(297));
                            if (!TextUtils.isEmpty(isTextLenLimitedStr)) {
                                setLenLimited(isTextLenLimitedStr.equals("1"));
                            }

                            String TextLenLimitStr = new String(chInfo.getStrVal(295));
                            if (!TextUtils.isEmpty(TextLenLimitStr)) {
                                setLenLimit(Integer.parseInt(TextLenLimitStr));
                            }
                            CLog.info("LC:ChatService", "isTextLenLimited = " + isTextLenLimitedStr
                                    + ", isTextTimeLimited = " + isTextTimeLimitedStr
                                    + ", textLenLimited = " + TextLenLimitStr
                                    + ", textTimeLimited = " + textTimeLimitedStr);
                        }
                    } catch (Exception e) {
                        CLog.info("LC:ChatService", "onSubChInfo parseLong exception sid=" + sidStr);
                    }
                }
            }

            /**
             * 聊天消息发送结果
             */
            @YYHandler.MessageHandler(message = 20030)
            public void onTextChatSvcResultRes(SessEvent.ETTextChatSvcResultRes res) {
                // 聊天消息
                if (res.topSid == topSidInt && res.sid == subSidInt) {
                    CLog.info("LC:ChatService", "onTextChatSvcResultRes" + res.toString());
                    // Every result event for this channel reaches listeners, including success,
                    // which is reported as CHAT_NO_ERROR.
                    if (res.reason != 0) {
                        CLog.warn("LC:ChatService", "消息发送失败, reson =  " + res.reason);
                    }
                    int reaseon = CHAT_NO_ERROR;
                    // Maps server reason 9 to the time limit, 5 to mute all, 6 to me muted and 20
                    // to the length limit; unlisted reasons become CHAT_UNKNOWN_ERROR.
                    switch (res.reason) {
                        case 0:
                            reaseon = CHAT_NO_ERROR;
                            break;
                        case 9:
                            reaseon = CHAT_TIME_LIMIT;
                            break;
                        case 5:
                            reaseon = CHAT_MUTE_ALL;
                            break;
                        case 6:
                            reaseon = CHAT_ME_MUTED;
                            break;
                        case 20:
                            reaseon = CHAT_LEN_LIMIT;
                            break;
                        case 12:
                            reaseon = 5;
                            break;
                        default:
                            reaseon = CHAT_UNKNOWN_ERROR;
                            break;
                    }
                    for (ChatListener listener : listeners) {
                        listener.onErrorCode(reaseon);
                    }

                }
            }
        };
        // init calls this, so events can arrive as soon as init returns.
        handlerMgr = mgr;
        handlerMgr.add(handler);
    }
}
