/*
 * Keeps classroom mic state (speaking mode, voice permission, mic users, speaking users and
 * hand-up users) and pushes each change to the registered MicListeners. Updates arrive two ways:
 * session events go to a YYHandler on the main looper that is registered with the given
 * YYHandlerMgr, and callbacks come from a SuiteListenerImpl registered with the SuiteService. init
 * must run first, and setChannel must run before channel-scoped events can match. release
 * unregisters both sources. Listeners receive the service's own list objects, which later updates
 * clear and refill in place.
 */
package com.zaltenex.service.mic;

import android.os.Looper;
import android.text.TextUtils;

import com.zaltenex.edusdk.SuiteListener;
import com.zaltenex.edusdk.SuiteListenerImpl;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.CLog;
import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.bratevik.outlet.SessEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class MicService {
    private YYHandlerMgr handlerMgr;
    private YYHandler handler;
    private SuiteService suiteService;

    /**
     * The long ids come from setChannel; topSid and subSid are used for logging and for matching
     * entries in onSubChInfo.
     */
    long topSid, subSid;
    /**
     * Narrowed copies of the ids, which the event filters compare against; the cast keeps only the
     * low 32 bits.
     */
    int topSidValue, subSidValue;
    private int selfSid;

    /**
     * A copy-on-write set, so a listener can add or remove listeners while a notification loop is
     * running; adding the same listener twice returns false.
     */
    CopyOnWriteArraySet<MicListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Starts at 0. It is set to 2 when classroom behaviour begins, back to 0 when it ends, and to
     * 0 or 1 from sub-channel info.
     */
    private int mode = 0;
    private boolean voiceEnabled = true;
    private List<Integer> micUsers = new ArrayList<>();
    private List<Integer> speakingUsers = new ArrayList<>();
    private List<Integer> handupUsers = new ArrayList<>();

    private SuiteListener suiteListener;

    /**
     * Must be called before any other method, because initHandlers dereferences both arguments.
     */
    public void init(YYHandlerMgr handlerMgr, SuiteService suiteService) {
        this.handlerMgr = handlerMgr;
        this.suiteService = suiteService;
        initHandlers();
    }

    /**
     * Must follow init, because suiteService is dereferenced without a null check, so a second
     * call fails there.
     */
    public void release() {
        suiteService.removeListener(suiteListener);
        suiteListener = null;
        suiteService = null;

        if (handlerMgr != null && handler != null) {
            handlerMgr.remove(handler);
            handlerMgr = null;
            handler = null;
        }
    }

    public void setChannel(int selfSid, long topSid, long subSid) {
        this.selfSid = selfSid;
        this.topSid = topSid;
        this.subSid = subSid;
        // The int copies are needed because the session events carry int channel ids.
        topSidValue = (int) topSid;
        subSidValue = (int) subSid;
    }

    public boolean addListener(MicListener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(MicListener listener) {
        return listeners.remove(listener);
    }

    public void handup() {
        suiteService.handup();
    }

    public void cancelHandup() {
        suiteService.cancelHandup();
    }

    /**
     * Only a real change does anything: the mic and speaking lists are cleared without notifying
     * their listeners, and only onSelfModeChanged fires.
     */
    private void setMode(int mode) {
        if (this.mode != mode) {
            micUsers.clear();
            speakingUsers.clear();
            this.mode = mode;
            for (MicListener listener : listeners) {
                listener.onSelfModeChanged(mode);
            }
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Integer elements are unboxed for the comparison with selfSid, so this matches on value, not
     * on reference.
     */
    public boolean isSelfOnMic() {
        for (Integer uid : micUsers) {
            if (uid == selfSid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Listeners hear only about an actual flip; repeating the current value is ignored.
     */
    public void setVoiceEnabled(boolean voiceEnabled) {
        if (this.voiceEnabled != voiceEnabled) {
            this.voiceEnabled = voiceEnabled;
            for (MicListener listener : listeners) {
                listener.onVoiceEnabledChanged(voiceEnabled);
            }
        }
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    /**
     * The list is replaced wholesale and not merged, and listeners get micUsers itself rather than
     * the argument.
     */
    private void setMicUsers(List<Integer> users) {
        micUsers.clear();
        micUsers.addAll(users);
        for (MicListener listener : listeners) {
            listener.onMicUsersChanged(micUsers);
        }
    }

    /**
     * Returns the live list, which setMicUsers and setMode mutate.
     */
    public List<Integer> getMicUsers() {
        return micUsers;
    }

    /**
     * Adds or removes uids from speakingUsers without duplicates. For example, with [5] and
     * set=true with uids [5,7], the result is [5,7]; a later call with set=false and uids [5]
     * leaves [7].
     */
    private void updateSpeakingUsers(boolean set, int[] uids) {
        if (set) {
            for (int uid : uids) {
                boolean exist = false;
                for (int v : speakingUsers) {
                    if (uid == v) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    speakingUsers.add(uid);
                }
            }
        } else {
            for (int uid : uids) {
                for (int i = 0; i < speakingUsers.size(); i++) {
                    if (speakingUsers.get(i) == uid) {
                        speakingUsers.remove(i);
                        break;
                    }
                }
            }
        }

        // Notifies on every call, even when no uid was added or removed.
        for (MicListener listener : listeners) {
            listener.onSpeakingUsersChanged(speakingUsers);
        }
    }

    public List<Integer> getHandupUsers() {
        return handupUsers;
    }

    private void setHandupUsers(List<Integer> users) {
        handupUsers.clear();
        handupUsers.addAll(users);
        for (MicListener listener : listeners) {
            listener.onHandupUsersChanged(handupUsers);
        }
    }

    /**
     * Builds both event sources. It is called once from init, so handlerMgr and suiteService must
     * already be set.
     */
    private void initHandlers() {
        // Built on the main looper, so every handler method below runs on the main thread.
        handler = new YYHandler(Looper.getMainLooper()) {
            @YYHandler.MessageHandler(message = 20040)
            public void onUserChatCtrl(final SessEvent.ETSessUserChatCtrl event) {
                // No channel check here, unlike the channel-scoped handlers below; voice is
                // enabled exactly when the event does not disable it.
                setVoiceEnabled(!event.mDisableVoice);
            }

            @MessageHandler(message = 20015)
            public void onSubChInfo(SessEvent.ETGetSubChInfoKeyVal event) {
                CLog.info(TAG, "ChannelMessage get onSubChInfo sid " + topSid + " ch size " + event.chInfos.length);
                // Each entry is matched against subSid. A parse failure in one entry is caught and
                // logged, and the loop goes on to the next entry.
                for (SessEvent.ChInfoKeyVal key : event.chInfos) {
                    CLog.info(TAG, "get onSubChInfo sid " + topSid + "chInfos size " + key.strVal.size());
                    String sid = new String(key.getStrVal(257));
                    try {
                        long ssid = Long.parseLong(sid);
                        // Only the entry for our own sub-channel is read. An empty value leaves
                        // the mode unchanged.
                        if (ssid == subSid) {
                            String temp = new String(key.getStrVal(275));
                            if (!TextUtils.isEmpty(temp)) {
                                int speakMode = Integer.parseInt(temp);
                                // The mapping is inverted: a value of 0 gives mode 1 and a value
                                // of 1 gives mode 0, and any other number is ignored.
                                if (speakMode == 0) {
                                    setMode(1);
                                } else if (speakMode == 1) {
                                    setMode(0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A non-numeric value at either key raises NumberFormatException, which is
                        // caught here as well.
                        sid = "onSubChInfo parseLong exception sid=" + sid;
                        CLog.error(TAG, sid);
                    }
                }
            }

            @YYHandler.MessageHandler(message = 20041)
            public void onDisableVoiceText(SessEvent.ETSessDisableVoiceText event) {
                CLog.info(TAG, "ChannelMessage onDisableVoiceText Type: " + event.mType +
                        " Disable: " + event.mDisable + " UID: " + event.mUid);
                // Events for other channels are dropped. This depends on setChannel having stored
                // the int ids.
                if (topSidValue != event.mTopSid || subSidValue != event.mSubSid) {
                    return;
                }
                // Only type 0 changes voice permission; other types are logged and ignored.
                switch (event.mType) {
                    case 0:
                        setVoiceEnabled(!event.mDisable);
                        break;
                }
            }

            @YYHandler.MessageHandler(message = 20043)
            public void onSetUserSpeakable(SessEvent.ETSessSetUserSpeakable event) {
                CLog.info(TAG, "ChannelMessage onSetUserSpeakable set: " + event.mSet);
                if (event.mTopSid != topSidValue || event.mSubSid != subSidValue) {
                    return;
                }
                updateSpeakingUsers(event.mSet, event.mUids);
            }
        };
        // Registration with the manager is what makes the annotated handler methods receive
        // events.
        handlerMgr.add(handler);

        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onHandupResp(int uid) {
                // Both hand-up responses are forwarded to listeners as-is, and no service state is
                // changed.
                for (MicListener listener : listeners) {
                    listener.onModeChanged(uid);
                }
            }

            @Override
            public void onCancelHandupResp(final int state) {
                for (MicListener listener : listeners) {
                    listener.onHandupStateChanged(state);
                }
            }

            @Override
            public void onClassroomBehaviorBegin(int mode) {
                // The start of any classroom behaviour forces mode 2, whatever key is passed in.
                setMode(2);
            }

            @Override
            public void onClassroomBehaviorEnd(int time) {
                // Its end resets the mode to 0.
                setMode(0);
            }

            // These student lists fill micUsers.
            @Override
            public void onHandupStudentUpdate(List<Integer> ids) {
                setMicUsers(ids);
            }

            // These student lists fill handupUsers, not micUsers.
            @Override
            public void onPlatformStudentUpdate(List<Integer> ids) {
                setHandupUsers(ids);
            }
        };

        // release removes this same listener instance, so the field must stay set until then.
        suiteService.addListener(suiteListener);
    }

    private static final String TAG = "LC:MicService";
}
