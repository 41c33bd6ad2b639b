/*
 * Wraps each question-related server call (generated, recite, wrong and random homework, questions
 * by id, statistics, submissions, bug reports and knowledge QR lookups) in one method on a lazily
 * created singleton. Every method builds a request object from its arguments against an
 * environment tag, then hands it to HttpUtils.enqueue with an anonymous BaseJsonUICallback bound
 * to the caller's Context and IBaseLoadHandler. Each callback declares the response shape through
 * getDataType. Some callbacks also take over parsing in onDataPosted and report to the handler
 * themselves through onDataBack or onDataFail. The only field is the singleton reference, and no
 * method depends on another having been called first.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.QrKnowledge;
import com.android.tiku.architect.model.QrKnowledgeVideo;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.QuestionStatistic;
import com.android.tiku.architect.model.Status;
import com.android.tiku.architect.model.wrapper.Homework;
import com.android.tiku.architect.model.wrapper.SubmitHomework;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.net.request.GetCommitQBugRequest;
import com.android.tiku.architect.net.request.GetErrorQuestionRequest;
import com.android.tiku.architect.net.request.GetGeneratorHomeWorkRequest;
import com.android.tiku.architect.net.request.GetIntelligenceHomeWorkRequest;
import com.android.tiku.architect.net.request.GetQrKnowledgeByKIdRequest;
import com.android.tiku.architect.net.request.GetQrKnowledgeVideoByKidRequest;
import com.android.tiku.architect.net.request.GetQuestionByIdRequest;
import com.android.tiku.architect.net.request.GetQuestionByIdsRequest;
import com.android.tiku.architect.net.request.GetReciteQuestionRequest;
import com.android.tiku.architect.net.request.GetStatisticByQIdsRequest;
import com.android.tiku.architect.net.request.PostHomeworkRequest;
import com.android.tiku.architect.net.request.PostPaperRequest;
import com.android.tiku.architect.net.request.PostReciteQuestionRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 习题相关数据加载
 */
public class QuestionDataLoader extends BaseDataLoader {

    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object, which double-checked locking relies on.
     */
    private static volatile QuestionDataLoader instance;

    /**
     * Private, so the only way to get a loader is getInstance.
     */
    private QuestionDataLoader() {
    }

    public static QuestionDataLoader getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating a loader.
        if (instance == null) {
            synchronized (QuestionDataLoader.class) {
                if (instance == null) {
                    instance = new QuestionDataLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取生成的作业
     *
     * @param hwId  作业id
     */
    public void loadChapterQuestions(Context context, IEnvironment environment, long boxId, long hwId, int objId, int objType, int fullQuestion,
                                      int questionType, final IBaseLoadHandler handler) {
        // Uses the six-argument GetGeneratorHomeWorkRequest constructor;
        // loadChapterQuestionsByType builds the same request class through its seven-argument
        // constructor.
        HttpUtils.enqueue(new GetGeneratorHomeWorkRequest(boxId, hwId, objId, objType, fullQuestion, questionType).build(environment
                .getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                // An anonymous TypeToken subclass keeps the generic type available at runtime;
                // here the declared result is a single Homework.
                return new TypeToken<Homework>() {}.getType();
            }
        });
    }

    /**
     * 生成课内加练
     */
    public void loadChapterQuestionsByType(Context context, IEnvironment environment, long subject, long boxId, int hwId, int num,
                                              int questionNum, int labelId, int questionType, final IBaseLoadHandler handler) {
        // Same request class as loadChapterQuestions, but subject, num, questionNum and labelId
        // replace objId, objType and fullQuestion, and hwId is an int here.
        HttpUtils.enqueue(new GetGeneratorHomeWorkRequest(subject, boxId, hwId, num, questionNum, labelId, questionType).build(environment.getEnvironmentTag()),
                    new BaseJsonUICallback(context, handler) {
                        @Override
                        protected Type getDataType() {
                            return new TypeToken<Homework>() {}.getType();
                        }
                    });
    }

    /**
     * 生成智能测评
     */
    public void loadRandomQuestions(Context context, IEnvironment environment, long subject, long boxId, int num, final IBaseLoadHandler handler) {
        // Only subject, box and a count are sent; the reply is declared as a Homework, like the
        // other generated sets.
        HttpUtils.enqueue(new GetIntelligenceHomeWorkRequest(subject, boxId, num).build(environment.getEnvironmentTag()),
                    new BaseJsonUICallback(context, handler) {
                        @Override
                        protected Type getDataType() {
                            return new TypeToken<Homework>() {}.getType();
                        }
                    });
    }

    /**
     * 错题再现，重做错题
     */
    public void loadWrongQuestions(Context context, IEnvironment environment, long subject, long boxId, int num, int questionType, final IBaseLoadHandler handler) {
        // questionType is passed through unchanged alongside the count; the reply is again a
        // Homework.
        HttpUtils.enqueue(new GetErrorQuestionRequest(subject, boxId, num, questionType).build(environment.getEnvironmentTag()),
                    new BaseJsonUICallback(context, handler) {
                        @Override
                        protected Type getDataType() {
                            return new TypeToken<Homework>() {}.getType();
                        }
                    });
    }

    public void loadReciteQuestions(Context context, IEnvironment environment, long subjectId, long boxId, int reciteType, int timestamp,
                                    int hwId, int version, final IBaseLoadHandler handler) {
        // timestamp, hwId and version go into the request as given, and the result is declared as
        // Homework.
        HttpUtils.enqueue(new GetReciteQuestionRequest(subjectId, boxId, reciteType, timestamp, hwId, version).build(environment
                                                                                                                   .getEnvironmentTag()),
                    new BaseJsonUICallback(context, handler) {
                        @Override
                        protected Type getDataType() {
                    return new TypeToken<Homework>() {}.getType();
                }
            });
    }


    public void postReciteRecord(Context context, long subjectId, long boxId, int reciteType, int timestamp, List<Long> qids, final IBaseLoadHandler
            handler) {
        // Takes no IEnvironment parameter; the tag is read from
        // BaseApplication.currentEnvironmentTag() at the moment of the call.
        HttpUtils.enqueue(new PostReciteQuestionRequest(subjectId, boxId, reciteType, timestamp, qids).build(BaseApplication.currentEnvironmentTag()),  new BaseJsonUICallback
                (context, handler) {
            @Override
            protected Type getDataType() {
                // Returns null, so no response shape is declared, and this callback does not
                // override onDataPosted either.
                return null;
            }
        });
    }

    /**
     * 拉取习题
     *
     * @param ids    习题id
     */
    public void loadQuestionsByIds(Context context, IEnvironment environment, final IBaseLoadHandler handler, long libId, long... ids) {
        // ids is varargs, so callers may pass separate ids or a long array; libId is sent with
        // them and the reply is declared as a List<Question>.
        HttpUtils.enqueue(new GetQuestionByIdsRequest(libId, ids).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                return new TypeToken<List<Question>>() {}.getType();
            }
        });
    }

    /**
     * 根据习题ID获取习题信息
     */
    public void loadQuestionById(Context context, IEnvironment environment, final IBaseLoadHandler handler, long id){
        HttpUtils.enqueue(new GetQuestionByIdRequest(id).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                // Even for a single id the reply is declared as a List<Question>, so callers read
                // the question from the list.
                return new TypeToken<List<Question>>() {}.getType();
            }
        });
    }

    public void loadQuestionStatistics(Context context, IEnvironment environment, final IBaseLoadHandler handler, long[] qids) {
        HttpUtils.enqueue(new GetStatisticByQIdsRequest(qids).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                // The reply is declared as a map from Long keys to QuestionStatistic objects.
                return new TypeToken<Map<Long, QuestionStatistic>>() {
                }.getType();
            }
        });
    }

    /**
     * 课后评测作业提交
     */
    public void submitHomework(Context context, IEnvironment environment, long subjectId, long boxId, long hwId, long hwType, long timestamp, String answerjson,
                               final IBaseLoadHandler handler) {
        // answerjson is sent as an already serialized string; this method does not build or check
        // it.
        HttpUtils.enqueue(new PostHomeworkRequest(subjectId, boxId, hwId, hwType, timestamp, answerjson).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                return new TypeToken<SubmitHomework>(){}.getType();
            }

            // Returning false leaves delivery to the base callback, with the data typed as
            // SubmitHomework.
            @Override
            protected boolean isDataHandled(){
                return false;
            }

            // Sets 1 as the status code that counts as success for this endpoint.
            @Override
            protected int getSuccessCode(){
                return 1;
            }
        });
    }

    /**
     * 提交试卷作答结果
     */
    public void submitPaper(Context context, IEnvironment environment, long subjectId, long boxId, long paperId, int version, long timestamp, long pause, String answerjson,
                               final IBaseLoadHandler handler) {
        HttpUtils.enqueue(new PostPaperRequest(subjectId, boxId, paperId, version, timestamp, pause, answerjson).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                return null;
            }

            // Returning true means the result is delivered through the onDataPosted override below
            // rather than by the base callback.
            @Override
            protected boolean isDataHandled(){
                return true;
            }

            @Override
            protected void onDataPosted(Object data) {
                // The data is treated as a Boolean: null gives DATA_EMPTY, TRUE calls
                // onDataBack(null), and FALSE gives DATA_FAIL.
                if(data == null) {
                    handler.onDataFail(DataFailType.DATA_EMPTY);
                } else if((Boolean) data){
                    handler.onDataBack(null);
                } else {
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            }

            @Override
            protected int getSuccessCode(){
                return 1;
            }
        });
    }

    /**
     * 题目的评测提交
     */
    public void commitQuestionBug(Context context, IEnvironment environment, String qid, String subjectId, String boxId, String type, String desc,
                                  final IBaseLoadHandler handler){
        HttpUtils.enqueue(new GetCommitQBugRequest(qid, subjectId, boxId, type, desc).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                return null;
            }

            // Returning true routes the raw response into onDataPosted.
            @Override
            protected boolean isDataHandled(){
                return true;
            }

            // Returning false stops the base callback from requiring a status; the status object
            // is read by hand in onDataPosted instead.
            @Override
            protected boolean isStatusRequired(){
                return false;
            }

            @Override
            protected void onDataPosted(Object data) {
                // Anything that is not a JSONObject is reported the same way as a missing
                // response.
                if(data == null || !(data instanceof JSONObject)) {
                    handler.onDataFail(DataFailType.DATA_EMPTY);
                } else {
                    // The nested object under getStatusKey() is turned back into a string so that
                    // Gson can bind it to Status.
                    JSONObject jsonObject = ((JSONObject)data).optJSONObject(getStatusKey());
                    Status status = new Gson().fromJson(jsonObject.toString(), Status.class);
                    if(status == null){
                        handler.onDataFail(DataFailType.DATA_UNKNOWN);
                    } else if(status.code == getSuccessCode()){
                        handler.onDataBack(status.msg);
                    } else {
                        // Any other code is reported as DATA_UNKNOWN, carrying the server's msg as
                        // its message.
                        DataFailType failType = DataFailType.DATA_UNKNOWN;
                        failType.setMessage(status.msg);
                        handler.onDataFail(failType);
                    }
                }
            }
        });
    }

    public void loadQrKnowledge(Context context, IEnvironment environment, final IBaseLoadHandler handler, String kid){
        HttpUtils.enqueue(new GetQrKnowledgeByKIdRequest(kid).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                return null;
            }

            // As in commitQuestionBug, the raw JSON is handled here with no status check from the
            // base callback.
            @Override
            protected boolean isDataHandled() {
                return true;
            }

            @Override
            protected boolean isStatusRequired() {
                return false;
            }

            @Override
            protected void onDataPosted(Object data) {
                if(data == null || !(data instanceof JSONObject)) {
                    handler.onDataFail(DataFailType.DATA_EMPTY);
                } else {
                    JSONObject jsonObject = (JSONObject)data;
                    // One Gson instance parses both the status object and, on success, the data
                    // object.
                    JSONObject statusObject = jsonObject.optJSONObject(getStatusKey());
                    Gson gson = new Gson();
                    Status status = gson.fromJson(statusObject.toString(), Status.class);
                    if(status == null){
                        handler.onDataFail(DataFailType.DATA_UNKNOWN);
                    } else if(status.code == getSuccessCode()){
                        // Only after a successful status is the object under getDataKey() read and
                        // bound to a QrKnowledge, which becomes the result.
                        JSONObject dataObject = jsonObject.optJSONObject(getDataKey());
                        QrKnowledge knowledge = gson.fromJson(dataObject.toString(), QrKnowledge.class);
                        handler.onDataBack(knowledge);
                    } else {
                        // A non-success code is turned into DATA_UNKNOWN with the server message,
                        // as in commitQuestionBug.
                        DataFailType failType = DataFailType.DATA_UNKNOWN;
                        failType.setMessage(status.msg);
                        handler.onDataFail(failType);
                    }
                }
            }
        });
    }

    public void loadQrKnowledgeVideos(Context context, IEnvironment environment, final IBaseLoadHandler handler,  String kid){
        HttpUtils.enqueue(new GetQrKnowledgeVideoByKidRequest(kid).build(environment.getEnvironmentTag()), new BaseJsonUICallback(context, handler) {
            @Override
            protected Type getDataType() {
                // Unlike loadQrKnowledge, this relies on the base callback to parse a
                // List<QrKnowledgeVideo>.
                return new TypeToken<List<QrKnowledgeVideo>>(){}.getType();
            }

            // Supplies a Gson using LOWER_CASE_WITH_UNDERSCORES, so a Java field named fooBar is
            // matched to the JSON key foo_bar when parsing the video list.
            @Override
            protected Gson provideGson(){
                return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            }
        });
    }

}
