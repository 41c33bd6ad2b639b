/*
 * Fans incoming protocol events out to registered handlers as android.os.Message objects. A shared
 * manager keeps a copy-on-write set of YYHandler objects. onEvent receives a ProtoEvent, picks a
 * branch by its module type and a case by its event type, casts the event to the matching class
 * and calls notify2UIThread with a numeric message code. notify2UIThread offers that code to every
 * registered handler, and each handler whose canHandleMessage accepts it gets a Message holding
 * the code and the payload array. A handler must be added to the same manager before an event is
 * dispatched, or that event never reaches it.
 */
package com.yy.mobile;

import android.os.Message;

import com.duowan.mobile.utils.YLog;
import com.bratevik.base.ISessWatcher;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessMicEvent;
import com.bratevik.outlet.SvcEvent;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements both watcher interfaces so one object can be handed to whatever delivers ProtoEvents;
 * onEvent is where those events enter and are turned into handler messages.
 */
public class YYHandlerMgr implements ISessWatcher, IWatcher
{
    /**
     * Lazily created shared instance that stays null until the first call to instance(); after
     * that call, every later call returns this same object.
     */
    private static YYHandlerMgr m_instance = null;
    /**
     * Registered receivers, matched by equals. CopyOnWriteArraySet copies its backing array on
     * each add or remove, so a dispatch iterates a stable snapshot. Adding a handler that is
     * already present leaves the set unchanged, so that handler is still notified only once per
     * event.
     */
    private CopyOnWriteArraySet<YYHandler> mHandlers = new CopyOnWriteArraySet<YYHandler>();

    /**
     * Returns the shared manager, creating it when m_instance is still null; handlers only receive
     * codes dispatched by the same manager object they were added to.
     */
    public static YYHandlerMgr instance()
    {
        if (m_instance == null)
            m_instance = new YYHandlerMgr();
        return m_instance;
    }

    /**
     * Registers a handler for later dispatches; it is asked through canHandleMessage for each
     * code, so it receives only the codes it accepts. A dispatch already iterating keeps its
     * earlier snapshot and does not include this handler.
     */
    public void add(YYHandler handler)
    {
        mHandlers.add(handler);
    }

    /**
     * Unregisters the handler; removing one that was never added changes nothing. A dispatch
     * already in progress still walks its earlier snapshot, so the removed handler can receive one
     * more message from that call.
     */
    public void remove(YYHandler handler)
    {
        mHandlers.remove(handler);
    }

    /**
     * Sends a code with no payload. The explicit (Object[]) cast makes the varargs array itself
     * null, so receivers see msg.obj == null; passing (Object) null instead would give a
     * one-element array holding null.
     */
    public boolean notify2UIThread(int what)
    {
        return notify2UIThread(what, (Object[])null);
    }

    /**
     * The payload arrives as the varargs array. For example, notify2UIThread(1, svcDataCmd) sets
     * msg.obj to an Object[] of length 1 whose element 0 is svcDataCmd, so receivers must unwrap
     * index 0 rather than cast msg.obj directly.
     */
    public boolean notify2UIThread(int what, Object... obj)
    {
        // The iterator walks the snapshot taken at this moment. Handlers added or removed during
        // this loop, whether by another thread or by a handler, neither change which handlers this
        // call visits nor cause a ConcurrentModificationException.
        Iterator<YYHandler> iter = mHandlers.iterator();
        while (iter.hasNext())
        {
            YYHandler current = iter.next();
            // Each handler filters by code. A handler that rejects the code gets nothing, and a
            // code that no handler accepts is dropped with no error or log entry.
            if (current.canHandleMessage(what))
            {
                // A separate Message is obtained for each accepting handler, so no Message object
                // is shared between two sends.
                Message msg = current.obtainMessage();
                msg.what = what;
                // Every accepting handler receives the same array reference in obj, not a copy, so
                // a change one receiver makes to the array is visible to the others.
                msg.obj = obj;
                current.sendMessage(msg);
            }
        }
        // Returns true in every case, including an empty set or a code that no handler accepted,
        // so the result cannot tell a caller whether anyone was notified.
        return true;
    }

    /**
     * Routes first by modType and then by eventType within that module, so the same eventType
     * value in two modules selects different cases. Each cast assumes the runtime class matches
     * the type its eventType names; if they disagree, the cast throws ClassCastException before
     * any handler is told. An unmatched module or event type is ignored without a log entry.
     */
    public void onEvent(ProtoEvent cmd)
    {
        // Every case in this branch is an SvcEvent type; handlers must accept codes 1, 3 or 5 in
        // canHandleMessage to receive these events.
        if (cmd.modType() == 4)
        {
            switch (cmd.eventType())
            {
                case SvcEvent.ETSvcData.TYPE:
                    SvcEvent.ETSvcData svcDataCmd = (SvcEvent.ETSvcData) cmd;
                    // The event object itself is the payload, so a receiver of code 1 casts
                    // element 0 of msg.obj back to ETSvcData.
                    notify2UIThread(1, svcDataCmd);
                    break;
                case SvcEvent.ETSvcChannelState.TYPE:
                    SvcEvent.ETSvcChannelState chStateCmd = (SvcEvent.ETSvcChannelState) cmd;
                    notify2UIThread(3, chStateCmd);
                    break;
                case SvcEvent.ETSvcOperateRes.TYPE:
                    SvcEvent.ETSvcOperateRes msSvcOperResCmd = (SvcEvent.ETSvcOperateRes) cmd;
                    notify2UIThread(5, msSvcOperResCmd);
                    break;
            }
        }
        else if (cmd.modType() == 1)
        {
            // This switch mixes SessEvent and SessMicEvent constants, so all of its TYPE values
            // must be distinct compile-time constants; Java rejects duplicate case labels.
            switch (cmd.eventType())
            {
                case SessEvent.ETSessJoinRes.TYPE:
                    SessEvent.ETSessJoinRes sessJoinSucc = (SessEvent.ETSessJoinRes) cmd;
                    notify2UIThread(20001, sessJoinSucc);
                    break;
                case SessMicEvent.ETSessMic.TYPE:
                    SessMicEvent.ETSessMic micCmd = (SessMicEvent.ETSessMic) cmd;
                    // Logs every mic event before filtering, so types that are dropped below still
                    // leave a line in the log.
                    YLog.info("YYSDK", "EVENT_SESS_MIC MicEvtType=" + micCmd.micEvtType());
                    // only these mic event types are forwarded to the UI
                    switch(micCmd.micEvtType())
                    {
                        // Example: a micEvtType of 5 falls through to the shared block and sends
                        // code 20002 with the mic event, while 22, which is absent from this list,
                        // or 2 reaches default and nothing is sent.
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 23:
                            {
                                notify2UIThread(20002, micCmd);
                                 break;
                            }
                            default:
                                 break;
                    }
                    // Ends the outer case; without this break, control would continue into the
                    // next case and apply its cast to this mic event.
                    break;
                case SessEvent.ETSessMediaProxyInfo.TYPE:
                    SessEvent.ETSessMediaProxyInfo sessMdaCmd = (SessEvent.ETSessMediaProxyInfo) cmd;
                    break;
                case SessEvent.ETSessVideoProxyInfo.TYPE:
                    SessEvent.ETSessVideoProxyInfo sessProxyCmd = (SessEvent.ETSessVideoProxyInfo) cmd;
                    break;
                case SessEvent.ETSessOnText.TYPE:
                    SessEvent.ETSessOnText sessOnTextRes = (SessEvent.ETSessOnText) cmd;
                    notify2UIThread(20003, sessOnTextRes);
                    break;
                case SessEvent.ETSessOnlineCount.TYPE:
                    SessEvent.ETSessOnlineCount onlineCountCmd = (SessEvent.ETSessOnlineCount) cmd;
                    notify2UIThread(20006, onlineCountCmd);
                    break;

                case SessEvent.ETGetChInfoKeyVal.TYPE:
                    SessEvent.ETGetChInfoKeyVal sessChInfoCmd = (SessEvent.ETGetChInfoKeyVal) cmd;
                    notify2UIThread(20011, sessChInfoCmd);
                    break;
                case SessEvent.ETSessUInfo.TYPE:
                    SessEvent.ETSessUInfo uInfoCmd = (SessEvent.ETSessUInfo) cmd;
                    notify2UIThread(20012, uInfoCmd);
                    break;
                case SessEvent.ETSessUInfoPage.TYPE:
                    SessEvent.ETSessUInfoPage uPgInfoCmd = (SessEvent.ETSessUInfoPage) cmd;
                    notify2UIThread(20013, uPgInfoCmd);
                    break;
                case SessEvent.ETSessTuoRen.TYPE:
                    SessEvent.ETSessTuoRen tuorenInfo = (SessEvent.ETSessTuoRen) cmd;
                    // The uid, admin and pid fields are concatenated into the log text before
                    // handlers are notified, and Java builds that string on every such event.
                    YLog.debug("YYSDK", "get tuoren msg uid " + tuorenInfo.uid + " admin" + tuorenInfo.admin + " to"
                            + tuorenInfo.pid);
                    notify2UIThread(20014, tuorenInfo);
                    break;
                case SessEvent.ETGetSubChInfoKeyVal.TYPE:
                    SessEvent.ETGetSubChInfoKeyVal subChInfosCmd = (SessEvent.ETGetSubChInfoKeyVal) cmd;
                    // chInfos must be non-null here, because its length is read for the log before
                    // the notification; a null array would throw before handlers hear of the
                    // event.
                    YLog.info("YYSDK", "kelvin onGetSubChInfo subCh size=" + subChInfosCmd.chInfos.length);
                    notify2UIThread(20015, subChInfosCmd);
                    break;
                case SessEvent.ETSessKickoff.TYPE:
                    SessEvent.ETSessKickoff kickoffInfo = (SessEvent.ETSessKickoff) cmd;
                    // Here handlers are notified before the log line is built, the reverse of the
                    // two multi-kick cases below, so they are told even if building the reason
                    // text fails.
                    notify2UIThread(20016, kickoffInfo);
                    YLog.debug("YYSDK", "get sess kickoff uid" + kickoffInfo.uid + " sid" + kickoffInfo.sid + " amdin"
                            + kickoffInfo.admin + " toCh" + kickoffInfo.toCh + " reason"
                            + new String(kickoffInfo.reason));
                    break;
                case SessEvent.ETSessMultiKick.TYPE:
                    SessEvent.ETSessMultiKick multiKickInfo = (SessEvent.ETSessMultiKick) cmd;
                    YLog.info("YYSDK",
                            "ETSessMultiKick sid=" + multiKickInfo.mSid + " context=" + multiKickInfo.mKickContext);
                    // Logs first and then notifies, so handlers receive code 20017 only after the
                    // log line has been built.
                    notify2UIThread(20017, multiKickInfo);
                    break;
                case SessEvent.ETSessMultiKickNtf.TYPE:
                    SessEvent.ETSessMultiKickNtf multiKickNtfInfo = (SessEvent.ETSessMultiKickNtf) cmd;
                    YLog.info("YYSDK", "ETSessMultiKickNtf uid=" + multiKickNtfInfo.mUid + " sid=" + multiKickNtfInfo.mSid
                            + " toCh=" + multiKickNtfInfo.mToCh + " reason=" + new String(multiKickNtfInfo.mReason));
                    notify2UIThread(20018, multiKickNtfInfo);
                    break;
                case SessEvent.ETTextChatSvcResultRes.TYPE:
                    SessEvent.ETTextChatSvcResultRes textChatSvcResultRes = (SessEvent.ETTextChatSvcResultRes) cmd;
                    notify2UIThread(20030, textChatSvcResultRes);
                    break;
                case SessEvent.ETSessPInfoChanged.TYPE:
                    SessEvent.ETSessPInfoChanged updateInfoRes = (SessEvent.ETSessPInfoChanged) cmd;
                    notify2UIThread(20032, updateInfoRes);
                    break;
                case SessEvent.ETSessUserChatCtrl.TYPE:
                    SessEvent.ETSessUserChatCtrl chatCtrlCmd = (SessEvent.ETSessUserChatCtrl) cmd;
                    notify2UIThread(20040, chatCtrlCmd);
                    break;
                case SessEvent.ETSessDisableVoiceText.TYPE:
                    SessEvent.ETSessDisableVoiceText disableVoiceTextCmd = (SessEvent.ETSessDisableVoiceText) cmd;
                    notify2UIThread(20041, disableVoiceTextCmd);
                    break;
                case SessEvent.ETSessSetChannelText.TYPE:
                    SessEvent.ETSessSetChannelText setChannelTextCmd = (SessEvent.ETSessSetChannelText) cmd;
                    notify2UIThread(20042, setChannelTextCmd);
                    break;
                case SessEvent.ETSessSetUserSpeakable.TYPE:
                    SessEvent.ETSessSetUserSpeakable setUserSpeakableCmd = (SessEvent.ETSessSetUserSpeakable) cmd;
                    notify2UIThread(20043, setUserSpeakableCmd);
                    break;
                case SessEvent.ETSessUpdateChanelMember.TYPE:
                    SessEvent.ETSessUpdateChanelMember updateCmd = (SessEvent.ETSessUpdateChanelMember) cmd;
                    notify2UIThread(20044, updateCmd);
                    break;
                case SessEvent.ETSessChannelRolers.TYPE:
                    SessEvent.ETSessChannelRolers rolers = (SessEvent.ETSessChannelRolers) cmd;
                    notify2UIThread(20045, rolers);
                    break;
                case SessEvent.ETOneChatText.TYPE:
                    SessEvent.ETOneChatText oneChatText = (SessEvent.ETOneChatText) cmd;
                    notify2UIThread(20046, oneChatText);
                    break;
                case SessEvent.ETOneChatAuth.TYPE:
                    SessEvent.ETOneChatAuth oneChatAuth = (SessEvent.ETOneChatAuth) cmd;
                    notify2UIThread(20047, oneChatAuth);
                    break;
                case SessEvent.ETAdminList.TYPE:
                    SessEvent.ETAdminList adminList = (SessEvent.ETAdminList) cmd;
                    notify2UIThread(20048, adminList);
                    break;
                case SessEvent.EUpdateChInfo.TYPE:
                    SessEvent.EUpdateChInfo chInfo = (SessEvent.EUpdateChInfo) cmd;
                    notify2UIThread(20049, chInfo);
                    break;
                case SessEvent.EKickToSubChannel.TYPE:
                    SessEvent.EKickToSubChannel kickToSubChannel = (SessEvent.EKickToSubChannel) cmd;
                    notify2UIThread(20050, kickToSubChannel);
                    break;
                case SessEvent.EKickOffChannel.TYPE:
                    SessEvent.EKickOffChannel kickOffChannel = (SessEvent.EKickOffChannel)cmd;
                    notify2UIThread(20051, kickOffChannel);
                    break;
                case SessEvent.ERequestOperRes.TYPE:
                    SessEvent.ERequestOperRes requestOperRes= (SessEvent.ERequestOperRes)cmd;
                    notify2UIThread(20052 , requestOperRes);
                    break;
                case SessEvent.ERecvImg.TYPE:
                    SessEvent.ERecvImg recvImg = (SessEvent.ERecvImg)cmd;
                    notify2UIThread(20053 , recvImg );
                    break;    
                case SessEvent.ETPushOnlineUser.TYPE:
                    SessEvent.ETPushOnlineUser pushOnlineUser = (SessEvent.ETPushOnlineUser)cmd;
                    notify2UIThread(20054, pushOnlineUser);
                    break;
                case SessEvent.ETAddSubChannel.TYPE:
                    SessEvent.ETAddSubChannel addSubChannel = (SessEvent.ETAddSubChannel)cmd;
                    notify2UIThread(20055, addSubChannel);
                    break;
                case SessEvent.ETRemoveSubChannel.TYPE:
                    SessEvent.ETRemoveSubChannel removeSubChannel = (SessEvent.ETRemoveSubChannel)cmd;
                    notify2UIThread(20056, removeSubChannel);
                    break;
                case SessEvent.ETPushChannelAdmin.TYPE:
                    SessEvent.ETPushChannelAdmin pushChannelAdmin = (SessEvent.ETPushChannelAdmin)cmd;
                    notify2UIThread(20057, pushChannelAdmin);
                    break;
                case SessEvent.ETSubChAdminList.TYPE:
                    SessEvent.ETSubChAdminList subChAdminList = (SessEvent.ETSubChAdminList)cmd;
                    notify2UIThread(20058, subChAdminList);
                    break;
                case SessEvent.ETGetSubChannelDisableInfoRes.TYPE:
                    SessEvent.ETGetSubChannelDisableInfoRes getSubChInfoRes = (SessEvent.ETGetSubChannelDisableInfoRes)cmd;
                    notify2UIThread(20059, getSubChInfoRes);
                    break;
                case SessEvent.ETSessGetUserPermRes.TYPE:
                    SessEvent.ETSessGetUserPermRes getUserPermRes = (SessEvent.ETSessGetUserPermRes)cmd;
                    notify2UIThread(20060, getUserPermRes);
                    break;
                case SessEvent.ETSessUpdateUserPerm.TYPE:
                    SessEvent.ETSessUpdateUserPerm updateUserPerm = (SessEvent.ETSessUpdateUserPerm)cmd;
                    notify2UIThread(20061 , updateUserPerm);
                    break;
                // Code 20039 is lower than the codes sent in the cases above it; handlers match
                // exact values, so case order and code order need not agree.
                case SessEvent.ETChangeFolderRes.TYPE:
                    SessEvent.ETChangeFolderRes changeFolderRes = (SessEvent.ETChangeFolderRes)cmd;
                    notify2UIThread(20039, changeFolderRes);
                    break;
            }
        }
        else if (cmd.modType() == 3)
        {
            // Report cases send different payload shapes: some send the whole event, some send one
            // field and link-not-ready sends nothing. Each receiver must know which shape its code
            // carries.
            switch (cmd.eventType())
            {
                case ReportEvent.evtType.ETREPORT_CRASH_SIG:
                    ReportEvent.ETCrashSig sigCmd = (ReportEvent.ETCrashSig) cmd;
                    // Only the signal field is sent, boxed if it is a primitive, as element 0 of
                    // the payload array, so a receiver of 30001 finds that value rather than the
                    // ETCrashSig object.
                    notify2UIThread(30001, sigCmd.signal);
                    YLog.info("YYSDK", "ETREPORT_CRASH_SIG signal=" + sigCmd.signal);
                    break;
                case ReportEvent.evtType.ETREPORT_STATUS:
                    ReportEvent.ETStatus statusCmd = (ReportEvent.ETStatus) cmd;
                    // As in the crash case, only the status field is forwarded; the log line is
                    // written after the messages have been sent.
                    notify2UIThread(30003, statusCmd.status);
                    YLog.info("YYSDK", "ETREPORT_STATUS status=" + statusCmd.status);
                    break;
                case ReportEvent.evtType.ETREPORT_PROTO_TO:
                    ReportEvent.ETReportTimeout timeoutCmd = (ReportEvent.ETReportTimeout) cmd;
                    // Unlike the two cases above, the whole ETReportTimeout object is forwarded,
                    // and its context field is logged afterwards.
                    notify2UIThread(30004, timeoutCmd);
                    YLog.info("YYSDK", "ETREPORT_PROTO_TO context=" + timeoutCmd.context);
                    break;
                case ReportEvent.evtType.ETREPORT_LINK_NOT_READY:
                    ReportEvent.ETReportLinkNotReady linkNotReadyCmd = (ReportEvent.ETReportLinkNotReady) cmd;
                    // Uses the no-payload overload, so receivers of 30006 get msg.obj == null and
                    // must not index into it.
                    notify2UIThread(30006);
                    YLog.info("YYSDK", "ETREPORT_LINK_NOT_READY");
                    break;
                case ReportEvent.evtType.ETREPORT_USER_ACTIVE_STATS:
                    ReportEvent.ETReportUserActiveStats cmdStats = (ReportEvent.ETReportUserActiveStats) cmd;
                    notify2UIThread(30007 , cmdStats);
                    YLog.info("YYSDK", "onUserActiveStats");
                    break;
            }
        }
        else if (cmd.modType() == 0)
        {
            // Most codes here are five digits starting at 10001, but debug status uses 11000 and
            // the registration and auth results use six-digit values from 110001 to 110010; a
            // handler must accept each exact number it wants.
            switch (cmd.eventType())
            {
                case LoginEvent.LoginResEvent.TYPE:
                    LoginEvent.LoginResEvent loginRes = (LoginEvent.LoginResEvent) cmd;
                    notify2UIThread(10001, loginRes);
                    break;
                case LoginEvent.LoginDCChanged.TYPE:
                    LoginEvent.LoginDCChanged loginDcChanged = (LoginEvent.LoginDCChanged) cmd;
                    // Forwards only the type field of the DC-changed event, not the event itself,
                    // as payload element 0.
                    notify2UIThread(10007, loginDcChanged.type);
                    break;
                case LoginEvent.LoginSvcData.TYPE:
                    LoginEvent.LoginSvcData svcData = (LoginEvent.LoginSvcData) cmd;
                    notify2UIThread(10008, svcData);
                    break;
                case LoginEvent.ETMyInfo.TYPE:
                    LoginEvent.ETMyInfo myInfo = (LoginEvent.ETMyInfo) cmd;
                    notify2UIThread(10011, myInfo);
                    break;
                case LoginEvent.ETListKeyVal.TYPE:
                    LoginEvent.ETListKeyVal listKeyVal = (LoginEvent.ETListKeyVal) cmd;
                    notify2UIThread(10012, listKeyVal);
                    break;
                case LoginEvent.ETLoginLinkConnErr.TYPE:
                    LoginEvent.ETLoginLinkConnErr linkConnErr = (LoginEvent.ETLoginLinkConnErr) cmd;
                    notify2UIThread(10021, linkConnErr);
                    break;
                case LoginEvent.ETUInfoLogo.TYPE:
                    LoginEvent.ETUInfoLogo uInfoLogo = (LoginEvent.ETUInfoLogo) cmd;
                    notify2UIThread(10013, uInfoLogo);
                    break;
                case LoginEvent.ETPicCode.TYPE:
                    LoginEvent.ETPicCode picCode = (LoginEvent.ETPicCode) cmd;
                    notify2UIThread(10014, picCode);
                    break;
                case LoginEvent.ETIMUInfoKeyVal.TYPE:
                    LoginEvent.ETIMUInfoKeyVal imUInfoKeyVal = (LoginEvent.ETIMUInfoKeyVal) cmd;
                    notify2UIThread(10015, imUInfoKeyVal);
                    break;
                case LoginEvent.ETUInfoModRes.TYPE:
                    LoginEvent.ETUInfoModRes uInfoModRes = (LoginEvent.ETUInfoModRes) cmd;
                    notify2UIThread(10016, uInfoModRes);
                    break;
                case LoginEvent.ETDynamicToken.TYPE:
                    LoginEvent.ETDynamicToken dynamicToken = (LoginEvent.ETDynamicToken) cmd;
                    notify2UIThread(10026, dynamicToken);
                    break;
                case LoginEvent.ETDynamicTokenErr.TYPE:
                    LoginEvent.ETDynamicTokenErr dynamicErr = (LoginEvent.ETDynamicTokenErr) cmd;
                    notify2UIThread(10027, dynamicErr);
                    break;
                case LoginEvent.ETSmsCodeRes.TYPE:
                    LoginEvent.ETSmsCodeRes smsCodeRes = (LoginEvent.ETSmsCodeRes) cmd;
                    notify2UIThread(10028, smsCodeRes);
                    break;

                case LoginEvent.ETAddSListRes.TYPE:
                    LoginEvent.ETAddSListRes addSListRes = (LoginEvent.ETAddSListRes) cmd;
                    // Handlers are notified before nick is converted for the log line, so they
                    // receive the result even if that conversion fails.
                    notify2UIThread(10017, addSListRes);
                    YLog.info("YYSDK",
                            "ETLOGIN_ADD_SLIST_RES sid=" + addSListRes.sid + " nick=" + new String(addSListRes.nick));
                    break;
                case LoginEvent.ETRemoveSListRes.TYPE:
                    LoginEvent.ETRemoveSListRes removeSListRes = (LoginEvent.ETRemoveSListRes) cmd;
                    notify2UIThread(10018, removeSListRes);
                    YLog.info("YYSDK", "ETLOGIN_REMOVE_SLIST_RES sid=" + removeSListRes.sid);
                    break;
                case LoginEvent.ETLoginKickoff.TYPE:
                    LoginEvent.ETLoginKickoff kickOffRes = (LoginEvent.ETLoginKickoff) cmd;
                    notify2UIThread(10019, kickOffRes);
                    YLog.info("YYSDK", "ETLoginKickoff reason=" + new String(kickOffRes.strReason) + " uReason="
                            + kickOffRes.uReason);
                    break;
                case LoginEvent.ETLoginTransmitData.TYPE:
                    LoginEvent.ETLoginTransmitData transmitDataRes = (LoginEvent.ETLoginTransmitData) cmd;
                    notify2UIThread(10020, transmitDataRes);
                    YLog.info("YYSDK", "ETLOGIN_TRANSMIT_DATA uri=" + transmitDataRes.uri);
                    break;
                case LoginEvent.ETMultiReqChannelInfoRes.TYPE:
                    LoginEvent.ETMultiReqChannelInfoRes multiReqChannelInfoRes = (LoginEvent.ETMultiReqChannelInfoRes) cmd;
                    notify2UIThread(10022, multiReqChannelInfoRes);
                    break;
                case LoginEvent.ETLeaveGuildRes.TYPE:
                    LoginEvent.ETLeaveGuildRes leaveGuildRes = (LoginEvent.ETLeaveGuildRes) cmd;
                    notify2UIThread(10023, leaveGuildRes);
                    break;
                case LoginEvent.ETMyInfoAnonym.TYPE:
                    LoginEvent.ETMyInfoAnonym myInfoTemp = (LoginEvent.ETMyInfoAnonym) cmd;
                    notify2UIThread(10029, myInfoTemp);
                    break;
                case LoginEvent.AnonymLoginResEvent.TYPE:
                    LoginEvent.AnonymLoginResEvent anonyLores = (LoginEvent.AnonymLoginResEvent) cmd;
                    notify2UIThread(10030, anonyLores);
                    break;
                case LoginEvent.ETRefreshPicCode.TYPE:
                    LoginEvent.ETRefreshPicCode refreshcode = (LoginEvent.ETRefreshPicCode) cmd;
                    notify2UIThread(10025, refreshcode);
                    break;
                case LoginEvent.ETMyChanList.TYPE:
                    LoginEvent.ETMyChanList mychanList = (LoginEvent.ETMyChanList) cmd;
                    notify2UIThread(10031, mychanList);
                    break;
                case LoginEvent.ETDebugStatus.TYPE:
                    LoginEvent.ETDebugStatus debugStatusCmd = (LoginEvent.ETDebugStatus) cmd;
                    // Only the status field is sent, as in the report branch, so receivers of
                    // 11000 read a field value rather than an ETDebugStatus object.
                    notify2UIThread(11000, debugStatusCmd.status);
                    break;
                case LoginEvent.ETLoginRegCheckUserExistRes.TYPE:
                    LoginEvent.ETLoginRegCheckUserExistRes regCheckUserExistRes = (LoginEvent.ETLoginRegCheckUserExistRes) cmd;
                    notify2UIThread(110007, regCheckUserExistRes);
                    break;
                case LoginEvent.ETLoginRegRequestSmsRes.TYPE:
                    LoginEvent.ETLoginRegRequestSmsRes ETLoginRegRequestSmsRes = (LoginEvent.ETLoginRegRequestSmsRes) cmd;
                    notify2UIThread(110008, ETLoginRegRequestSmsRes);
                    break;
                case LoginEvent.ETLoginRegVerifySmsRes.TYPE:
                    LoginEvent.ETLoginRegVerifySmsRes verifyCodeRes = (LoginEvent.ETLoginRegVerifySmsRes) cmd;
                    notify2UIThread(110009, verifyCodeRes);
                    break;
                case LoginEvent.ETLoginRegRegistorRes.TYPE:
                    LoginEvent.ETLoginRegRegistorRes loginRegRegistorRes = (LoginEvent.ETLoginRegRegistorRes) cmd;
                    notify2UIThread(110010, loginRegRegistorRes);
                    break;
                case LoginEvent.ETLoginPingSdkWithDataBinRes.TYPE:
                    LoginEvent.ETLoginPingSdkWithDataBinRes loginPingSdk = (LoginEvent.ETLoginPingSdkWithDataBinRes) cmd;
                    notify2UIThread(110005, loginPingSdk);
                    break;
                case LoginEvent.ETLoginReportApRtt.TYPE:
                    LoginEvent.ETLoginReportApRtt loginApRtt = (LoginEvent.ETLoginReportApRtt) cmd;
                    notify2UIThread(110006, loginApRtt);
                    break;
                case LoginEvent.ETLoginAuth2GetSMSRes.TYPE:
                    LoginEvent.ETLoginAuth2GetSMSRes auth2GetSmsRes = (LoginEvent.ETLoginAuth2GetSMSRes) cmd;
                    notify2UIThread(110001, auth2GetSmsRes);
                    break;
                case LoginEvent.ETLoginAuth2Res.TYPE:
                    LoginEvent.ETLoginAuth2Res auth2Res = (LoginEvent.ETLoginAuth2Res) cmd;
                    notify2UIThread(110002, auth2Res);
                    break;
            }
        }
    }
}
