/*
 * Runs network jobs for the app on a fixed pool of ten threads, picking the job from the extras on
 * each start intent: knowledge points for one book chapter, a paper's answer details fetched in
 * batches, or a chapter-and-knowledge update run by an engine. Answer-detail batches from one call
 * share a tag, and their futures are kept under that tag in futureMap so that the batches still
 * queued can be cancelled once the data handler reports that all results are back or that one
 * failed. autoLogin logs in again with the stored credentials and schedules the next re-login.
 * onDestroy shuts the pool down and clears the future map.
 */
package com.android.tiku.architect.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.datahandler.PaperDetailDataHandler;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.GetKnowledgePointRequest;
import com.android.tiku.architect.net.request.GetPaperAnsDetailRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.service.engine.UpdateChapterAndKnowledgeEngine;
import com.android.tiku.architect.storage.ChapterKnowledgeUpdateManager;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.architect.utils.helper.ReLoginHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundMultiTaskService extends Service implements IEnvironment {

    /**
     * The three job kinds share this pool, and it is also handed to the update engine; after
     * release() calls shutdown, any further execute or submit throws RejectedExecutionException.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    private Gson gson = new Gson();
    /**
     * Maps a batch-group tag to the futures of the answer-detail batches that one
     * addGetPaperAnsDetailTasks call submitted.
     */
    HashMap<String, List<Future>> futureMap = new HashMap<>();
    /**
     * Unregistered and set to null after a successful auto login, and unregistered in onDestroy if
     * still set.
     */
    ReLoginReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service with no pending intent, and in
        // that case no job is started.
        if (intent != null) {
            int bookId = intent.getIntExtra("bookId", 0);
            long chapterId = intent.getLongExtra("chapterId", 0);
            String userAnsId = intent.getStringExtra("userAnsId");
            String paperQuestionIds = intent.getStringExtra("paperQuestionIds");
            String environmentTag = intent.getStringExtra("environmentTag");
            PaperDetailDataHandler dataHandler = intent.getParcelableExtra("dataHandler");
            long lastLoginTime = intent.getLongExtra("lastLoginTime", 0);
            String updateBoxId = intent.getStringExtra("boxId");
            String updateClassId = intent.getStringExtra("categoryId");
            LogUtils.debug(this, "start command");
            // The branches are checked in order and only the first match runs. bookId and
            // chapterId must both be non-zero, which is also the default when they are absent. An
            // intent carrying both them and a userAnsId therefore only fetches knowledge points.
            if (bookId != 0 && chapterId != 0) {
                addGetKnowledgeTask(bookId, chapterId);
            } else if (!TextUtils.isEmpty(userAnsId)) {
                addGetPaperAnsDetailTasks(userAnsId, paperQuestionIds, environmentTag, dataHandler);

            } else if (lastLoginTime != 0) {
                intent.getBooleanExtra("force", false);
            } else if (!TextUtils.isEmpty(updateBoxId)) {
                // categoryId is not checked here; addUpdateChapterAndKnowledgeTask rejects the
                // call if it is empty.
                addUpdateChapterAndKnowledgeTask(updateBoxId, updateClassId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void addUpdateChapterAndKnowledgeTask(String updateBoxId, String updateClassId) {
        // Both ids are required; with either one missing the request is logged and dropped, and no
        // failure event is posted.
        if (TextUtils.isEmpty(updateBoxId) || TextUtils.isEmpty(updateClassId)) {
            LogUtils.error(this, "addUpdateChapterAndKnowledgeTask, wrong params");
            return;
        }
        UpdateChapterAndKnowledgeEngine engine = null;

        // The engine gets this service's executor, and the service itself as both context and
        // environment. If construction or start throws, ON_UPDATE_FAIL is posted on EventBus and
        // the engine is released if it was built.
        try {
            engine = new UpdateChapterAndKnowledgeEngine(executor, this, this, updateBoxId, updateClassId);
            engine.start();
        }catch (Exception e){
            LocalLog.error(this, "UpdateChapterAndKnowledgeTask meet exception!!", e);
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_UPDATE_FAIL));
            if (engine != null)
                engine.release();
        }
    }

    public void autoLogin() {
        // If either stored credential is empty, nothing is sent and no retry is scheduled.
        String mUserName = EduPrefStore.getInstance().getUserName(this);
        String mPwd = EduPrefStore.getInstance().getPassword(this);
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPwd)) {
            LocalLog.warn(this, "bgService auto login, empty info.");
            return;
        }
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("name", mUserName);
        keyValues.put("password", mPwd);
        keyValues.put("deviceId", Manifest.getDeviceId(this));
        LocalLog.info(this, "bgService autoLogin, EXPIRE_TIME=" + ReLoginHelper.reLoginInterval);
        UserDataLoader.getInstance().login(this, null,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        // On success the first user in the list is stamped with the current time,
                        // saved, and the formatted date is stored as login_date. The next re-login
                        // is scheduled reLoginInterval after that stamp.
                        if (o != null) {
                            List<User> data = (List<User>) o;
                            User m = data.get(0);
                            m.lastLoginTime = System.currentTimeMillis();
                            UserHelper.saveUser(BackgroundMultiTaskService.this, m);
                            SpUtils.putValue(BackgroundMultiTaskService.this,
                                    "login_date", DateUtils.formatDate(System.currentTimeMillis()));
                            if (receiver != null) {
                                unregisterReceiver(receiver);
                                receiver = null;
                            }
                            ReLoginHelper helper = new ReLoginHelper(BackgroundMultiTaskService.this);
                            helper.scheduleReLogin(m.lastLoginTime, ReLoginHelper.reLoginInterval);
                            LocalLog.info(BackgroundMultiTaskService.this, "bgService auto login success");
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        ReLoginHelper helper = new ReLoginHelper(BackgroundMultiTaskService.this);
                        // On failure a retry is scheduled 1000 * 60 = 60,000 ms after the saved
                        // user's last login time; with no saved user, no retry is scheduled.
                        User m = UserHelper.loadUser(BackgroundMultiTaskService.this);
                        if (m != null)
                            helper.scheduleReLogin(m.lastLoginTime, 1000 * 60l);
                        LocalLog.info(BackgroundMultiTaskService.this, "bgService auto login fail");
                    }
                }, keyValues);
    }

    @Override
    public String getEnvironmentTag() {
        // Gives the simple class name, which is how the update engine's requests are tagged;
        // answer-detail batches use the tag from the intent instead, and knowledge requests use
        // BaseApplication.getEnvironment().
        return getClass().getSimpleName();
    }

    private void addGetKnowledgeTask(int bookId, long chapterId) {
        GetKnowledgeTask task = new GetKnowledgeTask(chapterId, bookId);
        // Passed to execute rather than submit, so no future is kept and this job cannot be
        // cancelled.
        executor.execute(task);
    }

    // Question ids are requested in batches of 20; all batches share one tag.
    private void addGetPaperAnsDetailTasks(final String userAnsId, String questionIds, String environmentTag, PaperDetailDataHandler dataHandler) {
        // The tag is the current time in milliseconds joined to the raw id string, e.g. time 123
        // with ids "7,8" gives "1237,8"; two calls with the same ids in the same millisecond would
        // share a tag.
        final String tag = System.currentTimeMillis() + questionIds;
        String[] ids = questionIds.split(",");
        StringBuilder sb = new StringBuilder();
        // Batch count is ids.length divided by 20, rounded up: 45 ids give 2 + 1 = 3, while 40
        // give 2 + 0 = 2. Raw entries are counted, including empty ones, so the count follows the
        // same 20-entry groups as the loop below.
        dataHandler.setTaskCount((ids.length / 20) + (ids.length % 20 == 0 ? 0 : 1));
        int count = 0;
        for (int i = 0; i < ids.length; i++) {
            // count advances for every entry, empty or not, so each batch covers 20 raw entries.
            count++;
            if (!TextUtils.isEmpty(ids[i]))
                sb.append(ids[i]).append(",");
            if (count % 20 == 0) {
                // Drops the trailing comma, so "1,2,3," becomes "1,2,3".
                String id = sb.substring(0, sb.length() - 1);
                GetPaperAnsDetailTask task = new GetPaperAnsDetailTask(userAnsId, id, environmentTag, dataHandler, tag);
                Future future = executor.submit(task);
                // Every task from this call carries the same tag, so the first batch creates the
                // list and later batches append to it.
                List<Future> futureList = futureMap.get(task.getTaskTag());
                if (futureList == null) {
                    futureList = new ArrayList<>();
                    futureList.add(future);
                    futureMap.put(task.getTaskTag(), futureList);
                } else {
                    futureList.add(future);
                    LogUtils.debugLog("taskTag=" + task.getTaskTag() + ", futureList size=" + futureList.size());
                }
                sb = new StringBuilder();
                LogUtils.debug(this, "offer new get-paper-task. qid=" + id);
                count = 0;
            }
        }
        // Leftover entries fewer than 20 form the last batch; 45 ids give batches of 20, 20 and 5.
        if (sb.length() > 0) {
            String id = sb.substring(0, sb.length() - 1);
            LogUtils.debug(this, "offer new get-paper-task. qid=" + id);
            GetPaperAnsDetailTask task = new GetPaperAnsDetailTask(userAnsId, id, environmentTag, dataHandler, tag);
            Future future = executor.submit(task);
            List<Future> futureList = futureMap.get(task.getTaskTag());
            if (futureList == null) {
                futureList = new ArrayList<>();
                futureList.add(future);
                futureMap.put(task.getTaskTag(), futureList);
            } else {
                futureList.add(future);
                LogUtils.debugLog("taskTag=" + task.getTaskTag() + ", futureList size=" + futureList.size());
            }
        }
        // onAllBack and onFail do the same thing. Each takes this group's futures, empties the
        // whole map (every tag, not just this one), then cancels the group's futures.
        dataHandler.setOnDataFinishListener(new PaperDetailDataHandler.OnDataFinishListener() {
            @Override
            public void onAllBack() {
                LogUtils.debug(this, "PaperDetailDataHandler OnDataFinishListener onAllBack");
                List<Future> futureList = futureMap.get(tag);
                clearFutures();
                if (futureList != null) {
                    for (Future future : futureList) {
                        // cancel(false) stops batches that are still queued but lets running ones
                        // finish; already finished futures are not affected.
                        future.cancel(false);
                        LogUtils.debugLog("cancel same group tasks. tag=" + tag);
                    }
                }
            }

            @Override
            public void onFail() {
                LogUtils.debug(this, "PaperDetailDataHandler OnDataFinishListener onFail");
                List<Future> futureList = futureMap.get(tag);
                clearFutures();
                if (futureList != null) {
                    for (Future future : futureList) {
                        future.cancel(false);
                        LogUtils.debugLog("cancel same group tasks. tag=" + tag);
                    }
                }
            }
        });
    }

    /**
     * Fetches the answers for one batch of question ids and reports to the handler shared by every
     * batch in the group. Each outcome ends in onDataBack or onDataFail: success, a non-"0" status
     * code, a failed or missing response, or any exception.
     */
    class GetPaperAnsDetailTask implements Runnable {
        String userAnsId, questionIds;
        private final String environmentTag;
        private final PaperDetailDataHandler dataHandler;
        /**
         * Stays null when the four-argument constructor is used.
         */
        private String taskTag;

        public GetPaperAnsDetailTask(String userAnsId, String questionIds, String environmentTag,
                                     PaperDetailDataHandler dataHandler, String taskTag) {
            this(userAnsId, questionIds, environmentTag, dataHandler);
            this.taskTag = taskTag;
        }

        public GetPaperAnsDetailTask(String userAnsId, String questionIds, String environmentTag,
                                     PaperDetailDataHandler dataHandler) {
            this.userAnsId = userAnsId;
            this.questionIds = questionIds;
            this.environmentTag = environmentTag;
            this.dataHandler = dataHandler;
        }

        @Override
        public void run() {
            try {
                GetPaperAnsDetailRequest request = new GetPaperAnsDetailRequest(UserHelper.getPassport(BackgroundMultiTaskService.this),
                        userAnsId, questionIds);
                // Built against the environment tag the caller supplied, not this service's own
                // tag.
                Response response = HttpUtils.execute(request.build(environmentTag));
                if (response != null && response.isSuccessful()) {
                    String json = HttpUtils.readBody(response.body().string());
                    JSONObject jo = new JSONObject(json);
                    // The status code must be the string "0". A missing status or data object
                    // leads to a NullPointerException, which the catch reports as DATA_FAIL.
                    if (jo.optJSONObject("status").optString("code").equals("0")) {
                        PaperUserAnswer paper = gson.fromJson(jo.optJSONObject("data").toString(),
                                new TypeToken<PaperUserAnswer>() {
                                }.getType());
                        dataHandler.onDataBack(paper);
                    } else {
                        dataHandler.onDataFail(DataFailType.DATA_FAIL);
                    }
                } else {
                    dataHandler.onDataFail(DataFailType.DATA_FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dataHandler.onDataFail(DataFailType.DATA_FAIL);
            }
        }

        public String getTaskTag() {
            return taskTag;
        }
    }

    /**
     * Fetches one chapter's knowledge points and hands them to ChapterKnowledgeUpdateManager;
     * nothing is reported back to the caller.
     */
    class GetKnowledgeTask implements Runnable {

        private long chapterId;
        private int bookId;

        public GetKnowledgeTask(long chapterId, int bookId) {
            this.chapterId = chapterId;
            this.bookId = bookId;
        }

        @Override
        public void run() {
            LogUtils.debug(this, "Get knowledge task run");
            try {
                // Uses the category id from EduPrefStore, and sends the book and chapter ids as
                // strings.
                GetKnowledgePointRequest request = new GetKnowledgePointRequest(UserHelper.getPassport(BackgroundMultiTaskService.this),
                        EduPrefStore.getInstance().getCategoryId(getApplicationContext()), String.valueOf(bookId), String.valueOf(chapterId));
                Response response = HttpUtils.execute(request.build(BaseApplication.getEnvironment()));
                if (response != null && response.isSuccessful()) {
                    String json = HttpUtils.readBody(response.body().string());
                    JSONObject jo = new JSONObject(json);
                    // Expects an array at data.list; a non-success response stores nothing, and
                    // parse errors only print a stack trace.
                    JSONArray array = jo.optJSONObject("data").optJSONArray("list");
                    json = array.toString();
                    List<Knowledge> knowledges = gson.fromJson(json, new TypeToken<List<Knowledge>>() {
                    }.getType());
                    ChapterKnowledgeUpdateManager.getInstance().updateChapterKnowledge(knowledges, chapterId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release() shuts down the pool and clears the future map before the receiver is
        // unregistered.
        release();
        LogUtils.debug(this, "onDestroy");
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Clears every group's futures, not only one tag's; both listener callbacks call it.
     */
    final void clearFutures() {
        if (futureMap != null)
            futureMap.clear();
    }

    private void release() {
        gson = null;
        // shutdown lets already submitted tasks run but refuses new ones.
        if (executor != null)
            executor.shutdown();
        if (futureMap != null)
            futureMap.clear();
    }

    class ReLoginReceiver extends BroadcastReceiver {
        BackgroundMultiTaskService service;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast delivered here triggers autoLogin through the service field, but only
            // while the network is connected.
            if (NetUtils.isConnected(context)) {
                LocalLog.info(service, "bgService On net changed, auto login");
                service.autoLogin();
            }
        }
    }
}
