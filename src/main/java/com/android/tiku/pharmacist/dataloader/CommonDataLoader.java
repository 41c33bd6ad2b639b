/*
 * Singleton loader that sends the app's HTTP requests and hands each result to the caller's
 * IBaseLoadHandler. Most public methods build a request object from their arguments, usually with
 * the user token from UserHepler. They build it against the environment's tag and pass it to
 * HttpUtils.asyncCall with an anonymous BaseJsonUICallback subclass. That callback either names a
 * Gson target type in getJsonType and leaves parsing to the base class, or returns true from
 * isOriginalJson and walks the JSON itself in onOriginalJsonUI before calling onDataBack or
 * onDataFail. Some paths work without the network or without a callback: question collect flags
 * are cached in QuestionCollectStorage, paper records fall back to PaperRecordItemStorage when
 * offline, and chapters by knowledge point can come straight from ChapterStorage.
 * loadKQMsgByKidSync returns a raw synchronous Response, and loadReportInitData runs two blocking
 * requests as parallel tasks.
 */
package com.android.tiku.pharmacist.dataloader;

import android.content.Context;

import com.android.tiku.pharmacist.activity.ExerciseRecordActivity;
import com.android.tiku.pharmacist.dataloader.base.BaseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.Banner;
import com.android.tiku.pharmacist.model.ChapterExerciseRecord;
import com.android.tiku.pharmacist.model.ErrorQuestionTotalInfo;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.model.PaperAnswerDetail;
import com.android.tiku.pharmacist.model.PaperInfo;
import com.android.tiku.pharmacist.model.PaperRecord;
import com.android.tiku.pharmacist.model.PaperUserAnswer;
import com.android.tiku.pharmacist.model.PaperUserAnswerBrief;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.TempCourse;
import com.android.tiku.pharmacist.model.TempErrorRecordTotal;
import com.android.tiku.pharmacist.model.TempLesson;
import com.android.tiku.pharmacist.model.TempPermissionOfCourseId;
import com.android.tiku.pharmacist.model.TempPraticeTotal;
import com.android.tiku.pharmacist.model.wrapper.Homeinfo;
import com.android.tiku.pharmacist.model.wrapper.HomeworkAnswer;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.net.HttpUtils;
import com.android.tiku.pharmacist.net.ParallerModel;
import com.android.tiku.pharmacist.net.callback.BaseJsonUICallback;
import com.android.tiku.pharmacist.net.request.GetAddCollectRequest;
import com.android.tiku.pharmacist.net.request.GetBannerRequest;
import com.android.tiku.pharmacist.net.request.GetChapterExerciseRecordRequest;
import com.android.tiku.pharmacist.net.request.GetChapterListByKnowledgeIdsRequest;
import com.android.tiku.pharmacist.net.request.GetChapterListRequest;
import com.android.tiku.pharmacist.net.request.GetCollectQuestionListRequest;
import com.android.tiku.pharmacist.net.request.GetCollectQuestionTotalRequest;
import com.android.tiku.pharmacist.net.request.GetCourseForHotVideoRequest;
import com.android.tiku.pharmacist.net.request.GetCourseListByGoodIdRequest;
import com.android.tiku.pharmacist.net.request.GetErrorQuestionListRequest;
import com.android.tiku.pharmacist.net.request.GetErrorRecordTotalRequest;
import com.android.tiku.pharmacist.net.request.GetHomeinfoByHomeworkIdRequest;
import com.android.tiku.pharmacist.net.request.GetHomeworkAnswerDetailRequest;
import com.android.tiku.pharmacist.net.request.GetIsQuestionCollectRequest;
import com.android.tiku.pharmacist.net.request.GetKnowledgeMsgByKnowledgeIdsRequest;
import com.android.tiku.pharmacist.net.request.GetKnowledgePointsByQidsRequest;
import com.android.tiku.pharmacist.net.request.GetLessonsDetailsForHotVideoRequest;
import com.android.tiku.pharmacist.net.request.GetMaterialeListRequest;
import com.android.tiku.pharmacist.net.request.GetPaperAnsDetailRequest;
import com.android.tiku.pharmacist.net.request.GetPaperRecordRequest;
import com.android.tiku.pharmacist.net.request.GetPaperUserAnswerRequest;
import com.android.tiku.pharmacist.net.request.GetPapersByPaperIdsRequest;
import com.android.tiku.pharmacist.net.request.GetPapersRequest;
import com.android.tiku.pharmacist.net.request.GetPermissionByCourseidsRequest;
import com.android.tiku.pharmacist.net.request.GetPraticeTotalRequest;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.ChapterStorage;
import com.android.tiku.pharmacist.storage.PaperRecordItemStorage;
import com.android.tiku.pharmacist.storage.QuestionCollectStorage;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.bean.Materiale;
import com.android.tiku.pharmacist.storage.bean.PaperRecordItem;
import com.android.tiku.pharmacist.storage.bean.QuestionCollect;
import com.android.tiku.pharmacist.utils.NetUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no instance fields of its own; per-call data lives in the anonymous callbacks and in
 * the parameters they capture, so one shared instance serves every caller.
 */
public class CommonDataLoader extends BaseDataLoader {

    /**
     * Private, so getInstance is the only way to obtain a loader.
     */
    private CommonDataLoader() {
    }

    /**
     * Created lazily on the first getInstance call; nothing in this class resets it afterwards.
     */
    private static CommonDataLoader sInstance;

    /**
     * Returns the shared loader, creating it on the first call; every later call returns that same
     * object.
     */
    public static CommonDataLoader getInstance() {
        if (null == sInstance) {
            sInstance = new CommonDataLoader();
        }
        return sInstance;
    }

    /**
     * 获得 web 资料数据列表
     *
     * @param context        上下文
     * @param environment    接口环境对象
     * @param category_id    分类标识
     * @param loadingHandler 回调处理句柄
     */
    public void loadMaterialeListDate(final Context context, IEnvironment environment, String category_id, IBaseLoadHandler loadingHandler) {

        // The body is parsed as a list of Materiale; the onGsonUI override adds nothing beyond
        // calling super, so delivery follows the base callback.
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<List<Materiale>>() {
                }.getType();
                return type;
            }

            @Override
            protected void onGsonUI(Object result) {
                super.onGsonUI(result);
            }
        };

        // The token is read from UserHepler at call time rather than cached in the loader, so a
        // change of user applies to the next request.
        String token = UserHepler.getUserToken(context);
        GetMaterialeListRequest mingTiRequest = new GetMaterialeListRequest(token, category_id);
        // The request is sent asynchronously, so this method returns before any response arrives;
        // results reach loadingHandler only through the callback.
        HttpUtils.asyncCall(mingTiRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * 刷题练习页面请求数据
     *
     * @param context        上下文
     * @param environment    接口环境对象
     * @param box_id         目录标识
     * @param loadingHandler 回调处理句柄
     */
    public void loadTempPraticeTotalData(final Context context, IEnvironment environment, String box_id, IBaseLoadHandler loadingHandler) {

        // Same pattern as the material list, but the body maps to a single TempPraticeTotal object
        // rather than to a list.
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<TempPraticeTotal>() {
                }.getType();
                return type;
            }

            @Override
            protected void onGsonUI(Object result) {
                super.onGsonUI(result);
            }
        };

        String token = UserHepler.getUserToken(context);
        GetPraticeTotalRequest mingTiRequest = new GetPraticeTotalRequest(token, box_id);
        HttpUtils.asyncCall(mingTiRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * 首页获取课程banner
     *
     * @param context        上下文
     * @param environment    接口环境对象
     * @param limit          banner数量
     * @param subjectId      学科标识
     * @param position       banner位置
     * @param loadingHandler 回调函数
     */
    public void loadBannerData(final Context context, IEnvironment environment, String limit, String subjectId, String position, IBaseLoadHandler loadingHandler) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                // Banners parse as a list of Banner objects.
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                return type;
            }

            @Override
            protected void onGsonUI(Object result) {
                super.onGsonUI(result);
            }
        };

        // Unlike most loaders here, the banner request carries no user token, only the limit,
        // subject and position strings.
        GetBannerRequest getBannerRequest = new GetBannerRequest(limit, subjectId, position);

        HttpUtils.asyncCall(getBannerRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


    /**
     * Fetches course records for course_ids and isShow and delivers them as a List of TempCourse,
     * built by hand from a JSON object whose values are course objects.
     */
    public void loadCourseForHotVideoData(final Context context, IEnvironment environment, String course_ids, int isShow, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<List<TempCourse>>() {
                }.getType();
                return type;
            }

            // The raw-JSON path is used here, and the override below never calls getJsonType, so
            // the List<TempCourse> type above does not drive that parsing.
            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                // The cast assumes the top-level body is a JSON object; each of its values must
                // itself be an object, and its key is not used.
                JSONObject jsonObject = (JSONObject) object;
                List<TempCourse> tempCourseList = new ArrayList<TempCourse>();

                try {
                    Iterator<String> it = jsonObject.keys();

                    // Each value is turned back into a string and parsed with the shared Gson into
                    // one TempCourse, so a body like {"a":{...},"b":{...}} yields two courses in
                    // the order the keys are iterated.
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONObject jsonObject_1 = jsonObject.getJSONObject(key);
                        TempCourse tempCourse = mGson.fromJson(jsonObject_1.toString(), TempCourse.class);
                        tempCourseList.add(tempCourse);
                    }
                } catch (Exception e) {
                    // A parse failure part way through ends the loop but reports no failure;
                    // courses parsed before it are kept and that partial, possibly empty, list is
                    // still delivered below.
                    e.printStackTrace();
                }

                loadingHandler.onDataBack(tempCourseList);
            }
        };

        // course_ids and isShow go to the request as given, and no user token is attached.
        GetCourseForHotVideoRequest getCourseForHotVideoRequest = new GetCourseForHotVideoRequest(course_ids, isShow);

        HttpUtils.asyncCall(getCourseForHotVideoRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


    /**
     * Asks for the ids tied to good_id; the body parses as a plain List of Integer, and no user
     * token is sent.
     */
    public void loadCourseListByGoodId(final Context context, IEnvironment environment, String good_id, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<List<Integer>>() {
                }.getType();
                return type;
            }

            @Override
            protected void onGsonUI(Object result) {
                super.onGsonUI(result);
            }
        };

        GetCourseListByGoodIdRequest getCourseListByGoodIdRequest = new GetCourseListByGoodIdRequest(good_id);

        HttpUtils.asyncCall(getCourseListByGoodIdRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


    /**
     * Fetches lesson details for lesson_ids with the user's token; the body maps to a single
     * TempLesson object.
     */
    public void loadLessonsDetailsData(final Context context, IEnvironment environment, String lesson_ids, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<TempLesson>() {
                }.getType();
                return type;
            }

            @Override
            protected void onGsonUI(Object result) {
                super.onGsonUI(result);
            }
        };

        String token = UserHepler.getUserToken(context);

        GetLessonsDetailsForHotVideoRequest getLDForHVRequest = new GetLessonsDetailsForHotVideoRequest(token, lesson_ids);

        HttpUtils.asyncCall(getLDForHVRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


    /**
     * Reads error-record totals for the boxes in box_ids and keeps only the boxes whose total is
     * positive.
     */
    public void loadErrorRecordTotalData(final Context context, IEnvironment environment, String box_ids, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            // No Gson type is needed because the body is read by hand in onOriginalJsonUI below.
            @Override
            protected Type getJsonType() {
                Type type = null;
                return type;
            }

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                int total = 0;
                // The list is created before parsing, so a response with no keys delivers an empty
                // list rather than null.
                List<TempErrorRecordTotal> tempErrorRecordTotals = new ArrayList<TempErrorRecordTotal>();
                try {

                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONObject jsonObject_1 = jsonObject.getJSONObject(key);
                        // Each value must be an object with an integer total field; getJSONObject
                        // and getInt throw otherwise, which ends the loop at that key.
                        total = jsonObject_1.getInt("total");

                        // Zero totals are dropped. For {"12":{"total":3},"15":{"total":0}} the
                        // result holds one TempErrorRecordTotal for key 12 with total 3.
                        if (total > 0) {
                            TempErrorRecordTotal tempErrorRecordTotal = new TempErrorRecordTotal(key, total);
                            tempErrorRecordTotals.add(tempErrorRecordTotal);
                        }
                    }

                } catch (Exception e) {
                    // The exception is only printed; the entries gathered so far are delivered as
                    // if the call had succeeded.
                    e.printStackTrace();
                }
                loadingHandler.onDataBack(tempErrorRecordTotals);
            }
        };

        String token = UserHepler.getUserToken(context);
        GetErrorRecordTotalRequest getErrorRecordTotalRequest = new GetErrorRecordTotalRequest(token, box_ids);

        HttpUtils.asyncCall(getErrorRecordTotalRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * Same shape as loadErrorRecordTotalData but for collected questions, and here each key maps
     * straight to an integer rather than to an object holding total.
     */
    public void loadCollectListTotalData(final Context context, IEnvironment environment, String box_ids, IBaseLoadHandler loadingHandler) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                return null;
            }

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                int total = 0;
                List<TempErrorRecordTotal> tempErrorRecordTotals = new ArrayList<TempErrorRecordTotal>();
                try {
                    JSONObject jsonObject = (JSONObject) object;
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // opt returns the raw value, and the cast needs a JSON integer: a decimal
                        // or string value fails the cast and a missing one fails on unboxing, both
                        // caught below.
                        total = (Integer) jsonObject.opt(key);

                        // Example: {"3":2,"4":0} yields one TempErrorRecordTotal for key 3 with
                        // total 2.
                        if (total > 0) {
                            TempErrorRecordTotal tempErrorRecordTotal = new TempErrorRecordTotal(key, total);
                            tempErrorRecordTotals.add(tempErrorRecordTotal);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is reported to the handler as DATA_FAIL.
                    loadingHandler.onDataFail(DataFailType.DATA_FAIL);
                }
                loadingHandler.onDataBack(tempErrorRecordTotals);
            }
        };
        String token = UserHepler.getUserToken(context);
        GetCollectQuestionTotalRequest getCQTR = new GetCollectQuestionTotalRequest(token, box_ids);
        HttpUtils.asyncCall(getCQTR.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * 判断试题是否被收藏
     *
     * @param context
     * @param environment
     * @param box_id
     * @param question_ids
     * @param loadingHandler
     */
    public void verifyQuestionsIsCollect(final Context context, IEnvironment environment, final String box_id, final String question_ids, final IBaseLoadHandler loadingHandler) {

        // The local cache is checked first. If it holds an entry for every one of these ids, the
        // server is not asked, and the handler gets the ids found locally.
        final List<QuestionCollect> collectList = QuestionCollectStorage.getInstance().query(question_ids, UserHepler.getUserId(context));

        // A null or incomplete cache result falls through to the network request, whose answer is
        // then written back to the cache.
        if (collectList != null && collectList.size() != 0 && collectList.size() >= question_ids.split(",").length) {
            // Cached rows are turned into the same Map<Long, Boolean> shape the server path
            // parses, keyed by question id, so the handler gets one shape from either source.
            // Example: question_ids "101,102" with two cached rows gives something like {101=true,
            // 102=false} with no request sent.
            Map<Long, Boolean> result = new HashMap<Long, Boolean>();
            for (int i = 0; i < collectList.size(); i++) {
                QuestionCollect collect = collectList.get(i);
                result.put(collect.getQId(), collect.getCollected());
            }
            loadingHandler.onDataBack(result);
        } else {

            // Cache-miss path: the server answer is parsed as a map from question id to collected
            // flag.
            BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {
                @Override
                protected Type getJsonType() {
                    Type type = new TypeToken<Map<Long, Boolean>>() {
                    }.getType();
                    return type;
                }

                @Override
                protected void onGsonUI(Object result) {
                    // super.onGsonUI runs before the cache write below, keeping the base
                    // behaviour; the saved rows only matter to later calls of this method.
                    super.onGsonUI(result);
                    //收藏到本地
                    Map<Long, Boolean> data = (Map<Long, Boolean>) result;

                    // A null or empty answer writes nothing, so the next call for these ids misses
                    // the cache again and asks the server.
                    if(null != data && data.size() != 0) {
                        Set<Long> set =  data.keySet();
                        Iterator<Long> it = set.iterator();
                        // The user id goes through intValue and is widened back to long; that one
                        // value is stored with every row of this batch.
                        long uid = UserHepler.getUserId(context).intValue();
                        List<QuestionCollect> storeData = new ArrayList<QuestionCollect>();
                        while(it.hasNext()) {
                            long id = it.next();
                            QuestionCollect collect = new QuestionCollect();
                            collect.setCollected(data.get(id));
                            collect.setQId(id);
                            collect.setUId(uid);
                            // The combined key is the question id followed directly by the user
                            // id, built the same way as in storeCollect; question 12 for user 345
                            // gives "12345".
                            StringBuilder qIdUId = new StringBuilder();
                            qIdUId.append(id).append(uid);
                            collect.setQId_uId(qIdUId.toString());
                            storeData.add(collect);
                        }
                        // All rows of this answer are saved in a single storage call.
                        QuestionCollectStorage.getInstance().save(storeData);
                    }
                }
            };

            String token = UserHepler.getUserToken(context);
            GetIsQuestionCollectRequest mingTiRequest = new GetIsQuestionCollectRequest(token, box_id, question_ids);
            HttpUtils.asyncCall(mingTiRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
        }
    }

    /**
     * Writes one collect flag to local storage only; nothing is sent to the server, so the server
     * side has to be changed separately, for example through addOrDeleteCollect.
     */
    public void storeCollect(long qId, long uId, boolean isCollect) {
        QuestionCollect questionCollect = new QuestionCollect();
        questionCollect.setQId(qId);
        questionCollect.setUId(uId);
        StringBuilder qIdUId = new StringBuilder();
        // Same key format as the write in verifyQuestionsIsCollect, so both write paths produce
        // the same key for a given question and user.
        qIdUId.append(qId).append(uId);
        questionCollect.setQId_uId(qIdUId.toString());
        questionCollect.setCollected(isCollect);
        QuestionCollectStorage.getInstance().save(questionCollect);
    }

    /**
     * Sends is_collect for question_id in box_id and passes the server's reply on without parsing
     * it.
     */
    public void addOrDeleteCollect(final Context context, IEnvironment environment, String box_id, final String question_id, String is_collect, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                return null;
            }

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                // On this path the body arrives as a String rather than a JSONObject and goes to
                // loadingHandler unchanged; this method does not touch the local collect cache.
                String result = (String) object;
                loadingHandler.onDataBack(result);
            }
        };


        String token = UserHepler.getUserToken(context);
        GetAddCollectRequest addCollectRequest = new GetAddCollectRequest(token, box_id, question_id, is_collect);
        HttpUtils.asyncCall(addCollectRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


    /**
     * Asks which of course_ids the user may access and delivers a map from Integer course id to
     * Boolean.
     */
    public void verifyPermissionByCourseids(final Context context, IEnvironment environment, String course_ids, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                Type type = null;
                return type;
            }

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                boolean permission = false;
                List<TempPermissionOfCourseId> tempPermissionOfCourseIdList = new ArrayList<TempPermissionOfCourseId>();
                // Integer keys let callers look permissions up by numeric course id instead of by
                // string.
                Map<Integer, Boolean> tempPermissionOfCourseIdsMap = new HashMap<Integer, Boolean>();

                try {

                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        permission = (Boolean) jsonObject.opt(key);
                        // Keys must be numeric for Integer.valueOf and values must be JSON
                        // booleans for the cast. Example: {"7":true,"9":false} gives {7=true,
                        // 9=false}.
                        tempPermissionOfCourseIdsMap.put(Integer.valueOf(key), permission);
                        TempPermissionOfCourseId tempPermissionOfCourseId = new TempPermissionOfCourseId(key, permission);
                        tempPermissionOfCourseIdList.add(tempPermissionOfCourseId);
                    }


                } catch (Exception e) {
                    // A bad entry ends the loop; the map built so far is still delivered and no
                    // failure is reported.
                    e.printStackTrace();
                }
                loadingHandler.onDataBack(tempPermissionOfCourseIdsMap);
            }
        };

        String token = UserHepler.getUserToken(context);
        GetPermissionByCourseidsRequest getPBCRequest = new GetPermissionByCourseidsRequest(token, course_ids);

        HttpUtils.asyncCall(getPBCRequest.buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


    /**
     * Paged error-question list for box_id; from and rows are passed as strings, and the body maps
     * to ErrorQuestionTotalInfo through the default Gson path.
     */
    public void loadErrorQuestionListData(final Context context, IEnvironment environment, String box_id, String from, String rows, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<ErrorQuestionTotalInfo>() {
                }.getType();
            }
        };

        String token = UserHepler.getUserToken(context);
        GetErrorQuestionListRequest getErrorQuestionListRequest = new GetErrorQuestionListRequest(token, box_id, from, rows);
        HttpUtils.asyncCall(getErrorQuestionListRequest.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * Paged list of collected questions, parsed as List<Question>; only getJsonType is overridden,
     * so parsing and delivery follow the base callback.
     */
    public void loadCollectQuestionListData(final Context context, IEnvironment environment, String box_id, String from, String rows, IBaseLoadHandler loadingHandler) {

        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<List<Question>>() {
                }.getType();
            }
        };

        String token = UserHepler.getUserToken(context);
        GetCollectQuestionListRequest getCQLRequest = new GetCollectQuestionListRequest(token, box_id, from, rows);
        HttpUtils.asyncCall(getCQLRequest.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 服务器接口，获取作业报告的整体数据数据
     *
     * @param userHomeworkId
     * @param context
     * @param environment
     * @param handler
     */
    public void loadHomeworkAnswerDetail(String userHomeworkId, final Context context, IEnvironment environment, final IBaseLoadHandler handler) {
        // Parses the homework report as HomeworkAnswer. This sends alone the same request class
        // that the second task in loadReportInitData sends in parallel.
        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<HomeworkAnswer>() {
                }.getType();
            }
        };

        String token = UserHepler.getUserToken(context);
        GetHomeworkAnswerDetailRequest request = new GetHomeworkAnswerDetailRequest(token, userHomeworkId);
        HttpUtils.asyncCall(request.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 服务端接口，通过作业的homework_id获取作业信息
     *
     * @param homeworkId
     * @param context
     * @param environment
     * @param loadingHandler
     */
    public void loadHomeinfoByHomeworkId(String homeworkId, final Context context, IEnvironment environment, IBaseLoadHandler loadingHandler, String boxId) {
        // Same request class as the first task in loadReportInitData, sent on its own; boxId comes
        // last in this signature but is passed after homeworkId to the request.
        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, loadingHandler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<Homeinfo>() {
                }.getType();
            }
        };

        String token = UserHepler.getUserToken(context);
        GetHomeinfoByHomeworkIdRequest getHomeinfoByHomeworkIdRequest = new GetHomeinfoByHomeworkIdRequest(token, homeworkId, boxId);
        HttpUtils.asyncCall(getHomeinfoByHomeworkIdRequest.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取多张试卷作答的简要信息 , 如: 正确率, 失分, 时间等
     *
     * @param boxId       试卷目录标识
     * @param paperIds    试卷标识
     * @param context     上下文
     * @param environment 接口环境对象
     * @param handler     回调函数
     */
    public void loadPaperUserAnswer(final String boxId, final String paperIds, final Context context, IEnvironment environment, IBaseLoadHandler handler) {

        // Delivers a list of PaperUserAnswerBrief, one for each paper id that the response
        // actually contains.
        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return null;
            }

            @Override
            protected boolean isStatusDataFormat() {
                return true;
            }

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {

                // The body must be a JSON object holding a list object keyed by paper id.
                JSONObject jsonObject = (JSONObject) object;
                //解析结果保存在正确率集合中
                ArrayList<PaperUserAnswerBrief> paperUserAnswerBriefs = new ArrayList<PaperUserAnswerBrief>();

                // Results follow the order of paperIds, not the key order of the response, and ids
                // with no entry are skipped. Example: paperIds "5,8" with list holding only "5"
                // yields a one-element list.
                String[] paperIdArr = paperIds.split(",");

                for (int i = 0; i < paperIdArr.length; i++) {
                    // A missing list object makes every lookup null, so the handler then receives
                    // an empty list rather than a failure.
                    JSONObject listObj = jsonObject.optJSONObject("list");
                    JSONObject jo = listObj == null ? null : listObj.optJSONObject(paperIdArr[i]);
                    if (jo != null) {
                        paperUserAnswerBriefs.add(mGson.fromJson(jo.toString(), PaperUserAnswerBrief.class));
                    }
                }
                handler.onDataBack(paperUserAnswerBriefs);
            }
        };

        String token = UserHepler.getUserToken(context);

        GetPaperUserAnswerRequest request = new GetPaperUserAnswerRequest(token, boxId, paperIds);

        HttpUtils.asyncCall(request.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 作业或者试卷报告初始化数据的加载,通过parallel来并发请求HTTP来提升加载速度
     *
     * @param context
     * @param environment
     * @param handler
     * @param userHomeworkId
     * @param homeworkId
     */
    public void loadReportInitData(final Context context, final IEnvironment environment, IBaseLoadHandler handler, final String userHomeworkId, final String homeworkId, final String boxId) {
        // First task: fetches the homework info for homeworkId and boxId with a blocking call,
        // since it runs inside a Callable rather than through an async callback.
        Callable<ParallerModel> c1 = new Callable<ParallerModel>() {
            @Override
            public ParallerModel call() throws Exception {

                Response response = HttpUtils.syncCall(new GetHomeinfoByHomeworkIdRequest(UserHepler.getUserToken(context), homeworkId, boxId).buildRequest(environment.getEnvironmentTag()));
                // The body is read to a string once here and packed, with the status code and the
                // request URL, into a ParallerModel; an IOException leaves call() through its
                // throws clause.
                ParallerModel model = new ParallerModel(response.body().string(), response.code(), response.request().urlString());
                return model;
            }
        };

        // Second task: fetches the answer detail for userHomeworkId, the same request
        // loadHomeworkAnswerDetail sends on its own.
        Callable<ParallerModel> c2 = new Callable<ParallerModel>() {
            @Override
            public ParallerModel call() throws Exception {

                Response response = HttpUtils.syncCall(new GetHomeworkAnswerDetailRequest(UserHepler.getUserToken(context), userHomeworkId).buildRequest(environment.getEnvironmentTag()));
                ParallerModel model = new ParallerModel(response.body().string(), response.code(), response.request().urlString());
                return model;
            }
        };


        // Both tasks go to HttpUtils together with the handler, c1 before c2; how they are run and
        // how their results are combined is decided there.
        HttpUtils.callModelTasksInParallel(context, environment, handler, c1, c2);
    }

    /**
     * 章节练习中获得章节列表
     *
     * @param boxId       目录标识
     * @param context     上下文
     * @param environment 接口环境对象
     * @param handler     回调函数
     */
    public void loadChapterList(String boxId, String techId, final Context context, IEnvironment environment, IBaseLoadHandler handler) {

        // Parses the chapter list for boxId and techId as List<Chapter> through the default Gson
        // path.
        final BaseJsonUICallback chapterListCallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<List<Chapter>>() {
                }.getType();
                return type;
            }
        };
        String token = UserHepler.getUserToken(context);
        GetChapterListRequest getChapterListRequest = new GetChapterListRequest(token, boxId, techId);

        HttpUtils.asyncCall(getChapterListRequest.buildRequest(environment.getEnvironmentTag()), chapterListCallback);
    }

    /**
     * 同步方式加载知识点列表
     *
     * @param boxId
     * @param techId
     * @param kIds
     */
    public Response loadKQMsgByKidSync(String boxId, String techId, String kIds, final Context context, IEnvironment environment) throws IOException {

        // Unlike the other loaders this one returns the raw Response and does no parsing; the
        // caller reads the body, handles IOException and, as the call blocks until the answer
        // arrives, runs it away from the UI thread.
        GetKnowledgeMsgByKnowledgeIdsRequest request = new GetKnowledgeMsgByKnowledgeIdsRequest(UserHepler.getUserToken(context), boxId, techId, kIds);
        return HttpUtils.syncCall(request.buildRequest(environment.getEnvironmentTag()));
    }


    /**
     * Looks up knowledge points for qIds without a user token and parses them as
     * List<KnowledgePoint>.
     */
    public void loadKnowledgesByQids(String qIds, final Context context, IEnvironment environment, IBaseLoadHandler handler) {

        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<List<KnowledgePoint>>() {
                }.getType();
            }
        };
        GetKnowledgePointsByQidsRequest request = new GetKnowledgePointsByQidsRequest(qIds);
        HttpUtils.asyncCall(request.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    public void loadChaptersByKnowledgeIds(String kIds, final Context context, IEnvironment environment, final IBaseLoadHandler handler) {

        // A fresh map on every call, filled by the callback and handed to the handler whole; each
        // knowledge id maps to its chapter list.
        final HashMap<String, List<Chapter>> knowledgeToChaptersMap = new HashMap<String, List<Chapter>>();
        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                // A null body or one that is not a JSON object is reported as DATA_FAIL.
                if (object != null && object instanceof JSONObject) {
                    String[] knowledgeIds = kIds.split(",");
                    JSONObject jsonObject = (JSONObject) object;
                    // Only ids from kIds are looked up, in their order, and only those whose value
                    // is a JSON array are added. Example: kIds "3,4" with a body of {"3":[...]}
                    // gives a map holding only key "3".
                    for (int i = 0; i < knowledgeIds.length; i++) {
                        JSONArray array = jsonObject.optJSONArray(knowledgeIds[i]);
                        if (array != null) {
                            // Each array is parsed with the shared Gson into a List<Chapter> using
                            // a type built on the spot.
                            List<Chapter> chapters = mGson.fromJson(array.toString(), new TypeToken<List<Chapter>>() {
                            }.getType());
                            knowledgeToChaptersMap.put(knowledgeIds[i], chapters);
                        }
                    }
                    // If no requested id had an array, the handler gets DATA_EMPTY instead of an
                    // empty map.
                    if (knowledgeToChaptersMap.size() > 0) {
                        handler.onDataBack(knowledgeToChaptersMap);
                    } else {
                        handler.onDataFail(DataFailType.DATA_EMPTY);
                    }
                } else {
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            }

            // The raw path above builds its own list type, so this type is not what drives the
            // per-id parsing.
            @Override
            protected Type getJsonType() {
                return new TypeToken<List<Chapter>>() {
                }.getType();
            }
        };
        GetChapterListByKnowledgeIdsRequest request = new GetChapterListByKnowledgeIdsRequest(kIds);
        HttpUtils.asyncCall(request.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }


    /**
     * Reads the same knowledge-id-to-chapters mapping from ChapterStorage instead of the network
     * and calls the handler before returning.
     */
    public void loadChaptersByKnowledgeIdsFromDB(List<KnowledgePoint> knowledgePoints, IBaseLoadHandler handler) {

        try {

            // The cast requires the storage to return a HashMap; any exception here, a failed cast
            // included, is reported as DATA_FAIL.
            HashMap<String, List<Chapter>> knowledgeToChapters = (HashMap<String, List<Chapter>>) ChapterStorage.getInstance().findChaptersByKnowledges(knowledgePoints);
            handler.onDataBack(knowledgeToChapters);

        } catch (Exception e) {
            e.printStackTrace();
            handler.onDataFail(DataFailType.DATA_FAIL);
        }
    }

    /**
     * 服务器获取试卷的详细信息
     *
     * @param paperId     试卷标识
     * @param boxId       试题目录标识
     * @param context     上下文
     * @param environment 接口环境对象
     * @param handler     结果回调函数
     */
    public void loadPaper(String paperId, String boxId, final Context context, IEnvironment environment, IBaseLoadHandler handler) {

        // Loads the full paper content for paperId within boxId, parsed as PaperContent.
        final BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<PaperContent>() {
                }.getType();
            }
        };
        String token = UserHepler.getUserToken(context);
        GetPapersRequest getPapersRequest = new GetPapersRequest(token, boxId, paperId);

        HttpUtils.asyncCall(getPapersRequest.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取章节练习中章节的答题分布及答案显示数据
     *
     * @param boxId
     * @param context
     */
    public void loadChapterExerciseRecord(String boxId, int from, int rows, final Context context, IEnvironment environment, IBaseLoadHandler loadHandler) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, loadHandler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<ChapterExerciseRecord>() {
                }.getType();
                return type;
            }
        };
        String token = UserHepler.getUserToken(context);
        // from and rows are converted to strings for the request.
        GetChapterExerciseRecordRequest request = new GetChapterExerciseRecordRequest(token, boxId, String.valueOf(from), String.valueOf(rows));
        // The request is built with ExerciseRecordActivity's class name as its tag instead of
        // environment.getEnvironmentTag().
        HttpUtils.asyncCall(request.buildRequest(ExerciseRecordActivity.class.getName()), qbUICallback);
    }


    /**
     * 获取试卷练习记录，无网络时从本地读取
     *
     * @param paperType   试卷类型
     * @param boxId       试卷目录标识
     * @param from
     * @param rows
     * @param context     上下文
     * @param environment 接口环境对象
     * @param loadHandler 请求回调函数
     */
    public void loadPaperRecord(final int paperType, final String boxId, int from, int rows, final Context context, IEnvironment environment, IBaseLoadHandler loadHandler) {

        // When offline, records come from local storage and the method returns without sending a
        // request.
        if(!NetUtils.isNetConnected(context)) {
            try {
                // The local lookup uses the user id, boxId and paperType, each converted to a
                // string.
                List<PaperRecordItem> recordItems = PaperRecordItemStorage.getInstance().queryPaperRecordItemByBoxIdAndPaperType(String.valueOf(UserHepler.getUserId(context)), boxId, String.valueOf(paperType));

                if(null != recordItems && recordItems.size() != 0) {
                    // Offline results arrive as a List<PaperRecordItem>, while the online path
                    // below delivers a Map, so the handler must accept both shapes.
                    loadHandler.onDataBack(recordItems);
                }else {
                    // Finding no stored records offline is reported as DATA_NO_NET rather than
                    // DATA_EMPTY, which lets the handler tell a missing network apart from an
                    // empty history.
                    loadHandler.onDataFail(DataFailType.DATA_NO_NET);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadHandler.onDataFail(DataFailType.DATA_FAIL);
            }
            // Returning here keeps the network request below from being sent while offline.
            return;
        }

        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, loadHandler) {

            @Override
            protected Type getJsonType() {
                Type type = new TypeToken<List<PaperRecord>>() {
                }.getType();
                return type;
            }


            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {

                try {
                    if (object != null && object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        // optString yields an empty string when total is missing; that is not "0",
                        // so parsing of list still runs.
                        String total = jsonObject.optString("total");
                        // A total of exactly "0" is reported as DATA_EMPTY before list is read.
                        if (total.equals("0")) {
                            loadHandler.onDataFail(DataFailType.DATA_EMPTY);
                        } else {
                            JSONArray array = jsonObject.optJSONArray("list");
                            // A missing list array leaves array null and toString throws, which
                            // the catch turns into DATA_FAIL; the array is parsed with the
                            // List<PaperRecord> type from getJsonType.
                            List<PaperRecord> paperRecords = mGson.fromJson(array.toString(), getJsonType());
                            // A non-zero total with a null or empty parsed list is also treated as
                            // empty.
                            if (paperRecords != null && paperRecords.size() != 0) {
                                // The result carries the server total as a string next to the
                                // parsed page, e.g. {"total":"25","list":[10 records]} when rows
                                // is 10.
                                HashMap<String, Object> resultMap = new HashMap<String, Object>();
                                resultMap.put("total", total);
                                resultMap.put("list", paperRecords);
                                loadHandler.onDataBack(resultMap);
                            } else {
                                loadHandler.onDataFail(DataFailType.DATA_EMPTY);
                            }
                        }

                    } else {
                        // A body that is not a JSON object is treated as empty.
                        loadHandler.onDataFail(DataFailType.DATA_EMPTY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadHandler.onDataFail(DataFailType.DATA_FAIL);
                }
            }
        };

        GetPaperRecordRequest recordRequest = new GetPaperRecordRequest(UserHepler.getUserToken(context), paperType, boxId, from, rows);
        HttpUtils.asyncCall(recordRequest.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }


    /**
     * 根据试卷id获取试卷的基本信息
     *
     * @param paperId     试卷标识
     * @param context     上下文
     * @param environment 接口环境对象
     * @param handler
     */
    public void loadPapersByPaperIds(final String paperId, final Context context, IEnvironment environment, IBaseLoadHandler handler) {
        // Delivers PaperInfo objects for the comma-separated ids in paperId, in the order the ids
        // appear.
        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return new TypeToken<PaperInfo>() {
                }.getType();
            }

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                try {
                    if (object != null && object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        String[] paperIdArr = paperId.split(",");
                        ArrayList<PaperInfo> paperInfos = new ArrayList<PaperInfo>();
                        for (String id : paperIdArr) {
                            // Every requested id must be present: optJSONObject returns null for a
                            // missing one and toString then throws, so one absent id fails the
                            // whole batch with DATA_FAIL.
                            PaperInfo pi = mGson.fromJson(jsonObject.optJSONObject(id).toString(), getJsonType());
                            paperInfos.add(pi);
                        }
                        if (paperInfos.size() == 0) {
                            handler.onDataBack(DataFailType.DATA_EMPTY);
                        } else {
                            handler.onDataBack(paperInfos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            }
        };

        GetPapersByPaperIdsRequest request = new GetPapersByPaperIdsRequest(paperId);
        HttpUtils.asyncCall(request.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }


    /**
     * 已废弃，参见 loadPaperAnsDetailAuto
     *
     * @param userAnsId   试卷作答标识
     * @param qIds        试题标识
     * @param context     上下文
     * @param environment 接口环境对象
     * @param handler     回调函数
     */
    @Deprecated
    public void loadPaperAnsDetail(final String userAnsId, final String qIds, final Context context, IEnvironment environment, IBaseLoadHandler handler) {
        // Parses each question's answer detail into a map keyed by question id; ids absent from
        // the body are left out.
        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return new TypeToken<PaperAnswerDetail>() {
                }.getType();
            }

            @Override
            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                try {
                    if (object != null && object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        String[] questionIdArr = qIds.split(",");
                        HashMap<String, PaperAnswerDetail> resultMap = new HashMap<String, PaperAnswerDetail>();
                        for (String qId : questionIdArr) {
                            JSONObject jo = jsonObject.optJSONObject(qId);
                            // Example: qIds "21,22" with only "21" in the body gives a one-entry
                            // map.
                            if (jo != null) {
                                resultMap.put(qId, mGson.fromJson(jo.toString(), getJsonType()));
                            }
                        }
                        PaperUserAnswer paperUserAnswer = new PaperUserAnswer();
                        paperUserAnswer.userAnswerDetailList = resultMap;
                        handler.onDataBack(resultMap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            }
        };

        GetPaperAnsDetailRequest detailRequest = new GetPaperAnsDetailRequest(UserHepler.getUserToken(context), userAnsId, qIds);
        HttpUtils.asyncCall(detailRequest.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }

    /**
     * 获取试卷作答详情，结果解析为 PaperUserAnswer
     */
    public void loadPaperAnsDetailAuto(final String userAnsId, final String qIds, final Context context, IEnvironment environment, IBaseLoadHandler handler) {
        // Same request as loadPaperAnsDetail, but the whole body is parsed as one PaperUserAnswer
        // through the default Gson path instead of a hand-built map.
        BaseJsonUICallback uiCallback = new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getJsonType() {
                return new TypeToken<PaperUserAnswer>() {
                }.getType();
            }
        };

        GetPaperAnsDetailRequest detailRequest = new GetPaperAnsDetailRequest(UserHepler.getUserToken(context), userAnsId, qIds);
        HttpUtils.asyncCall(detailRequest.buildRequest(environment.getEnvironmentTag()), uiCallback);
    }
}
