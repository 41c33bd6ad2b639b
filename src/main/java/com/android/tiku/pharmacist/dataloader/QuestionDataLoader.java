/*
 * Requests homework sets, questions and statistics, and submits answers for practice sessions.
 * Every method follows one pattern: an anonymous BaseJsonUICallback wraps the caller's handler and
 * names the result type, a request object is built with the environment's tag, and
 * HttpUtils.asyncCall sends it. The handler is therefore called later, not before the method
 * returns. The two submit methods also set 1 as their correct code, and postPaper reads the raw
 * result as a boolean instead of naming a type.
 */
package com.android.tiku.pharmacist.dataloader;

import android.content.Context;

import com.android.tiku.pharmacist.dataloader.base.BaseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.QuestionStatistic;
import com.android.tiku.pharmacist.model.wrapper.Homework;
import com.android.tiku.pharmacist.model.wrapper.SubmitHomework;
import com.android.tiku.pharmacist.net.HttpUtils;
import com.android.tiku.pharmacist.net.callback.BaseJsonUICallback;
import com.android.tiku.pharmacist.net.request.GetGeneratorHomeWorkRequest;
import com.android.tiku.pharmacist.net.request.GetIntelligenceHomeWorkRequest;
import com.android.tiku.pharmacist.net.request.GetQuestionByIdsRequest;
import com.android.tiku.pharmacist.net.request.GetStatisticByQIdsRequest;
import com.android.tiku.pharmacist.net.request.PostHomeworkRequest;
import com.android.tiku.pharmacist.net.request.PostPaperRequest;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class QuestionDataLoader extends BaseDataLoader {
    private static QuestionDataLoader sInstance;

    private QuestionDataLoader() {
    }

    /**
     * Lazily creates the one shared loader; every later call returns that same instance.
     */
    public static QuestionDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new QuestionDataLoader();
        }
        return sInstance;
    }

    /**
     * Requests a generated homework set. box_id, tech_id, obj_id, obj_type, mode and num go
     * unchanged into the request, and the reply is described as a Homework.
     */
    public void generatorChapterHomework(Context context, IEnvironment environment, long box_id, long tech_id,
                                         int obj_id, int obj_type, int mode, int num, final IBaseLoadHandler handler) {

        BaseJsonUICallback callback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<Homework>() {
                }.getType();
            }

        };

        HttpUtils.asyncCall(new GetGeneratorHomeWorkRequest(box_id, tech_id, obj_id, obj_type,
                mode, num).buildRequest(environment.getEnvironmentTag()), callback);

    }

    /**
     * Like generatorChapterHomework, but only box, tech and question count are sent, through the
     * intelligence homework request.
     */
    public void generatorRandomHomeWork(Context context, IEnvironment environment, long box_id,
                                        long tech_id, int num, final IBaseLoadHandler handler) {

        BaseJsonUICallback callback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<Homework>() {
                }.getType();
            }
        };
        HttpUtils.asyncCall(new GetIntelligenceHomeWorkRequest(box_id, tech_id, num).buildRequest(environment.getEnvironmentTag()), callback);
    }


    /**
     * ids is varargs, so callers can pass any number of question ids or an array; the reply is
     * described as a List<Question>.
     */
    public void loadQuestionByIds(Context context, IEnvironment environment, final IBaseLoadHandler handler, long boxId, long... ids) {

        BaseJsonUICallback callback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<List<Question>>() {
                }.getType();
            }
        };
        HttpUtils.asyncCall(new GetQuestionByIdsRequest(boxId, ids).buildRequest(environment.getEnvironmentTag()), callback);

    }


    /**
     * The reply is a map from question id to its statistic; Gson turns the JSON object's string
     * keys into Long keys.
     */
    public void loadQuestionStatisticByQIds(Context context, IEnvironment iEnvironment, final IBaseLoadHandler handler, long[] qIds) {
        BaseJsonUICallback callback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<Map<Long, QuestionStatistic>>() {
                }.getType();
            }
        };
        HttpUtils.asyncCall(new GetStatisticByQIdsRequest(qIds).buildRequest(iEnvironment.getEnvironmentTag()), callback);
    }


    /**
     * Submits one homework's answers, given as a prebuilt JSON string, together with the homework
     * id and its start and end times.
     */
    public void postHomework(Context context, IEnvironment iEnvironment, long box_id, long tech_id,
                             long start_time, long end_time, long homework_id, String json_answer_list,
                             final IBaseLoadHandler handler) {

        BaseJsonUICallback callback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<SubmitHomework>() {
                }.getType();
            }

            @Override
            protected boolean isOriginalJson() {
                return false;
            }

            @Override
            protected int getCorrectCode() {
                return 1;
            }
        };

        HttpUtils.asyncCall(new PostHomeworkRequest(box_id, tech_id, start_time, end_time,
                        homework_id, json_answer_list).buildRequest(iEnvironment.getEnvironmentTag()),
                callback);

    }

    /**
     * Submits a paper's answers; the reply carries no payload of its own, only a boolean outcome.
     */
    public void postPaper(Context context, IEnvironment iEnvironment, long box_id, long tech_id,
                          long paper_id, int paper_type, long start_time, long end_time,
                          String json_answer_list, final IBaseLoadHandler handler) {

        BaseJsonUICallback callback = new BaseJsonUICallback(context, handler) {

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

                // A null result is reported as DATA_EMPTY, kept apart from the DATA_FAIL used for
                // an explicit false.
                if (object == null) {
                    handler.onDataFail(DataFailType.DATA_EMPTY);
                } else {
                    // The cast unboxes a Boolean. true ends in onDataBack(null), so callers learn
                    // of success without any data.
                    boolean data = (boolean) object;
                    if (data) {
                        handler.onDataBack(null);
                    } else {
                        handler.onDataFail(DataFailType.DATA_FAIL);
                    }

                }
            }



            @Override
            protected int getCorrectCode() {
                return 1;
            }

        };

        HttpUtils.asyncCall(new PostPaperRequest(box_id, tech_id,  paper_id,  paper_type,  start_time,  end_time,json_answer_list).buildRequest(iEnvironment.getEnvironmentTag()),
                callback);

    }


}
