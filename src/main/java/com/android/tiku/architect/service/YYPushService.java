/*
 * Keeps an MQTT push connection open for the logged-in user and turns incoming messages into
 * notifications or broadcasts. Intents built by createIntent choose an action; connect, disconnect
 * and reconnect run as Runnables on one background HandlerThread, so they never overlap. The
 * shared user, examId and mqttContexts fields decide whether a connect opens a new session or only
 * swaps the exam topic subscription. Network changes and the client's connectionLost callback post
 * the same tasks. PushLogger sends every SDK and service log line to logcat and to a file.
 */
package com.android.tiku.architect.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PushHelper;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.zaltenex.liveclass.R;
import com.google.gson.Gson;
import com.ibm.mqtt.ILogger;
import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttContext;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YYPushService extends Service {
    private IMqttClient mqttClient;
    private String brokerUrl;
    Handler handler;
    private User user;
    PushLogger logger;
    /**
     * Keyed by user id; an entry means that uid has connected and subscribed, so connect() only
     * swaps topics for it. disconnect() clears the whole map.
     */
    private Map<Long, MqttContext> mqttContexts = new ConcurrentHashMap<Long, MqttContext>();
    private NotificationManager notificationManager;
    /**
     * Topic id currently subscribed; subscribe() updates it only for a non-empty id, and connect()
     * compares it with examId to see whether to resubscribe.
     */
    private String lastExamId = "";
    private String examId = "";
    private HandlerThread handlerThread;

    private final int maxRetryTimes = 5;
    /**
     * Incremented by each reconnectTask and reset by ACTION_CONNECT. connectionLost posts a
     * reconnect while it is <= 5, so counts 0 to 5 allow six attempts; at 6 it gives up.
     */
    int retryCount = 0;

    /**
     * An empty or null action leaves the intent without one; onStartCommand then matches no branch
     * but still stores any examId and user extras.
     */
    public static Intent createIntent(Context context, String action) {
        Intent connect = new Intent(context, YYPushService.class);
        if(!TextUtils.isEmpty(action)){
            connect.setAction(action);
        }
        return connect;
    }

    public YYPushService(){
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Passed unchanged to createMqttClient; the client is created once per service instance.
        brokerUrl = "tcp://mobpush.yy.com@2001";

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        logger= new PushLogger(getLogFilePath());
        try {
            // If creation throws, mqttClient stays null, and connect() and disconnect() return
            // early on that null.
            mqttClient = MqttClient.createMqttClient(brokerUrl, getLogFilePath(), mqttCallback);
            mqttClient.setLogger(logger);
        } catch (MqttException e) {
            logger.log(4, "createMqttClient error, " + e.getMessage());
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        // The first connectTask runs right away and returns without connecting unless a user has
        // already been set.
        if (handler == null) {
            handlerThread = new HandlerThread("push_account_manager");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handler.post(connectTask);
        }
        showForegroundPlaceholder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because START_STICKY is returned, the system may restart the service with a null intent;
        // the connect then uses whatever user and examId this instance holds.
        if (intent == null) {
            logger.log(4, "Start Service with invalid Intent");
            handler.post(connectTask);
        } else {
            String action = intent.getAction();
            // examId and user are overwritten only by intents that carry the matching extra, so
            // disconnect and keepalive intents without extras keep the held values.
            if (intent.hasExtra("examId")) {
                examId = intent.getStringExtra("examId");
            }
            if (intent.hasExtra("user")) {
                user = (User) intent.getSerializableExtra("user");
            }
            if ("com.android.tiku.yy_push.ACTION_CONNECT".equals(action)) {
                retryCount = 0;
                handler.post(connectTask);
            } else if ("com.android.tiku.yy_push.ACTION_DISCONNECT".equals(action)) {
                handler.post(disconnectTask);
            } else if ("com.android.tiku.yy_push.ACTION_KEEPALIVE".equals(action)) {
                // Pings on the calling thread, not on the HandlerThread.
                sendPing();
            } else if ("com.android.tiku.yy_push.ACTION_RECONNECT".equals(action)) {
                handler.post(reconnectTask);
            } else if ("com.android.tiku.yy_push.ACTION_STOP".equals(action)) {
                notificationManager.cancelAll();
                // Leads to onDestroy, which logs every session out and stops the HandlerThread.
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed first so that no connectivity change posts new tasks during
        // teardown; join() then waits for the HandlerThread to finish after its looper quits.
        unregisterReceiver(connectivityReceiver);
        logout();
        mqttClient.terminate();
        try {
            handlerThread.getLooper().quit();
            handlerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only below API 18 does this call startForeground, with an empty Notification and id 240; the
     * other two ranges only log.
     */
    private void showForegroundPlaceholder(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //sdk < 4.3
            startForeground(240, new Notification());
            logger.log(1, "showEmptyNotification sdk<18");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //4.3 <= sdk < 5.0
            logger.log(1, "showEmptyNotification sdk<21, use inner service");
        } else {
            //sdk >= 5.0
            //do nothing
            logger.log(1, "showEmptyNotification sdk>=21, do nothing");
        }
    }

    /**
     * Logs out each uid still in mqttContexts with the app id and platform it connected with; the
     * map itself is left as it is.
     */
    public void logout() {
        user = null;
        lastExamId = "";
        examId = "";
        for(Long uid : mqttContexts.keySet()) {
            MqttContext ctx = mqttContexts.get(uid);
            mqttClient.logout(uid, ctx.getAppId(), ctx.getPlatform());
        }
    }

    final void connect() {
        if (mqttClient == null) {
            logger.log(4, "doConnect, mqtt is null");
            return;
        }

        // Without a logged-in user id there is nothing to connect, which is the usual case for the
        // task posted from onCreate.
        if (null == user || null == user.Id) {
            logger.log(3, "doConnect, no user login");
            return;
        }

        try {
            Long yyuid = user.Id.longValue();
            if(mqttContexts.get(yyuid) == null) {
                MqttContext mqttContext = new MqttContext();
                mqttContext.setYYUid(yyuid.longValue());
                mqttContext.setDeviceId(Manifest.getDeviceId2(this));
                mqttContext.setAppId(Manifest.getChannelAlias(this)); //AppId is channel id.
                mqttContext.setPlatform((byte) 1);
                mqttContext.setAppVersion(Manifest.getVersionName(this));
                logger.log(4, String.format("MqttContext.getYYUid()=%s, MqttContext.getDeviceId()=%s, MqttContext.getAppId()=%s, MqttContext.getPlatform()=%s, MqttContext.getAppVersion()=%s",
                                mqttContext.getYYUid(), mqttContext.getDeviceId(), mqttContext.getAppId(), mqttContext.getPlatform(), mqttContext.getAppVersion()));
                mqttClient.connect(mqttContext, (short) 60);
                // Stored only after connect succeeds, so a failed connect leaves no entry and the
                // next call tries a full connect again.
                mqttContexts.put(yyuid, mqttContext);

                subscribe(yyuid, examId);
            } else {
                //根据examid是否发生变化，执行unsubscribe、subscribe操作
                if (!lastExamId.equals(examId)) {
                    unsubscribe(yyuid, lastExamId);
                    subscribe(yyuid, examId);
                }
            }
        } catch (MqttException e) {
            // An exception from connect, subscribe or unsubscribe drops every session, so the next
            // connect starts fresh.
            logger.log(4, "connect error,then disconnect");
            disconnect();
        }
    }

    /**
     * With an empty id the call is still made, with an empty topic array.
     */
    private void unsubscribe(Long yyuid, String lastExamId) throws MqttException {
        if(!StringUtils.isNullOrEmpty(lastExamId)){
            String[] topicId = new String[1];
            topicId[0] = "app/user/examid/" + lastExamId; // app/user/examid/eid (对应用户的)
            logger.log(4, "doConnect_unsubscribe topic[0]=" + topicId[0] + ", topic.size="+topicId.length+", uid=" + yyuid);
            mqttClient.unsubscribe(yyuid, Manifest.getChannelAlias(this), topicId);
        } else {
            logger.log(4, "doConnect_unsubscribe, topic={}, uid=" + yyuid);
            mqttClient.unsubscribe(yyuid, Manifest.getChannelAlias(this), new String[0]);
        }
    }

    private void subscribe(Long yyuid, String examId) throws MqttException {
        if(!StringUtils.isNullOrEmpty(examId)){
            String[] topicId = new String[1];
            topicId[0] = "app/user/examid/" + examId; // app/user/examid/eid (对应用户的)
            // Set before the subscribe call, so lastExamId already holds the new id even if that
            // call throws.
            lastExamId = examId;
            logger.log(4, "doConnect_subscribe, topic[0]=" + topicId[0] + ", topic.size="+topicId.length+", uid=" + yyuid);
            mqttClient.subscribe(yyuid, Manifest.getChannelAlias(this), topicId);
        } else {
            logger.log(4, "doConnect_subscribe, topic={}, uid=" + yyuid);
            mqttClient.subscribe(yyuid, Manifest.getChannelAlias(this), new String[0]);
        }
    }

    final void disconnect() {
        if (mqttClient == null) {
            logger.log(4, "mqtt is null");
            return;
        }
        try {
            // Cleared before disconnecting, so even if disconnect throws the next connect() builds
            // new contexts.
            mqttContexts.clear();
            mqttClient.disconnect();
        } catch (MqttPersistenceException e) {
            logger.log(4, "doDisconnect error, " + e.toString());
        }
    }

    private void sendPing() {
        try {
            mqttClient.ping();
        } catch (MqttException e) {
            logger.log(4, "try keepAlive, ping error");
        }
    }

    /**
     * The three tasks run only on the HandlerThread; network, callback and intent events all post
     * them there, so they run one after another.
     */
    Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            logger.log(2, "call connect");
            connect();
        }
    };

    Runnable disconnectTask = new Runnable() {
        @Override
        public void run() {
            logger.log(2, "call disconnect");
            disconnect();
        }
    };

    Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Counts the attempt before trying, which lets connectionLost cap the retries.
            retryCount++;
            logger.log(4, "call reconnect");
            disconnect();
            connect();
        }
    };

    /**
     * Used both as the client's storage path and as the PushLogger directory.
     */
    private String getLogFilePath(){
        return getLogRootDir() + "/Zaltenex/push_log";
    }

    /**
     * Uses external storage when it is mounted, otherwise the app's cache directory.
     */
    private String getLogRootDir() {
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return getApplicationContext().getCacheDir().getAbsolutePath();
        }
    }

    private MqttSimpleCallback mqttCallback = new MqttSimpleCallback() {
        /**
         * 收到推送消息通知回调方法
         *
         * @param topic
         * @param payload
         * @param qos
         * @param retained
         * @throws Exception
         */
        @Override
        public void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception {
            // Decoded with the platform's default charset.
            final String message = new String(payload);
            String pushMsgTitle = getResources().getString(R.string.app_name);
            dispatchMessage(pushMsgTitle, message);
            logger.log(2,"MqttSimpleCallback Title: " + pushMsgTitle + ", Topic: " + topic + ", Message: " + message);
        }

        /**
         * 网络链接丢失通知回调方法
         * 用于触发重连机制
         *
         * @throws Exception
         */
        @Override
        public void connectionLost() throws Exception {
            // With a network and retries left it reconnects; with no network it only disconnects,
            // and the connectivity receiver connects again once the network returns.
            logger.log(2, "MqttSimpleCallback connectionLost");
            if (NetUtils.isNetworkConnected(getApplicationContext())) {
                if (retryCount <= maxRetryTimes) {
                    handler.post(reconnectTask);
                    logger.log(2, "MqttSimpleCallback connectionLost network valid.");
                } else {
                    logger.log(2, "MqttSimpleCallback connectionLost and retry time more than " + maxRetryTimes + " times , give up retry!");
                }
            } else {
                handler.post(disconnectTask);
                logger.log(2, "MqttSimpleCallback connectionLost network invalid.");
            }
        }

        /**
         * 错误通知回调方法
         */
        @Override
        public void onError(int i, String s) {
            logger.log(4,"MqttSimpleCallback onError, errno:" + i + ", errmsg:" + s);
        }

    };
    /**
     * Writes each line both to logcat and to yy_push.log. The file is opened without append, so
     * each new logger truncates the previous log.
     */
    final static class PushLogger implements ILogger{
        private FileOutputStream logStream;
        private String logDir;
        private String fileName = "yy_push.log";

        private PushLogger() {
            logDir = "";
            logStream = null;
        }

        public PushLogger(String logFile){
            logStream = null;
            logDir = logFile;
            try {
                File file = new File(logDir + "/" + fileName);
                if (!file.exists()) {
                    File parentDir = file.getParentFile();
                    // mkdirs creates every missing ancestor, so after success the parent already
                    // exists and the loop ends; on failure it prints and stops.
                    while (!parentDir.exists()) {
                        if (parentDir.mkdirs()) {
                            parentDir = parentDir.getParentFile();
                        } else {
                            System.out.println("create parent dir error, filepath:" + logDir);
                            break;
                        }
                    }
                    file.createNewFile();
                }
                // If creating or opening the file throws, logStream stays null and lines go only
                // to logcat.
                logStream = new FileOutputStream(logDir + "/" + fileName, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void log(int level, String logs) {
            // An unknown level leaves out empty, so nothing reaches logcat and zero bytes are
            // written.
            String out = "";
            switch (level) {
                case 1:
                    out = "[DEBUG]";
                    out += "[pushsdk] " + logs + "\r\n";
                    Log.d("YYPushService", out);
                    break;
                case 2:
                    out = "[INFO]";
                    out += "[pushsdk] " + logs + "\r\n";
                    Log.i("YYPushService", out);
                    break;
                case 3:
                    out = "[WARN]";
                    out += "[pushsdk] " + logs + "\r\n";
                    Log.w("YYPushService", out);
                    break;
                case 4:
                    out = "[ERROR]";
                    out += "[pushsdk] " + logs + "\r\n";
                    Log.e("YYPushService", out);
                    break;
                default:
                    break;
            }

            if(logStream != null){
                try {
                    logStream.write(out.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void finalize(){
            if(logStream != null){
                try {
                    logStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connected posts connectTask, which reconnects or swaps topics; otherwise it drops
            // all sessions.
            if (NetUtils.isNetworkConnected(context)) {
                logger.log(2, " Connectivity changed: connected=true");
                handler.post(connectTask);
            } else {
                logger.log(2, " Connectivity changed: connected=false");
                handler.post(disconnectTask);
            }
        }
    };

    /**
     * Copies the four announcement fields into extras of an implicit broadcast with the given
     * action.
     */
    public static void broadcastAnnouncement(Context context, String action, AnnounceMsgWrapper msgWrapper) {
        final Intent intent = new Intent(action);
        intent.putExtra("aid", msgWrapper.data.aid);
        intent.putExtra("title", msgWrapper.data.title);
        intent.putExtra("pushtime", msgWrapper.data.pushtime);
        intent.putExtra("exptime", msgWrapper.data.exptime);
        context.sendBroadcast(intent);
    }

    /**
     * evType 0 goes to PushHelper with the current time in millis as a string; evType 1 is parsed
     * by Gson and broadcast, e.g. {"evType":1,"data":{"aid":7,...}} sends aid 7. Other types are
     * ignored; invalid JSON or a missing evType only logs the JSONException.
     */
    private void dispatchMessage(String pushMsgTitle, String message) {
        Gson gson = new Gson();
        int evType = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            evType = jsonObject.getInt("evType");
            if (evType == 0) {
                PushHelper pushHelper = new PushHelper(getApplicationContext(), message);
                pushHelper.handlePush(String.valueOf(System.currentTimeMillis()));
            } else if (evType == 1) {
                AnnounceMsgWrapper msgWrapper = gson.fromJson(message, AnnounceMsgWrapper.class);
                broadcastAnnouncement(getApplicationContext(), "com.android.tiku.yy_push.ACTION_ANOUNCEMENT", msgWrapper);
            }
        } catch (JSONException jex) {
            LogUtils.error(this, jex.getMessage(), jex);
        }
    }

    /**
     * Field names must match the payload's JSON keys, because Gson maps them by name.
     */
    public static final class AnnounceMsgWrapper{
        public int evType;
        public AnnounceMsg data;
        public Long uid;
    }

    public static final class AnnounceMsg{
        public Long aid;
        public String title;
        public Long pushtime;
        public Long exptime;
    }
}
