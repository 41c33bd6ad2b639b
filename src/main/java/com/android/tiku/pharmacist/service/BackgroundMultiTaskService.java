/*
 * Runs background work inside a started service: fetching a chapter's knowledge points, fetching a
 * paper's answer details in batches, and logging the user in again with stored credentials.
 * onStartCommand reads the intent extras and starts at most one of these jobs. The network fetches
 * run on a ten-thread pool. The login goes through UserDataLoader and, when there is no network,
 * waits on a connectivity receiver. Paper batches share one PaperDetailDataHandler and one group
 * tag, and the futures kept under that tag are cancelled once the handler reports it is finished
 * or has failed.
 */
package com.android.tiku.pharmacist.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.dataloader.UserDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.dataloader.datahandler.PaperDetailDataHandler;
import com.android.tiku.pharmacist.model.PaperUserAnswer;
import com.android.tiku.pharmacist.model.User;
import com.android.tiku.pharmacist.net.HttpUtils;
import com.android.tiku.pharmacist.net.request.GetKnowledgePointRequest;
import com.android.tiku.pharmacist.net.request.GetPaperAnsDetailRequest;
import com.android.tiku.pharmacist.storage.ChapterKnowledgeUpdateManager;
import com.android.tiku.pharmacist.storage.bean.Knowledge;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.DateUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.Manifest;
import com.android.tiku.pharmacist.utils.NetUtils;
import com.android.tiku.pharmacist.utils.SpUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.android.tiku.pharmacist.utils.helper.ReLoginHelper;
import com.android.tiku.pharmacist.utils.local_log.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:后台多线程任务服务
 */

public class BackgroundMultiTaskService extends Service {
    /**
     * Used by the worker tasks to parse response JSON, and set to null by release() when the
     * service is destroyed.
     */
    private Gson mGson;
    /**
     * Holds a fixed pool of ten threads created in the constructor, so at most ten knowledge or
     * paper requests run at the same time and the rest wait in the pool's queue.
     */
    private ExecutorService mExecutor;
    /**
     * Maps each paper request's group tag to the futures of its batches, so that all batches of
     * one request can be cancelled together.
     */
    private HashMap<String, List<Future>> mSubmitTaskMap;
    /**
     * Non-null only while a connectivity receiver is registered; it is cleared after a successful
     * login, and onDestroy unregisters it if it is still set.
     */
    private ReLoginReceiver mReLoginReceiver;

    public BackgroundMultiTaskService() {
        mExecutor = Executors.newFixedThreadPool(10);
        mGson = new Gson();
        mSubmitTaskMap = new HashMap<>();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Extras are checked in a fixed order: a non-zero bookId and chapterId win over userAnsId,
     * which wins over lastLoginTime. An intent with none of them starts no work, and a null intent
     * is skipped.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int bookId = intent.getIntExtra("bookId", 0);
            long chapterId = intent.getLongExtra("chapterId", 0);
            String userAnsId = intent.getStringExtra("userAnsId");
            String paperQuestionIds = intent.getStringExtra("paperQuestionIds");
            String environmentTag = intent.getStringExtra("environmentTag");
            PaperDetailDataHandler paperDetailDataHandler = intent.getParcelableExtra("dataHandler");
            long lastLoginTime = intent.getLongExtra("lastLoginTime", 0);

            LogUtils.d(this, "start command");

            if (bookId != 0 && chapterId != 0) { // get knowledge task
                addUpdateKnowledgeTask(bookId, chapterId);
            } else if (!TextUtils.isEmpty(userAnsId)) { // get paper detail task
                addGetPaperDetailAnsTask(userAnsId, paperQuestionIds, environmentTag, paperDetailDataHandler);
            } else if (lastLoginTime != 0) {
                boolean force = intent.getBooleanExtra("force", false);
                addAutoLoginTask(lastLoginTime, force);
            }
        }
        // The start mode comes from the base Service, so this method does not choose its own
        // restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Does nothing but log a warning when either the stored name or the stored password is empty;
     * otherwise it sends both, along with the device id, to UserDataLoader.login.
     */
    public void autoLogin() {
        String name = EduPrefStore.getInstance().getName(this);
        String password = EduPrefStore.getInstance().getPassword(this);

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
            Log.d("zaltenex", "------------autoLogin-------------");
            Map<String, String> param = new HashMap<>();
            param.put("name", name);
            param.put("password", password);
            param.put("deviceId", Manifest.getDeviceId(this));
            UserDataLoader.getInstance().
                    login(this, null, new IBaseLoadHandler() {

                        @Override
                        public void onDataBack(Object object) {
                            if (object != null) {
                                // The result is treated as a list of users and only its first
                                // element is used.
                                User user = ((List<User>) object).get(0);
                                user.lastLoginTime = System.currentTimeMillis();
                                UserHepler.saveUser(BackgroundMultiTaskService.this, user);
                                SpUtils.put(BackgroundMultiTaskService.this, "login_date", DateUtils
                                        .getYYYYMMDDStingDate(System.currentTimeMillis()));
                                // 登录成功，清除联网登录广播
                                if (mReLoginReceiver != null) {
                                    // The receiver is no longer needed once a login has succeeded,
                                    // and setting the field to null keeps onDestroy from
                                    // unregistering it a second time.
                                    unregisterReceiver(mReLoginReceiver);
                                    mReLoginReceiver = null;
                                }
                                ReLoginHelper reLoginHelper =
                                        new ReLoginHelper(BackgroundMultiTaskService.this);
                                // 86400000 ms is 24 hours, so the helper gets the new login time
                                // and a one-day interval.
                                reLoginHelper.startLoginByAlarm(user.lastLoginTime, 86400000L);
                                LogUtils.i("auto login success");
                            }
                        }

                        @Override
                        public void onDataFail(DataFailType dataFailType) {
                            ReLoginHelper reLoginHelper = new ReLoginHelper(BackgroundMultiTaskService.this);
                            User user = UserHepler.getUser(BackgroundMultiTaskService.this);
                            if (user != null) {
                                // After a failure the helper gets the stored user's old login time
                                // and 60000 ms, which is one minute. Nothing is handed over if no
                                // user is stored.
                                reLoginHelper.startLoginByAlarm(user.lastLoginTime, 60000L);
                            }
                            LogUtils.i("auto login fail");
                        }
                    }, param);
        } else {
            LocalLog.w(this, "auto login, empty info.");
        }
    }

    /**
     * The lastLoginTime argument is only logged. The 24-hour check uses the lastLoginTime of the
     * stored user instead.
     */
    private void addAutoLoginTask(long lastLoginTime, boolean force) {
        LocalLog.i(this, "login task create, lastLoginTime=" + lastLoginTime);
        if (NetUtils.isNetConnected(this)) {
            // auto login
            User user = UserHepler.getUser(this);
            // Without force, a login needs a stored user whose last login is at least 24 hours
            // old. For example, a login 23 hours ago is skipped, and one 25 hours ago runs.
            if (force || (user != null && (System.currentTimeMillis() - user.lastLoginTime) >= 86400000L)) {
                autoLogin();
            }
        } else {
            // register network change receiver
            if (mReLoginReceiver != null) {
                // Any earlier receiver is unregistered first, so repeated offline start commands
                // leave only one receiver registered.
                unregisterReceiver(mReLoginReceiver);
            }
            mReLoginReceiver = new ReLoginReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReLoginReceiver, intentFilter);
        }
    }

    /**
     * Runs on the pool and returns at once; this method does not report the result back.
     */
    private void addUpdateKnowledgeTask(int bookId, long chapterId) {
        mExecutor.execute(new GetKnowledgeTask(chapterId, bookId));
    }

    private void addGetPaperDetailAnsTask(String userAnsId, String paperQuestionIds, String environmentTag,
                                          PaperDetailDataHandler paperDetailDataHandler) {
        // The tag joins the current time in milliseconds with the raw id string, so two requests
        // for the same ids made at different milliseconds get different groups.
        final String uniqueGroupTag = System.currentTimeMillis() + paperQuestionIds;
        String[] strings = paperQuestionIds.split(",");
        StringBuilder sb = new StringBuilder();
        // This is the number of batches of at most 20 ids. For example, 45 ids give 45/20 = 2,
        // plus 1 for the remainder of 5, which makes 3. The handler is told this count before any
        // task is submitted.
        int count = strings.length / 20 + (strings.length % 20 == 0 ? 0 : 1);
        paperDetailDataHandler.setCount(count);
        Future<?> submit;
        String qId;
        GetPaperAnsDetailTask runnable;
        for (int i = 0, newSize = 0; i < strings.length; i++) {
            // newSize counts every split entry, empty ones included, so a batch is closed after 20
            // entries even if some of them added no id.
            ++newSize;
            if (!TextUtils.isEmpty(strings[i])) {
                sb.append(strings[i]).append(",");
            }
            if ((newSize % 20) == 0) {
                // Drops the trailing comma that the loop appends after each id.
                qId = sb.substring(0, sb.length() - 1);
                runnable = new GetPaperAnsDetailTask(userAnsId, qId, environmentTag, paperDetailDataHandler,
                        uniqueGroupTag);
                submit = mExecutor.submit(runnable);
                List<Future> futures = mSubmitTaskMap.get(runnable.getTaskGroupTag());
                if (futures == null) {
                    futures = new ArrayList<>();
                    futures.add(submit);
                    mSubmitTaskMap.put(runnable.getTaskGroupTag(), futures);
                } else {
                    futures.add(submit);
                    LogUtils.d("taskTag=" + runnable.getTaskGroupTag() + ", futureList size="
                            + futures.size());
                }

                // A new builder and a zeroed counter start the next batch.
                sb = new StringBuilder();
                newSize = 0;
                LogUtils.d(this, "offer new get-paper-task. qid=" + qId);
            }
        }
        // Sends the leftover ids when their number is not a multiple of 20; with 45 ids, this is
        // the final batch of 5.
        if (sb.length() > 0) {
            qId = sb.substring(0, sb.length() - 1);
            LogUtils.d(this, "offer new get-paper-task. qid=" + qId);
            runnable = new GetPaperAnsDetailTask(userAnsId, qId, environmentTag, paperDetailDataHandler,
                    uniqueGroupTag);
            submit = mExecutor.submit(runnable);
            List<Future> futures = mSubmitTaskMap.get(runnable.getTaskGroupTag());
            if (futures == null) {
                futures = new ArrayList<>();
                futures.add(submit);
                mSubmitTaskMap.put(runnable.getTaskGroupTag(), futures);
            } else {
                futures.add(submit);
                LogUtils.d("taskTag=" + runnable.getTaskGroupTag() + ", futureList size=" +
                        futures.size());
            }
        }
        // Both callbacks do the same thing: cancel every future in this request's group, then
        // clear the map.
        paperDetailDataHandler.setOnDataFinishListener(new PaperDetailDataHandler
                .OnDataFinishListener() {
            @Override
            public void onBack() {
                LogUtils.d(this, "PaperDetailDataHandler OnDataFinishListener onAllBack");
                List<Future> futures = mSubmitTaskMap.get(uniqueGroupTag);
                if (futures != null) {
                    for (Future future : futures) {
                        // Passing false lets a batch that is already running finish; only batches
                        // still waiting in the queue are stopped.
                        future.cancel(false);
                        LogUtils.d("cancel same group tasks. tag=" + uniqueGroupTag);
                    }
                }
                // This clears the whole map, including the futures of any other paper request that
                // is still in progress.
                reset();
            }

            @Override
            public void onFail() {
                LogUtils.d(this, "PaperDetailDataHandler OnDataFinishListener onFail");
                List<Future> futures = mSubmitTaskMap.get(uniqueGroupTag);
                if (futures != null) {
                    for (Future future : futures) {
                        future.cancel(false);
                        LogUtils.d("cancel same group tasks. tag=" + uniqueGroupTag);
                    }
                }
                reset();
            }
        });
    }

    /**
     * Once onDestroy has run, no new tasks are accepted, since release() shuts down the pool. The
     * connectivity receiver is unregistered only if it is still set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        LogUtils.d(this, "onDestroy");
        // 解除网络监听
        if (mReLoginReceiver != null) {
            unregisterReceiver(mReLoginReceiver);
        }
    }

    private void reset() {
        if (mSubmitTaskMap != null) {
            mSubmitTaskMap.clear();
        }
    }

    /**
     * shutdown() stops new submissions but lets queued and running tasks finish, even though mGson
     * has already been set to null at this point.
     */
    private void release() {
        mGson = null;
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        if (mSubmitTaskMap != null) {
            mSubmitTaskMap.clear();
        }
    }

    /**
     * Tries to log in on every connectivity broadcast that finds the network connected. It stays
     * registered until a login succeeds or the service is destroyed.
     */
    class ReLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isNetConnected(context)) {
                LogUtils.i("on net changed, auto login");
                autoLogin();
            }
        }
    }

    /**
     * Fetches one chapter's knowledge points for the current box and passes the parsed list,
     * together with the chapter id, to ChapterKnowledgeUpdateManager.
     */
    private class GetKnowledgeTask implements Runnable {
        private long chapterId;
        private int bookId;

        public GetKnowledgeTask(long id, int bookId) {
            this.chapterId = id;
            this.bookId = bookId;
        }

        @Override
        public void run() {
            LogUtils.d(this, "Get knowledge task run");
            try {
                // Blocks the pool thread until the response arrives. This task uses the
                // application-wide environment tag rather than one taken from the intent.
                Response response = HttpUtils.syncCall(new GetKnowledgePointRequest(
                        UserHepler.getUserToken(BackgroundMultiTaskService.this),
                        EduPrefStore.getInstance().getCurrentBoxId(getApplicationContext()),
                        String.valueOf(bookId), String.valueOf(chapterId))
                        .buildRequest(BaseApplication.getEnvironmentTag()));
                if (response != null && response.isSuccessful()) {
                    JSONObject jb = new JSONObject(HttpUtils.filterWrongData(response.body()
                            .string()));
                    // The list is read from data.list in the filtered response body.
                    JSONArray jsonArray = jb.optJSONObject("data").optJSONArray("list");
                    List<Knowledge> data = mGson.fromJson(jsonArray.toString(),
                            new TypeToken<List<Knowledge>>() {}.getType());
                    ChapterKnowledgeUpdateManager.getInstance().updateKnowledge(data, chapterId);
                }
            } catch (Exception e) {
                // Failures are only printed; no callback tells anyone that the knowledge update
                // did not happen.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the answer details for one comma-separated batch of question ids and reports exactly
     * one onDataBack or onDataFail call to the shared handler. The handler uses these calls,
     * against the count it was given, to tell when the request is complete.
     */
    private class GetPaperAnsDetailTask implements Runnable, IGroupTask {

        private String mTaskGroupTag;
        String userAnsId;
        String qIds;
        private final String evTag;
        private final PaperDetailDataHandler handler;

        public GetPaperAnsDetailTask(String userAnsId, String qIds, String evTag,
                                     PaperDetailDataHandler handler, String taskGroupTag) {
            this(userAnsId, qIds, evTag, handler);
            this.mTaskGroupTag = taskGroupTag;
        }

        public GetPaperAnsDetailTask(String userAnsId, String qIds, String evTag,
                                     PaperDetailDataHandler handler) {
            this.userAnsId = userAnsId;
            this.qIds = qIds;
            this.evTag = evTag;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                Response response = HttpUtils.syncCall(new GetPaperAnsDetailRequest(UserHepler
                        .getUserToken(BackgroundMultiTaskService.this), userAnsId, qIds).
                        buildRequest(evTag));
                if (response != null && response.isSuccessful()) {
                    JSONObject jb = new JSONObject(HttpUtils.filterWrongData(response.body()
                            .string()));
                    // Only a status code of "0" counts as success. Any other code, an unsuccessful
                    // response, or an exception is reported as DATA_FAIL.
                    if (jb.optJSONObject("status").optString("code").equals("0")) {
                        PaperUserAnswer pua = mGson.fromJson(jb.optJSONObject("data").toString(),
                                new TypeToken<PaperUserAnswer>() {}.getType());
                        handler.onDataBack(pua);
                    } else {
                        handler.onDataFail(DataFailType.DATA_FAIL);
                    }
                } else {
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public String getTaskGroupTag() {
            return mTaskGroupTag;
        }
    }

    /**
     * The tag a task returns is the key under which its future is stored in mSubmitTaskMap.
     */
    interface IGroupTask {
        String getTaskGroupTag();
    }
}
