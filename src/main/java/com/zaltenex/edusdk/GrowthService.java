/*
 * Bridges Java code to the native growth engine: public methods forward each request to
 * GrowthEngine with the handle stored by init, while the private on* methods receive engine
 * results, parse JSON payloads and hand each event to every registered GrowthListener. Network
 * traffic passes through the app in both directions, outgoing bytes via the ProtocolSender and
 * incoming bytes via onProtocolArrived. Privileges and the latest answers are cached here between
 * callbacks. mContext stays 0 until init, so init comes first, and uninit detaches listeners and
 * sender before calling nativeUninit.
 */
package com.zaltenex.edusdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长体系服务
 * <PRE>
 *        GrowthService service = new GrowthService()
 *        GrowthListener listener = new GrowthListenerImpl() {
 *        	public void onCourseInfo(Course course) {
 *        		//do sth
 *        	}
 *        };
 *        service.init(roomId);
 *        service.addListener(listener);
 *        service.setProtocolSender(sender);
 *        service.login(classId, lessonId, playUrlId);
 *
 *        service.uninit()
 * </PRE>
 */
public class GrowthService {
    /**
     * c/c++层service实例地址
     */
    private long mContext;
    /**
     * 回调监听器
     */
    private CopyOnWriteArraySet<GrowthListener> mListeners;
    /**
     * java层缓存数据
     */
    private List<Privilege> mPrivileges;
    /**
     * Answers from the latest statistics reply; emptied whenever a question is created, closed or
     * re-reported.
     */
    private List<Answer> mAnswers;
    /**
     * 发送网络请求的适配器
     */
    private ProtocolSender mProtocolSender;

    /**
     * A copy-on-write set lets listeners add or remove listeners inside a callback without
     * disturbing the dispatch loop in progress.
     */
    public GrowthService() {
        mListeners = new CopyOnWriteArraySet<GrowthListener>();

        // Both caches start empty, so isXueBa returns false for everyone until a privilege reply
        // arrives.
        mPrivileges = new ArrayList<Privilege>();
        mAnswers = new ArrayList<Answer>();
    }

    static {
        // A load failure is printed and swallowed, so the class still initialises and construction
        // does not throw on it.
        try {
            System.loadLibrary("edusdk");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the app to carry outgoing bytes; onDataNeedSend calls it and skips it while
     * it is null.
     */
    public interface ProtocolSender {
        /**
         * 发送网络请求时调用
         * @param protocolType 协议类型
         * @param protocolData 数据
         */
        void send(int protocolType, byte[] protocolData);
    }

    /**
     * 创建service对象
     * @param roomId
     */
    public void init(int roomId) {
        // The returned handle is kept and passed as the first argument of every later native call.
        mContext = nativeInit(roomId);
    }

    public void init(int appId, int roomId) {
        // Like init(roomId) plus an appId; the organization id passed along is always 0 here.
        mContext = nativeInitWithAppId(0, appId, roomId);
    }

    /**
     * 逆初始化service
     */
    public void uninit() {
        // Listeners and sender are cleared before nativeUninit, so any send or event the engine
        // raises during teardown reaches no app code.
        mListeners.clear();
        mProtocolSender = null;
        nativeUninit(mContext);
    }

    /**
     * 设置服务类型
     * @param roomId
     * @param subType
     */
    public void setSvcTypes(int roomId, int subType) {
        nativeSetSvcTypes(mContext, roomId, subType);
    }

    /**
     * 增加事件监听器
     * @param listener
     */
    public void addListener(GrowthListener listener) {
        // Adding a listener already present keeps a single entry, so it is not called twice per
        // event.
        mListeners.add(listener);
    }

    /**
     * 删除事件监听器
     * @param listener
     */
    public void removeListener(GrowthListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 设置网络请求的适配器
     * @param sender
     */
    public void setProtocolSender(ProtocolSender sender) {
        // Until this is set, and again after uninit, outgoing protocol data is dropped without
        // error.
        mProtocolSender = sender;
    }

    /**
     * 登录服务
     * @param classId
     * @param lessonId
     * @param playUrlId
     */
    public void login(long classId, long lessonId, long playUrlId) {
        // Like every method below, relies on init having set mContext.
        nativeLogin(mContext, classId, lessonId, playUrlId);
    }

    /**
     * 设置老师的uid
     * @param uid uid
     */
    public void setTeacherUid(long uid) {
        nativeSetTeacherUid(mContext, uid);
    }

    /**
     * 请求用户信息
     * @param uid uid
     */
    public void queryUserInfo(long uid) {
        nativeQueryUserInfo(mContext, uid);
    }

    /**
     * 提交答案
     * @param jsonText 答案json
     */
    public void commitAnswer(String jsonText) {
        // The JSON text is passed through unchanged; nothing here parses or validates it.
        nativeCommitAnswer(mContext, jsonText);
    }

    /**
     * 发送鲜花
     * @param count 鲜花数目
     */
    public void sendFlower(int count) {
        nativeSendFlower(mContext, count);
    }

    /**
     * 评价老师
     */
    public void commitFeedback(int feedbackGrade, int grade, int tags, int flower, String content) {
        nativeCommitFeedback(mContext, feedbackGrade, grade, tags, flower, content);
    }

    /**
     * 获取已经送出去的花
     * @return 花朵数
     */
    public int getFlowerCount() {
        return nativeGetFlowerCount(mContext);
    }

    /**
     * 获取课程信息
     * @return Course
     */
    public Course getCourseInfo() {
        // Reads course data directly from the engine; the bytes decode with the platform default
        // charset, and the result is null if Course.fromJson rejects them.
        byte[] data = nativeGetCourseInfo(mContext);
        return Course.fromJson(new String(data));
    }

    /**
     * 判断用户是否是学霸
     * @param uid uid
     * @return 该用户是否是学霸
     */
    public boolean isXueBa(long uid) {
        // Only type 1 privileges count: one with allUsers set matches any uid, otherwise the uid
        // must be in its uids. Example: cached [type 2, allUsers] and [type 1, uids 5 and 9] give
        // true for 9 and false for 7.
        for(Privilege privilege : mPrivileges) {
            if(privilege.type == 1) {
                if(privilege.allUsers == true) {
                    return true;
                }
                else {
                    for(int temp : privilege.uids) {
                        if(temp == uid) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 调用c++的功能函数
     * @param protocolType 协议类型
     * @param protocolData 数据
     */
    public void onProtocolArrived(int protocolType, byte[] protocolData) {
        // Incoming counterpart of ProtocolSender: the app hands bytes received for this service
        // here, tagged with their protocol type, and the engine processes them.
        nativeOnServiceData(mContext, protocolType, protocolData);
    }

    //*******************************************************************************************
    //*******************************************************************************************
    //*******************************************************************************************
    //**********被c++层调用的回调********************************************************************
    //*******************************************************************************************
    //*******************************************************************************************
    //*******************************************************************************************
    /**
     * 回调接口, c++层调用的
     * 发送网络协议的回调
     * @param data 数据
     */
    private void onDataNeedSend(int protocolType, byte[] data) {
        // The protocol type and bytes go to the sender exactly as the engine produced them.
        if(mProtocolSender != null) {
            mProtocolSender.send(protocolType, data);
        }
    }

    /**
     * 回调接口, c++层调用的
     * 查询课程信息回复
     * @param data 课程json
     */
    private void onCourseInfoResp(byte[] data) {
        // Course.fromJson runs once per listener, so each listener gets its own Course, each gets
        // null on a bad payload, and with no listeners nothing is parsed.
        for(GrowthListener listener : mListeners) {
            listener.onCourseInfo(Course.fromJson(new String(data)));
        }
    }

    /**
     * 回调接口, c++层调用的
     * 查询老师信息回复
     * @param data 老师json
     */
    private void onTeacherInfoResp(byte[] data) {
        // Same per-listener parsing as the course reply, here with Teacher.fromJson.
        for(GrowthListener listener : mListeners) {
            listener.onTeacherInfo(Teacher.fromJson(new String(data)));
        }
    }

    /**
     * 回调接口, c++层调用的
     * 查询用户信息回复
     * @param data 用户json
     */
    private void onUserInfoResp(byte[] data) {
        for(GrowthListener listener : mListeners) {
            listener.onUserInfo(User.fromJson(new String(data)));
        }
    }

    /**
     * 回调接口, c++层调用的
     * 查询权限信息回复
     * @param data 权限信息json
     */
    private void onPrivilegeInfoResp(byte[] data) {
        // Clearing first means a reply that fails midway leaves only the entries parsed before the
        // bad element, possibly none, and isXueBa works from that partial list.
        mPrivileges.clear();
        JSONArray array = null;
        try {
            array = new JSONArray(new String(data));
            for(int i = 0; i < array.length(); ++i) {
                JSONObject json = array.getJSONObject(i);
                Privilege privilege = Privilege.fromJson(json);
                mPrivileges.add(privilege);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调接口
     * 问题创建
     * @param questionId
     * @param questionType
     * @param questionFlower
     */
    private void onQuestionCreate(long questionId, int questionType, int questionFlower) {
        // Dropping the old answers before notifying keeps a new question from exposing the
        // previous question's answers.
        mAnswers.clear();

        for(GrowthListener listener : mListeners) {
            listener.onQuestionCreated(questionId, questionType, questionFlower);
        }
    }

    /**
     * 回调接口, c++层调用的
     * 问题结束
     * @param questionId
     */
    private void onQuestionClose(long questionId) {
        // Closing a question also empties the cache, so its statistics are not kept afterwards.
        mAnswers.clear();

        for(GrowthListener listener : mListeners) {
            listener.onQuestionClosed(questionId);
        }
    }

    /**
     * 回调接口, c++层调用的
     * 问题统计
     * @param data Question json
     */
    private void onQuestionStatistics(byte[] data) {
        // Clearing first means a payload that fails to parse leaves the cache empty or partly
        // filled and notifies no listener.
        mAnswers.clear();
        try {
            JSONObject json = new JSONObject(new String(data));

            // One Question object is shared by every Answer built from this payload.
            Question question = new Question();
            question.questionId = json.getLong("questionId");
            question.questionType = json.getInt("questionType");
            question.questionFlower = json.getInt("questionFlower");

            JSONArray array = json.getJSONArray("answers");
            for(int i = 0; i < array.length(); ++i) {
                JSONObject subJson = array.getJSONObject(i);
                // Each answer row gives its author's uid and the key name, stored here as
                // nickname.
                User user = new User();
                user.uid = subJson.getLong("uid");
                user.nickname = subJson.getString("name");
                Answer answer = new Answer();
                answer.question = question;
                answer.user = user;
                answer.id = subJson.getLong("id");
                answer.content = subJson.getString("answer");
                mAnswers.add(answer);
            }

            // answerCount is positional, so each index becomes a map key: [3, 0, 5] gives {0=3,
            // 1=0, 2=5}.
            Map<Integer, Integer> answerCounts = new HashMap<Integer, Integer>();
            JSONArray answerCountArray = json.getJSONArray("answerCount");
            for(int i = 0; i < answerCountArray.length(); ++i) {
                int count = answerCountArray.getInt(i);
                answerCounts.put(i, count);
            }
            // Every listener gets the same cached list and map, so changes one listener makes are
            // seen by those called after it.
            for(GrowthListener listener : mListeners) {
                listener.onQuestionStatistics(mAnswers, answerCounts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调接口, c++层调用的
     * 给出正确答案
     * @param questionId
     * @param questionType
     * @param questionFlower
     * @param questionAnswer
     */
    private void onRightAnswer(long questionId, int questionType, int questionFlower, String questionAnswer) {
        // This and the dispatchers below touch no cached state and pass their arguments through
        // unchanged.
        for(GrowthListener listener : mListeners) {
            listener.onRightAnswer(questionId, questionType, questionFlower, questionAnswer);
        }
    }

    /**
     * 回调接口, c++层调用的
     * 老师发布答案通知
     * @param questionId
     * @param questionType
     * @param questionFlower
     * @param answer
     * @param explanation
     */
    private void onAnswerPublish(long questionId, int questionType, int questionFlower, String answer, String explanation) {
        for(GrowthListener listener : mListeners) {
            listener.onAnswerPublished(questionId, questionType, questionFlower, answer, explanation);
        }
    }

    /**
     * 回调接口, c++层调用的
     * 鲜花数量变化
     * @param count
     */
    private void onMyFlowerChange(int count) {
        for(GrowthListener listener : mListeners) {
            listener.onMyFlowerChanged(count);
        }
    }

    /**
     * 回调接口, c++层调用的
     * 显示评价框
     */
    private void onShowFeedbackView() {
        for(GrowthListener listener : mListeners) {
            listener.onFeedbackShown();
        }
    }

    //*******************************************************************************************
    //*******************************************************************************************
    //*******************************************************************************************
    //**********调用c++层的接口********************************************************************
    //*******************************************************************************************
    //*******************************************************************************************
    //*******************************************************************************************
    private long nativeInit(int roomId) { return GrowthEngine.nativeInit(this, roomId); }
    /**
     * Each wrapper passes the handle straight to the static GrowthEngine entry point; only the two
     * init wrappers also pass this instance.
     */
    private long nativeInitWithAppId(int organizationId, int appId, int roomId) { return GrowthEngine.nativeInitWithAppId(this, organizationId, appId, roomId); }
    private void nativeUninit(long context) { GrowthEngine.nativeUninit(context); }
    private void nativeSetSvcTypes(long context, int roomId, int subType) { GrowthEngine.nativeSetSvcTypes(context, roomId, subType); }
    private void nativeLogin(long context, long classId, long lessonId, long playUrlId) { GrowthEngine.nativeLogin(context, classId, lessonId, playUrlId); }
    private void nativeSetTeacherUid(long context, long uid) { GrowthEngine.nativeSetTeacherUid(context, uid); }
    private void nativeQueryUserInfo(long context, long uid) { GrowthEngine.nativeQueryUserInfo(context, uid); }
    private void nativeCommitAnswer(long context, String answer) { GrowthEngine.nativeCommitAnswer(context, answer); }
    private void nativeSendFlower(long context, int count) { GrowthEngine.nativeSendFlower(context, count); }
    private void nativeCommitFeedback(long context, int feedbackGrade, int grade, int tags, int flower, String content) { GrowthEngine.nativeCommitFeedback(context, feedbackGrade, grade, tags, flower, content); }
    private int nativeGetFlowerCount(long context) { return GrowthEngine.nativeGetFlowerCount(context); }
    private byte[] nativeGetCourseInfo(long context) { return GrowthEngine.nativeGetCourseInfo(context); }
    private void nativeOnServiceData(long context, int type, byte[] data) { GrowthEngine.nativeOnServiceData(context, type, data); }
}
