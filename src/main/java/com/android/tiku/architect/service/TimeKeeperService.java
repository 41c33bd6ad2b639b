/*
 * Uploads video watch progress for a lesson every 30 seconds while a TimeKeeper is known. A
 * VIDEO_ACTIVITY_PASS_DATA event on EventBus supplies the TimeKeeper and lesson id and starts a
 * chain of delayed handler messages. Each message uploads the duration in seconds and schedules
 * the next one, and the chain stops once there is no TimeKeeper or no logged-in user with a
 * passport. Bound clients reach the service through KeeperInner, and setLessonId restarts the
 * cycle.
 */
package com.android.tiku.architect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.android.tiku.architect.common.message.VideoUploadMessage;
import com.android.tiku.architect.common.ui.ijk.TimeKeeper;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.UserHelper;

import de.greenrobot.event.EventBus;

public class TimeKeeperService extends Service implements IEnvironment{
    TimeKeeper timeKeeper;

    int lessonId;

    /**
     * The handler code for an upload tick; the literal 0 used with sendEmptyMessageDelayed and
     * removeMessages is this same code.
     */
    private final int syncMessage = 0;
    /**
     * Delay between upload ticks: 30,000 ms, which is 30 seconds.
     */
    private final int timeoutMillis = 30000;

    /**
     * The no-argument Handler uses the Looper of the thread that creates the service, so ticks run
     * on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case syncMessage:
                    // Without a TimeKeeper or a saved user with a non-empty Passport, nothing is
                    // uploaded and no next tick is posted, so the cycle ends until it is
                    // restarted.
                    if (timeKeeper != null && UserHelper.loadUser(TimeKeeperService.this) != null
                            && !StringUtils.isNullOrEmpty(UserHelper.loadUser(TimeKeeperService.this).Passport)) {
                        Log.w("TimeKeeperService","test_9  (int)mTimeKeeper.getDuration()="+timeKeeper.getDuration());
                        // The cast happens before the division, so the duration is cut to an int
                        // of milliseconds and then divided by 1000: 95,500 ms is sent as 95
                        // seconds.
                        CommonDataLoader.getInstance().saveVideoLength(TimeKeeperService.this, TimeKeeperService.this, String.valueOf(lessonId),(int)timeKeeper.getDuration()/1000,timeKeeper.getType(), new IBaseLoadHandler() {
                            @Override
                            public void onDataBack(Object o) {
                                String result = (String)o;
                                // Compared case-insensitively; only on success is the temporary
                                // duration reset, and on failure it is kept as it is.
                                if("success".equals(result.toLowerCase())){
                                    Log.w("TimeKeeperService","test_7  上传进度成功");
                                    timeKeeper.setTempDuration(0);
                                }
                            }

                            @Override
                            public void onDataFail(DataFailType type) {
                                Log.w("TimeKeeperService","test_7  上传进度失败");
                            }
                        });
                        // The next tick is posted right after the asynchronous upload starts, so
                        // it is scheduled whatever the upload's outcome.
                        handler.sendEmptyMessageDelayed(0,timeoutMillis);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering lets onEventMainThread receive VideoUploadMessage events until onDestroy
        // unregisters the service.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new KeeperInner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending ticks are removed before the handler is set to null.
        handler.removeMessages(0);
        handler = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * EventBus delivers this on the main thread; message types other than VIDEO_ACTIVITY_PASS_DATA
     * are ignored.
     */
    public void onEventMainThread(VideoUploadMessage msg) {
        switch (msg.type) {
            case VIDEO_ACTIVITY_PASS_DATA:
                Log.w("TimeKeeperService","test_9  onEventMainThread VIDEO_ACTIVITY_PASS_DATA");
                timeKeeper = (TimeKeeper) msg.getData("timekeeper");
                // "lid" must hold an Integer; unboxing a null value throws.
                lessonId = (Integer)msg.getData("lid");
                // Earlier ticks are removed first, so only one upload cycle runs at a time.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0,timeoutMillis);
                break;
        }
    }

    /**
     * Replaces the lesson id and restarts the cycle, so the first upload comes 30 seconds later.
     */
    public void setLessonId(int id){
        lessonId = id;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0,timeoutMillis);
    }

    @Override
    public String getEnvironmentTag() {
        return TimeKeeperService.class.getName();
    }

    /**
     * Returned by onBind; in-process clients call getService to get a direct reference to the
     * running service.
     */
    public class KeeperInner extends Binder {
        public TimeKeeperService getService(){
            return TimeKeeperService.this;
        }
    }
}
