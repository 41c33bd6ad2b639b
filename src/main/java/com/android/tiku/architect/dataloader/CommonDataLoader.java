/*
 * Fetches server data for the app's screens. Most load methods build a request object from their
 * arguments, often adding the user's passport from UserHelper. Each is paired with a numbered
 * callback subclass and enqueued through HttpUtils, tagged with the environment's tag, and results
 * reach the caller through IBaseLoadHandler. A few methods instead answer synchronously from local
 * storage or run the request in place. The trailing methods forward under other names, or wrap an
 * OnDataResponseListener in ResponseListenerHandler, sometimes with a handler that reshapes the
 * data first. The one instance is built lazily through getInstance.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.activity.ExerciseRecordActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.base.OnDataResponseListener;
import com.android.tiku.architect.dataloader.base.ResponseListenerHandler;
import com.android.tiku.architect.model.CourseBanner;
import com.android.tiku.architect.model.CourseList;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.GetAddCollectRequest;
import com.android.tiku.architect.net.request.GetAnnounceRequest;
import com.android.tiku.architect.net.request.GetBannerRequest;
import com.android.tiku.architect.net.request.GetChapterExerciseRecordRequest;
import com.android.tiku.architect.net.request.GetChapterListRequest;
import com.android.tiku.architect.net.request.GetCollectQuestionListRequest;
import com.android.tiku.architect.net.request.GetCollectQuestionTotalRequest;
import com.android.tiku.architect.net.request.GetCourseForHotVideoRequest;
import com.android.tiku.architect.net.request.GetCourseListByGoodIdRequest;
import com.android.tiku.architect.net.request.GetCourseListRequest;
import com.android.tiku.architect.net.request.GetCoursesDetailsForRequest;
import com.android.tiku.architect.net.request.GetErrorQuestionListRequest;
import com.android.tiku.architect.net.request.GetErrorRecordTotalRequest;
import com.android.tiku.architect.net.request.GetExcellentCourseDetailRequest;
import com.android.tiku.architect.net.request.GetExcellentCourseListRequest;
import com.android.tiku.architect.net.request.GetExcellentCourseOrderRequest;
import com.android.tiku.architect.net.request.GetFlashPicsRequest;
import com.android.tiku.architect.net.request.GetGoodDetailsRequest;
import com.android.tiku.architect.net.request.GetIsQuestionCollectRequest;
import com.android.tiku.architect.net.request.GetKnowledgeByChapterIdRequest;
import com.android.tiku.architect.net.request.GetKnowledgeMsgByKnowledgeIdsRequest;
import com.android.tiku.architect.net.request.GetKnowledgePointsByQidsRequest;
import com.android.tiku.architect.net.request.GetLatestVersionRequest;
import com.android.tiku.architect.net.request.GetLessonsDetailsForHotVideoRequest;
import com.android.tiku.architect.net.request.GetLessonsDetailsListForRequest;
import com.android.tiku.architect.net.request.GetLiveClassResquest;
import com.android.tiku.architect.net.request.GetMaterialeListRequest;
import com.android.tiku.architect.net.request.GetPaperRecordRequest;
import com.android.tiku.architect.net.request.GetPaperUserAnswerRequest;
import com.android.tiku.architect.net.request.GetPapersByPaperIdsRequest;
import com.android.tiku.architect.net.request.GetPapersRequest;
import com.android.tiku.architect.net.request.GetPermissionByCourseidsRequest;
import com.android.tiku.architect.net.request.GetPraticeTotalRequest;
import com.android.tiku.architect.net.request.GetRemoveErrorQuestionsRequest;
import com.android.tiku.architect.net.request.GetUdbTokenRequest;
import com.android.tiku.architect.net.request.GetUserExamListRequest;
import com.android.tiku.architect.net.request.GetUserIntentionRequest;
import com.android.tiku.architect.net.request.GetVideoLenSaveForRequest;
import com.android.tiku.architect.net.request.PostSaveUserCategoryRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.PaperRecordItemStorage;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.QuestionCollectStorage;
import com.android.tiku.architect.storage.bean.PaperRecordItem;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.bean.QuestionCollect;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Keeps no fields besides the singleton reference, so each call carries all of its state in its
 * arguments and its callback object.
 */
public class CommonDataLoader extends BaseDataLoader {
    /**
     * Private so that every caller goes through getInstance and shares one instance.
     */
    private CommonDataLoader() {

    }

    /**
     * volatile is needed for double-checked locking: without it, another thread could see the
     * reference before the constructor's writes are visible.
     */
    private volatile static CommonDataLoader instance = null;

    public static CommonDataLoader getInstance() {
        // The unlocked check skips synchronization on every call after the instance exists.
        if (instance == null) {
            synchronized (CommonDataLoader.class) {
                // Rechecked under the lock, because two threads can both pass the first check, and
                // only the first of them may create the instance.
                if (instance == null) {
                    instance = new CommonDataLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 获取下载详情
     *
     * @param context
     * @param environment
     * @param categoryId  课程id，多个以逗号分隔
     * @param callback
     */
    public void loadMaterialeList(Context context, IEnvironment environment, String categoryId, IBaseLoadHandler callback) {
        // The passport from UserHelper identifies the user to the server, and CommonDataLoader$1
        // parses the reply as a List<Materiale> for callback.
        String phoneNumber = UserHelper.getPassport(context);
        GetMaterialeListRequest request = new GetMaterialeListRequest(phoneNumber, categoryId);
        CommonDataLoader$1 uiCallback = new CommonDataLoader$1(this, context, callback);
        // The handler learns the result only through uiCallback, never from this method, which
        // returns as soon as HttpUtils has the request.
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取练习总题量/得分率
     *
     * @param context
     * @param environment
     * @param boxId
     * @param callback
     */
    public void loadPracticeTotal(Context context, IEnvironment environment, String boxId, IBaseLoadHandler callback) {
        // Same pattern as the materials load, with the box id as the only query argument besides
        // the passport, and CommonDataLoader$2 handling the reply.
        String phoneNumber = UserHelper.getPassport(context);
        GetPraticeTotalRequest request = new GetPraticeTotalRequest(phoneNumber, boxId);
        CommonDataLoader$2 uiCallback = new CommonDataLoader$2(this, context, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 首页头条轮播数据
     *
     * @param context
     * @param environment
     * @param subjectId
     * @param position
     * @param limit
     * @param callback
     */
    public void loadBanner(Context context, IEnvironment environment, String subjectId, String position, String limit, IBaseLoadHandler callback) {
        // Carries no passport: the banner query depends only on subject, position and limit.
        GetBannerRequest bannerRequest = new GetBannerRequest(subjectId, position, limit);
        CommonDataLoader$3 bannerCallback = new CommonDataLoader$3(this, context, callback);
        HttpUtils.enqueue(bannerRequest.withTag(environment.getEnvironmentTag()), bannerCallback);
    }

    /**
     * 按用户编号及规则过滤课程
     *
     * @param context
     * @param environment
     * @param examBoxIds  当前考试题库IDs
     * @param isExcellent 否卓越
     * @param callback
     */
    public void loadHotVideoCourses(Context context, IEnvironment environment, String examBoxIds, int isExcellent, IBaseLoadHandler callback) {
        GetCourseForHotVideoRequest hotVideoRequest = new GetCourseForHotVideoRequest(examBoxIds, isExcellent);
        // The handler is passed twice, once for the base callback constructor and once as a
        // separate argument, the same shape CommonDataLoader$12 shows storing in its own field.
        CommonDataLoader$4 hotVideoCallback = new CommonDataLoader$4(this, context, callback, callback);
        HttpUtils.enqueue(hotVideoRequest.withTag(environment.getEnvironmentTag()), hotVideoCallback);
    }

    /**
     * 按商品获取课程列表
     *
     * @param context
     * @param environment
     * @param examBoxIds
     * @param callback
     */
    public void loadCourseListByGoodId(Context context, IEnvironment environment, String examBoxIds, IBaseLoadHandler callback) {
        // No passport is sent; the request is built from the box ids alone.
        GetCourseListByGoodIdRequest request = new GetCourseListByGoodIdRequest(examBoxIds);
        CommonDataLoader$5 uiCallback = new CommonDataLoader$5(this, context, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取热视频课节信息
     *
     * @param context
     * @param environment
     * @param chapterId   课节编号
     * @param callback
     */
    public void loadLessonsDetailsForHotVideo(Context context, IEnvironment environment, String chapterId, IBaseLoadHandler callback) {
        String phoneNumber = UserHelper.getPassport(context);
        // Sends the passport with the chapter id, so the reply can depend on the user.
        GetLessonsDetailsForHotVideoRequest hotVideoRequest = new GetLessonsDetailsForHotVideoRequest(phoneNumber, chapterId);
        CommonDataLoader$7 hotVideoCallback = new CommonDataLoader$7(this, context, callback);
        HttpUtils.enqueue(hotVideoRequest.withTag(environment.getEnvironmentTag()), hotVideoCallback);
    }

    /**
     * 获取课节信息列表
     *
     * @param context
     * @param environment
     * @param chapterId   课节编号(多个编号以逗号分隔)
     * @param callback
     */
    public void loadLessonsDetailsList(Context context, IEnvironment environment, String
            chapterId, IBaseLoadHandler callback) {
        String phoneNumber = UserHelper.getPassport(context);
        // Per the javadoc, chapterId may hold several ids separated by commas, and it is passed to
        // the request unchanged.
        GetLessonsDetailsListForRequest lessonsRequest = new GetLessonsDetailsListForRequest(phoneNumber, chapterId);
        CommonDataLoader$9 lessonsCallback = new CommonDataLoader$9(this, context, callback);
        HttpUtils.enqueue(lessonsRequest.withTag(environment.getEnvironmentTag()), lessonsCallback);
    }

    /**
     * 获取课程信息
     *
     * @param context
     * @param environment
     * @param cid
     * @param callback
     */
    public void loadCoursesDetails(Context context, IEnvironment environment, String cid, IBaseLoadHandler
            callback) {
        // CommonDataLoader$10 parses this reply into CourseDetail.
        GetCoursesDetailsForRequest coursesDetailRequest = new GetCoursesDetailsForRequest(UserHelper
                .getPassport(context), cid);
        CommonDataLoader$10 coursesDetailCallback = new CommonDataLoader$10(this, context, callback);
        HttpUtils.enqueue(coursesDetailRequest.withTag(environment.getEnvironmentTag()), coursesDetailCallback);
    }

    /**
     * 获取商品明细
     *
     * @param context
     * @param environment
     * @param gid
     * @param callback
     */
    public void loadGoodDetails(Context context, IEnvironment environment, String gid, IBaseLoadHandler
            callback) {
        // Unlike most requests here, the goods id comes before the passport in this constructor,
        // so the argument order must be kept when editing.
        GetGoodDetailsRequest goodDetailsRequest = new GetGoodDetailsRequest(gid, UserHelper.getPassport(context));
        CommonDataLoader$11 goodDetailsCallback = new CommonDataLoader$11(this, context, callback);
        HttpUtils.enqueue(goodDetailsRequest.withTag(environment.getEnvironmentTag()), goodDetailsCallback);
    }

    /**
     * 保存视频观看时长
     *
     * @param context
     * @param environment
     * @param lessonId
     * @param lenVideo
     * @param type
     * @param callback
     */
    public void saveVideoLength(Context context, IEnvironment environment, String
            lessonId, int lenVideo, int type, IBaseLoadHandler callback) {
        // The watch length and type go as ints, and CommonDataLoader$12 hands the raw String reply
        // to callback without parsing it into a model.
        GetVideoLenSaveForRequest request = new GetVideoLenSaveForRequest(UserHelper
                .getPassport(context), lessonId, lenVideo, type);
        CommonDataLoader$12 uiCallback = new CommonDataLoader$12(this, context, callback, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 错题总题量
     *
     * @param context     请求上下文
     * @param environment 环境枚举
     * @param bids        当前考试题库id
     * @param resultBack  结果回调
     */
    public void getErrorRecordTotals(Context context, IEnvironment environment, String bids, IBaseLoadHandler
            resultBack) {
        String tel = UserHelper.getPassport(context);
        // The error-question count for the given boxes belongs to the user named by the passport.
        GetErrorRecordTotalRequest request = new GetErrorRecordTotalRequest(tel, bids);
        CommonDataLoader$13 callback = new CommonDataLoader$13(this, context, resultBack, resultBack);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), callback);
    }

    /**
     * 收藏题总题量
     *
     * @param context     请求上下文
     * @param environment 环境枚举
     * @param bids        当前考试题库id
     * @param resultBack  结果回调
     */
    public void loadCollectQuestionTotal(Context context, IEnvironment environment, String bids, IBaseLoadHandler
            resultBack) {
        String tel = UserHelper.getPassport(context);
        // Mirrors getErrorRecordTotals but asks for the collected-question count, with
        // CommonDataLoader$14 handling the reply.
        GetCollectQuestionTotalRequest request = new GetCollectQuestionTotalRequest(tel, bids);
        CommonDataLoader$14 callback = new CommonDataLoader$14(this, context, resultBack, resultBack);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), callback);
    }

    /**
     * 判断这些试题用户是否收藏
     *
     * @param context
     * @param environment
     * @param questionIds
     * @param objId
     * @param callback
     */
    public void loadQuestionCollectState(final Context context, IEnvironment environment, String
            questionIds, String objId, final IBaseLoadHandler callback) {
        // Local collect flags for objId and the current user win: the server is asked only when
        // this query returns null or an empty list.
        List<QuestionCollect> list = QuestionCollectStorage.getInstance().queryByIdsAndType(objId, UserHelper.getUserId(context).intValue());
        if (list != null && list.size() != 0) {
            // Maps each question id to its collected flag; if an id appears twice, the later row's
            // flag replaces the earlier one.
            Map map = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                QuestionCollect qc = list.get(i);
                map.put(qc.getQId(), qc.getCollected());
            }
            // This branch calls the handler synchronously on the caller's thread, while the
            // network branch reports later through CommonDataLoader$15.
            callback.onDataBack(map);
        } else {
            GetIsQuestionCollectRequest request = new GetIsQuestionCollectRequest(UserHelper.getPassport(context), questionIds, objId);
            // context goes in twice, once as the base callback context and once as an extra
            // argument that CommonDataLoader$15 receives.
            CommonDataLoader$15 uiCallback = new CommonDataLoader$15(this, context, callback, context);
            HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
        }
    }

    /**
     * 保存题目的收藏信息
     *
     * @param qId        题目id
     * @param uId        用户id
     * @param isCollects 是否收藏
     */
    public void saveQuestionCollect(long qId, long uId, boolean isCollects) {
        // Builds the local record that loadQuestionCollectState reads back by objId and user.
        QuestionCollect qc = new QuestionCollect();
        qc.setQId(qId);
        qc.setUId(uId);
        StringBuilder sb = new StringBuilder();
        // The combined key is the two ids' decimal digits joined with no separator; for example,
        // qId 12 and uId 345 give "12345".
        sb.append(qId).append(uId);
        qc.setQId_uId(sb.toString());
        qc.setCollected(isCollects);
        QuestionCollectStorage.getInstance().save(qc);
    }

    /**
     * 添加收藏
     *
     * @param context
     * @param environment
     * @param bid
     * @param qid
     * @param operation
     * @param callback
     */
    public void addCollect(Context context, IEnvironment environment, String bid, String qid, String
            operation, IBaseLoadHandler callback) {
        // The operation string is passed through unchanged, and addOrDeleteCollect reaches this
        // method under its own name.
        GetAddCollectRequest request = new GetAddCollectRequest(UserHelper.getPassport(context), bid, qid, operation);
        CommonDataLoader$16 uiCallback = new CommonDataLoader$16(this, context, callback, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }


    /**
     * 获取用户课程访问权限
     *
     * @param context
     * @param environment
     * @param callback
     */
    public void loadPermissionByCourseIds(Context context, IEnvironment environment, String classids,
                                          IBaseLoadHandler callback) {
        // classids is forwarded as given, together with the passport, and CommonDataLoader$17
        // handles the permission reply.
        GetPermissionByCourseidsRequest permissionRequest = new GetPermissionByCourseidsRequest(UserHelper
                .getPassport(context), classids);
        CommonDataLoader$17 uiCallback = new CommonDataLoader$17(this, context, callback, callback);
        HttpUtils.enqueue(permissionRequest.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 原错题重做列表
     *
     * @param context     请求上下文
     * @param environment 环境枚举
     * @param bids
     * @param from        编号
     * @param rows        行数
     * @param resultBack  结果回调
     */
    public void getErrorQuestions(Context context, IEnvironment environment, String bids, String from, String rows,
                                      IBaseLoadHandler resultBack) {
        String tel = UserHelper.getPassport(context);
        // from and rows page the list and stay strings all the way to the request.
        GetErrorQuestionListRequest request = new GetErrorQuestionListRequest(tel, bids, from, rows);
        CommonDataLoader$18 callback = new CommonDataLoader$18(this, context, resultBack);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), callback);
    }

    /**
     * 收藏题题目列表
     *
     * @param context     请求上下文
     * @param environment 环境枚举
     * @param bids        当前考试题库id
     * @param from        编号
     * @param rows        行数
     * @param resultBack  结果回调
     */
    public void loadCollectQuestionList(Context context, IEnvironment environment, String bids, String from, String rows,
                                        IBaseLoadHandler resultBack) {
        String tel = UserHelper.getPassport(context);
        // Same paging as getErrorQuestions, but for collected questions, with CommonDataLoader$19
        // handling the reply.
        GetCollectQuestionListRequest request = new GetCollectQuestionListRequest(tel, bids, from, rows);
        CommonDataLoader$19 callback = new CommonDataLoader$19(this, context, resultBack);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), callback);
    }

    /**
     * 试卷的列表及用户回答试卷记录
     *
     * @param boxId
     * @param paperIds
     * @param context     请求上下文
     * @param environment 环境枚举
     * @param resultBack  结果回调
     */
    public void loadPaperUserAnswer(String boxId, final String paperIds, final Context context,
                                    IEnvironment environment,
                                    final IBaseLoadHandler resultBack) {
        String phoneNumber = UserHelper.getPassport(context);
        // CommonDataLoader$22 also receives paperIds, so its reply handling can refer to the
        // papers that were asked for.
        GetPaperUserAnswerRequest request = new GetPaperUserAnswerRequest(phoneNumber, boxId, paperIds);
        CommonDataLoader$22 uiCallback = new CommonDataLoader$22(this, context, resultBack, paperIds, resultBack);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    // Hands both callbacks to HttpUtils together with the shared result handler.
    public void requestWithCallbacks(Context context, IEnvironment environment, final IBaseLoadHandler callback, String examboxId, final String boxType, String userId) {
        // CommonDataLoader$23 gets boxType and userId, and CommonDataLoader$24 gets examboxId;
        // both keep the environment as well.
        HttpUtils.enqueuePair(context, environment, callback,
                new CommonDataLoader$23(this, context, boxType, userId, environment),
                new CommonDataLoader$24(this, context, examboxId, environment));
    }

    /**
     * Loads the chapters for the given boxes and textbook for the current user, with
     * CommonDataLoader$25 handling the reply; getChapterList and loadChapters forward here.
     */
    public void loadChapterList(String bids, String textbookId, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        String tel = UserHelper.getPassport(context);
        GetChapterListRequest request = new GetChapterListRequest(tel, bids, textbookId);
        CommonDataLoader$25 uiCallback = new CommonDataLoader$25(this, context, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadKnowledgePointsByQids(String qids, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        // Built from the question ids alone, with no passport.
        GetKnowledgePointsByQidsRequest request = new GetKnowledgePointsByQidsRequest(qids);
        CommonDataLoader$26 uiCallback = new CommonDataLoader$26(this, context, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * back the ChapterStorage result for the KnowledgePoints to callback
     *
     * @param list
     * @param callback
     */
    public void saveKnowledgePoints(List<KnowledgePoint> list, IBaseLoadHandler callback) {
        // Despite the name, nothing is written: this looks up, in local ChapterStorage, the
        // chapters matching the knowledge points and returns them synchronously.
        try {
            callback.onDataBack(ChapterStorage.getInstance().findChaptersByKnowledges(list));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the lookup becomes DATA_FAIL. onDataBack also runs inside the try,
            // so an exception thrown by the handler itself is reported here as well, after
            // onDataBack.
            callback.onDataFail(DataFailType.DATA_FAIL);
        }
    }

    /**
     * get Exercises
     *
     * @param bids
     * @param paperIds
     * @param context
     * @param environment
     * @param callback
     */
    public void loadPapers(String bids, String paperIds, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        String phoneNumber = UserHelper.getPassport(context);
        // The request takes paperIds before bids, the reverse of this method's parameter order.
        GetPapersRequest request = new GetPapersRequest(phoneNumber, paperIds, bids);
        CommonDataLoader$28 uiCallback = new CommonDataLoader$28(this, context, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取当前章节试卷记录
     *
     * @param chapterId
     * @param from
     * @param rows
     * @param context
     * @param environment
     * @param callback
     */
    public void loadChapterExerciseRecord(String chapterId, int from, int rows, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        // from and rows are converted to decimal strings, so 0 and 20 go as "0" and "20".
        GetChapterExerciseRecordRequest request = new GetChapterExerciseRecordRequest(UserHelper.getPassport(context), chapterId, String.valueOf(from), String.valueOf(rows));
        CommonDataLoader$29 uiCallback = new CommonDataLoader$29(this, context, callback);
        // Tagged with ExerciseRecordActivity's class name instead of an environment tag, so
        // anything that finds requests by tag must use that name for this one.
        HttpUtils.enqueue(request.withTag(ExerciseRecordActivity.class.getName()), uiCallback);
    }

    /**
     * The network state decides the source: offline, records come from local storage; online, they
     * always come from the server.
     */
    public void loadPaperRecord(int paperType, String bids, int from, int rows, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            try {
                // The offline read filters by user, boxes and paper type only; from and rows apply
                // only to the server request.
                List<PaperRecordItem> paperExerciseChapters = PaperRecordItemStorage.getInstance().findByUserBoxAndPaperType(String.valueOf(UserHelper.getUserId(context)), bids, String.valueOf(paperType));
                // With no network, a null or empty local result is reported as DATA_NO_NET rather
                // than as an empty list.
                if (paperExerciseChapters == null || paperExerciseChapters.size() == 0) {
                    callback.onDataFail(DataFailType.DATA_NO_NET);
                } else {
                    callback.onDataBack(paperExerciseChapters);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A storage exception, or one thrown from the handler's onDataBack inside this
                // try, is reported as DATA_FAIL.
                callback.onDataFail(DataFailType.DATA_FAIL);
            }
        } else {
            // The online branch goes straight to the server, without first checking local records.
            GetPaperRecordRequest request = new GetPaperRecordRequest(UserHelper.getPassport(context), paperType, bids, from, rows);

            CommonDataLoader$30 uiCallback = new CommonDataLoader$30(this, context, callback, callback);
            HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
        }
    }

    /**
     * get Paper By ID
     */
    public void loadPapersByIds(String paperIds, Context context, IEnvironment environment, IBaseLoadHandler callback

    ) {
        GetPapersByPaperIdsRequest request = new GetPapersByPaperIdsRequest(paperIds);
        // Sends no passport, and CommonDataLoader$31 keeps paperIds alongside the handler.
        CommonDataLoader$31 uiCallback = new CommonDataLoader$31(this, context, callback, paperIds, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * get Knowledge's Messages by knowledgeIds
     *
     * @param knowledgeIds
     * @param textbookId
     * @param chapterId
     * @param context
     * @param environment
     * @return
     */
    public Response getKnowledgeQuestionInfo(String knowledgeIds, String textbookId, String chapterId, Context context, IEnvironment environment) throws IOException {
        String tel = UserHelper.getPassport(context);
        GetKnowledgeMsgByKnowledgeIdsRequest request = new GetKnowledgeMsgByKnowledgeIdsRequest(tel, knowledgeIds, textbookId, chapterId);
        // Runs the request in place through HttpUtils.execute instead of enqueueing it. The caller
        // gets the okhttp Response, which should be closed after reading, together with any
        // IOException.
        return HttpUtils.execute(request.withTag(environment.getEnvironmentTag()));
    }

    public void loadExcellentCourseOrder(String goodsId, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        // The passport and the goods id make up the order request, and CommonDataLoader$34 handles
        // the reply.
        GetExcellentCourseOrderRequest request = new GetExcellentCourseOrderRequest(UserHelper.getPassport(context), goodsId);
        CommonDataLoader$34 uiCallback = new CommonDataLoader$34(this, context, callback, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * get Knowledges by chapterId
     */
    public void loadKnowledgeByChapterId(String chapterId, String boxId, String textbookId, String methodTxt, Context context, IEnvironment environment, IBaseLoadHandler callback

    ) {
        // The chapter, box, textbook and methodTxt are passed as given, with no passport.
        GetKnowledgeByChapterIdRequest request = new GetKnowledgeByChapterIdRequest(chapterId, boxId, textbookId, methodTxt);
        CommonDataLoader$35 uiCallback = new CommonDataLoader$35(this, context, callback, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取最新版本
     *
     * @param boxIds
     * @param context
     * @param environment
     * @param callback
     */
    public void loadLatestVersion(Long[] boxIds, Context context, IEnvironment environment, IBaseLoadHandler callback

    ) {
        // Fails fast without a request. With an empty array the join below would produce "", and
        // substring(0, -1) would throw StringIndexOutOfBoundsException.
        if (boxIds == null || boxIds.length == 0) {
            callback.onDataFail(DataFailType.DATA_FAIL);
            return;
        }
        String boxs = "";
        // Each Long is unboxed to long here, so a null element throws NullPointerException.
        for (long b : boxIds) {
            boxs += b + ",";
        }
        // Drops the trailing comma; for example, ids 3 and 17 give "3,17," and then "3,17".
        boxs = boxs.substring(0, boxs.length() - 1);
        // CommonDataLoader$36 keeps the original boxIds array as well as the joined string sent to
        // the server.
        CommonDataLoader$36 uiCallback = new CommonDataLoader$36(this, context, callback, boxIds, callback);
        GetLatestVersionRequest request = new GetLatestVersionRequest(boxs);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取公告信息
     *
     * @param context
     * @param environment
     * @param callback
     */
    public void loadAnnounce(Context context, IEnvironment environment, IBaseLoadHandler callback) {
        CommonDataLoader$37 uiCallback = new CommonDataLoader$37(this, context, callback, context, callback);
        // Unlike the other loaders that tag with the environment, this one accepts a null
        // environment and falls back to the application's default tag.
        String envTag = environment == null ? BaseApplication.getDefaultEnvironmentTag() : environment.getEnvironmentTag();
        String tel = UserHelper.getPassport(context);
        // The channel alias from Manifest goes in with the passport, so announcements can vary by
        // channel.
        String channel = Manifest.getChannelAlias(context);
        GetAnnounceRequest request = new GetAnnounceRequest(tel, channel);

        HttpUtils.enqueue(request.withTag(envTag), uiCallback);
    }

    /**
     * 删除错题
     *
     * @param context
     * @param environment
     * @param callback
     */
    public void removeErrorQuestions(Context context, IEnvironment environment, IBaseLoadHandler callback, String[] boxIds, String type, String chapterId, String questionId) {
        // The chapter id and the question id travel together as a two-element array, in that
        // order.
        String[] uboxtm = new String[2];
        uboxtm[0] = chapterId;
        uboxtm[1] = questionId;
        // The fixed "2" is sent as given between the box ids and the chapter and question pair.
        GetRemoveErrorQuestionsRequest request = new GetRemoveErrorQuestionsRequest(UserHelper.getPassport(context), boxIds, "2", uboxtm, type);
        CommonDataLoader$38 uiCallback = new CommonDataLoader$38(this, context, callback, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    // 直播或者其它信息
    public void loadLiveClass(Context context, IEnvironment environment, IBaseLoadHandler callback, String coudids) {
        CommonDataLoader$39 uiCallback = new CommonDataLoader$39(this, context, callback, callback);
        // coudids is passed as given; loadHomeLive supplies a category id here.
        GetLiveClassResquest request = new GetLiveClassResquest(coudids);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadUserExamList(Context context, IEnvironment environment, IBaseLoadHandler callback, String uid) {
        CommonDataLoader$40 uiCallback = new CommonDataLoader$40(this, context, callback);
        // Uses the uid argument rather than the stored passport to pick the user.
        GetUserExamListRequest request = new GetUserExamListRequest(uid);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadFlashPics(Context context, IEnvironment environment, IBaseLoadHandler callback, String subjectId, String limit, String pos) {
        CommonDataLoader$41 uiCallback = new CommonDataLoader$41(this, context, callback);
        // Note the request order: subject, limit, position. The loadBanners overloads that take a
        // handler or listener third reach this method.
        GetFlashPicsRequest request = new GetFlashPicsRequest(subjectId, limit, pos);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadCourseList(Context context, IEnvironment environment, IBaseLoadHandler callback, String categoryIds) {
        CommonDataLoader$42 uiCallback = new CommonDataLoader$42(this, context, callback);
        // categoryIds is passed as given; loadRelativeCourses supplies a box id here.
        GetCourseListRequest request = new GetCourseListRequest(categoryIds);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadUserIntention(Context context, IEnvironment environment, IBaseLoadHandler callback, String ids) {
        CommonDataLoader$43 uiCallback = new CommonDataLoader$43(this, context, callback, callback);
        // The passport and ids make up the intention request, and CommonDataLoader$43 handles the
        // reply.
        GetUserIntentionRequest request = new GetUserIntentionRequest(UserHelper.getPassport(context), ids);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void saveUserCategory(Context context, IEnvironment environment, IBaseLoadHandler callback, String ids) {
        // Reads the channel from the application context through getChannel, not the
        // getChannelAlias that loadAnnounce sends.
        String channelId = Manifest.getChannel(context.getApplicationContext());
        CommonDataLoader$44 uiCallback = new CommonDataLoader$44(this, context, callback, callback);
        PostSaveUserCategoryRequest request = new PostSaveUserCategoryRequest(UserHelper.getPassport(context), ids, channelId);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadExcellentCourseDetail(Context context, IEnvironment environment, IBaseLoadHandler callback, String ids) {
        GetExcellentCourseDetailRequest request = new GetExcellentCourseDetailRequest(ids);
        // Built from the ids alone, with no passport, and CommonDataLoader$45 handles the reply.
        CommonDataLoader$45 uiCallback = new CommonDataLoader$45(this, context, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadExcellentCourseList(Context context, IEnvironment environment, IBaseLoadHandler callback, String ids, int flag) {
        CommonDataLoader$46 uiCallback = new CommonDataLoader$46(this, context, callback);
        // The flag int is passed to the request unchanged, together with the ids.
        GetExcellentCourseListRequest request = new GetExcellentCourseListRequest(ids, flag);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadUdbToken(Context context, IEnvironment environment, IBaseLoadHandler callback) {
        // The request takes no arguments, so no user identity is added here.
        GetUdbTokenRequest request = new GetUdbTokenRequest();
        CommonDataLoader$47 uiCallback = new CommonDataLoader$47(this, context, callback);
        HttpUtils.enqueue(request.withTag(environment.getEnvironmentTag()), uiCallback);
    }
    // The screens call several of the loads above under other names; these hand on to them.

    public void addOrDeleteCollect(Context context, IEnvironment environment, String bid, String qid,
                                   String operation, IBaseLoadHandler callback) {
        addCollect(context, environment, bid, qid, operation, callback);
    }

    public void loadCollectStatus(Context context, IEnvironment environment, String boxId,
                                  String questionIds, IBaseLoadHandler callback) {
        loadQuestionCollectState(context, environment, boxId, questionIds, callback);
    }

    public void saveCollectStatus(long qId, long uId, Boolean isCollects) {
        // A null Boolean counts as false, so a null stores a not-collected record instead of
        // failing on unboxing.
        saveQuestionCollect(qId, uId, isCollects != null && isCollects);
    }

    /**
     * One of four names, along with getCategoryMaterials, loadMateriales and loadMaterials, that
     * reach loadMaterialeList with the same arguments.
     */
    public void getMaterialeList(Context context, IEnvironment environment, String categoryId, IBaseLoadHandler callback) {
        loadMaterialeList(context, environment, categoryId, callback);
    }

    public void getCategoryMaterials(Context context, IEnvironment environment, String categoryId, IBaseLoadHandler callback) {
        loadMaterialeList(context, environment, categoryId, callback);
    }

    public void loadMateriales(Context context, IEnvironment environment, String categoryId, IBaseLoadHandler callback) {
        loadMaterialeList(context, environment, categoryId, callback);
    }

    public void loadMaterials(Context context, IEnvironment environment, String categoryId, IBaseLoadHandler callback) {
        loadMaterialeList(context, environment, categoryId, callback);
    }

    public void getChapterList(String bids, String textbookId, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        loadChapterList(bids, textbookId, context, environment, callback);
    }

    public void loadChapters(String bids, String textbookId, Context context, IEnvironment environment, IBaseLoadHandler callback) {
        loadChapterList(bids, textbookId, context, environment, callback);
    }

    public void getBanners(Context context, IEnvironment environment, String limit, String subjectId, String position, IBaseLoadHandler callback) {
        loadBanner(context, environment, limit, subjectId, position, callback);
    }

    public void loadBanners(Context context, IEnvironment environment, String limit, String subjectId, String position, IBaseLoadHandler callback) {
        loadBanner(context, environment, limit, subjectId, position, callback);
    }

    // The union home screen takes its results through an OnDataResponseListener.

    public void loadAdverts(Context context, IEnvironment environment, String limit, String subjectId, String position,
                            OnDataResponseListener listener) {
        // The second ResponseListenerHandler argument is null in each wrapper here, except
        // loadCategoryInfo, which passes its category id.
        loadBanner(context, environment, limit, subjectId, position, new ResponseListenerHandler(listener, null));
    }

    /**
     * The home carousel: the flash pictures of a category.
     */
    public void loadBanners(Context context, IEnvironment environment, IBaseLoadHandler callback, String subjectId, String limit, String pos) {
        // Overload resolution matters: the loadBanners form with Strings after the environment
        // reaches loadBanner, while this form and the listener form below reach loadFlashPics.
        loadFlashPics(context, environment, callback, subjectId, limit, pos);
    }

    public void loadBanners(Context context, IEnvironment environment, OnDataResponseListener listener, String subjectId, String limit, String pos) {
        loadFlashPics(context, environment, new ResponseListenerHandler(listener, null), subjectId, limit, pos);
    }

    public void loadAnnounces(Context context, IEnvironment environment, OnDataResponseListener listener) {
        loadAnnounce(context, environment, new ResponseListenerHandler(listener, null));
    }

    public void loadBoxVersions(Long[] boxIds, Context context, IEnvironment environment, OnDataResponseListener listener) {
        loadLatestVersion(boxIds, context, environment, new ResponseListenerHandler(listener, null));
    }

    public void loadCategoryInfo(Context context, IEnvironment environment, String secondCategoryId,
                                 OnDataResponseListener listener) {
        // Delegates to the CourseDataLoader singleton, giving the category id both to the request
        // and to the wrapping ResponseListenerHandler.
        CourseDataLoader.getInstance().loadAllCategories(context, environment,
                new ResponseListenerHandler(listener, secondCategoryId), secondCategoryId);
    }

    /**
     * One box of the boxes fetched before, from local storage.
     */
    public void loadQuestionBox(Context context, IEnvironment environment, String boxId, OnDataResponseListener listener) {
        // Reads only local storage and never the network, so a box that was not stored before
        // always comes back empty.
        List<QuestionBox> boxes = QuestionBoxStorage.getInstance().queryByIds(Collections.singletonList(boxId));
        if (boxes != null && boxes.size() > 0) {
            // The listener is called synchronously, with code 0 and the first matching box as
            // data.
            listener.onDataResponse(0, boxes.get(0), null);
        } else {
            // A missing box reports DATA_EMPTY's code with null data.
            listener.onDataResponse(DataFailType.DATA_EMPTY.getCode(), null, null);
        }
    }
    public void loadHomeLive(Context context, IEnvironment environment, OnDataResponseListener listener, String categoryId) {
        // Chain: the live class list reply goes to FirstItemHandler, which keeps element 0, then
        // to ResponseListenerHandler, which calls the listener.
        loadLiveClass(context, environment, new FirstItemHandler(new ResponseListenerHandler(listener, null)), categoryId);
    }

    /**
     * Hands on the first item of a list result; an empty list is DATA_EMPTY.
     */
    static class FirstItemHandler implements IBaseLoadHandler {
        private final IBaseLoadHandler handler;

        FirstItemHandler(IBaseLoadHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onDataBack(Object data) {
            // null and non-List data fail the instanceof test; for example, [a, b] gives a, and []
            // or null gives DATA_EMPTY.
            if (data instanceof List && !((List) data).isEmpty()) {
                handler.onDataBack(((List) data).get(0));
            } else {
                handler.onDataFail(DataFailType.DATA_EMPTY);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
            // Failures from the wrapped load pass through with their type unchanged.
            handler.onDataFail(failType);
        }
    }
    /**
     * The courses related to a question box, for the union home screen's course grid.
     */
    public void loadRelativeCourses(Context context, IEnvironment environment, OnDataResponseListener listener, String boxId) {
        // The box id goes in as loadCourseList's categoryIds, and the reply goes to
        // RelativeCoursesHandler and then to the listener.
        loadCourseList(context, environment, new RelativeCoursesHandler(new ResponseListenerHandler(listener, null)), boxId);
    }

    /**
     * Turns the course list's courses into CourseBanners.
     */
    static class RelativeCoursesHandler implements IBaseLoadHandler {
        private final IBaseLoadHandler handler;

        RelativeCoursesHandler(IBaseLoadHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onDataBack(Object data) {
            // Data that is not a CourseList throws ClassCastException here, while null is allowed
            // and becomes an empty list below.
            CourseList courseList = (CourseList) data;
            Gson gson = new Gson();
            // Converts by round-tripping through JSON: the course objects are serialized and read
            // back as CourseBanner. Fields whose JSON names match carry over, and the rest keep
            // their defaults.
            List<CourseBanner> banners = courseList == null || courseList.course == null ? new ArrayList<CourseBanner>()
                    : (List<CourseBanner>) gson.fromJson(gson.toJson(courseList.course), new TypeToken<List<CourseBanner>>() {
            }.getType());
            // A missing list or course field yields an empty list through onDataBack, not a
            // failure.
            handler.onDataBack(banners);
        }

        @Override
        public void onDataFail(DataFailType failType) {
            // Failures from the course list load are forwarded as given.
            handler.onDataFail(failType);
        }
    }
}
