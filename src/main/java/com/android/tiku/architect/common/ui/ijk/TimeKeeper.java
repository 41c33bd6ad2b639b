/*
 * Adds up how long a video has actually played. It samples the player's position and adds the
 * change since the previous sample to two counters: one for this video and one that includes
 * repeats. Callers set a VideoView and a TimeKeeperBean, call updataDuration or getDuration during
 * playback, and read results back through getTimeKeeperBean. For network videos, a connectivity
 * receiver switches to a one-second polling loop on a Handler while the network is down, counting
 * only small forward steps. completed and resetCompleted stop and restart that loop, and onDestory
 * unregisters the receiver and drops references.
 */
package com.android.tiku.architect.common.ui.ijk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.android.tiku.architect.common.ui.ijk.widget.VideoView;
import com.android.tiku.architect.storage.bean.TimeKeeperBean;
import com.android.tiku.architect.utils.connetion.NetUtils;

/**
 * 计时器, 用来计算视频的播放时间.
 */
public class TimeKeeper {

    /**
     * Saved progress for the current lesson; the counters load from it and are written back into
     * it.
     */
    TimeKeeperBean mTimeKeeperBean;

    /**
     * Playback time in ms for this video, loaded from the bean's current time and advanced by each
     * sample.
     */
    long mTempDuration;//计算时间使用的临时变量
    long mTotalDuration;//记录该视频显示的总时间
    /**
     * Playback position in ms at the last sample; the next sample adds the current position minus
     * this.
     */
    long mKeeperStartTime;//开始时间

    public static final int MODE_NATIVE_VIDEO = 1;
    public static final int MODE_NET_VIDEO = 2;
    private final int UPDATA_TIME = 1;
    /**
     * Only MODE_NET_VIDEO registers the receiver and uses the offline polling loop.
     */
    int mMode = MODE_NET_VIDEO;

    private Context mContext;
    boolean isCompleted;
    VideoView mVideoView;

    private boolean mSeeking;//当前是否在seek
    private boolean finished;
    /**
     * Set by the receiver; while true in net mode, updates go through the Handler loop instead of
     * direct sampling.
     */
    boolean netDisconnected;//网络是否断开的标识
    private ConnectionChangedReceiver mReceiver;            //网络断开 接收器

    public TimeKeeper(Context context, int mode, TimeKeeperBean timeKeeperBeans) {
        this.mMode = mode;
        this.mContext = context;
        mTimeKeeperBean = timeKeeperBeans;
        if (mTimeKeeperBean != null) {
            mKeeperStartTime = mTimeKeeperBean.getCurrent_position();//该视频开始播放的起点
            mTempDuration = mTimeKeeperBean.getCurrent_time();//初始化该视频正确的播放时间
            mTotalDuration = mTimeKeeperBean.getTotal_play_time();//总时间,包括重复的
        }
        if (mMode == MODE_NET_VIDEO) {
            //只有网络视频才需要监听网络情况
            registerReceiver();
        }
    }

    /**
     * 更新播放时间, 计算播放时间调用该方法
     */
    public void updataDuration() {
        // While offline this only makes sure one poll is queued; counters change when the Handler
        // runs, so callers may see values from the last poll.
        if (mMode == MODE_NET_VIDEO && netDisconnected) {
            if (!mHandler.hasMessages(UPDATA_TIME)) {
                mHandler.sendEmptyMessage(UPDATA_TIME);
            }
        } else {
            updataDurationInner();
        }
    }

    /**
     * Without a video view nothing is sampled. Example: a last position of 10000 ms and a current
     * one of 13000 ms add 3000 ms to both counters; a backward seek gives a negative difference
     * that lowers them.
     */
    private void updataDurationInner() {
        long tempTime;
        if (mVideoView != null) {
            tempTime = mVideoView.getCurrentPosition() - mKeeperStartTime;
            adjustDuration(tempTime);
            mTempDuration += tempTime;
            mTotalDuration += tempTime;
            if (mTimeKeeperBean != null)
                mTimeKeeperBean.setCurrent_time(mTotalDuration);
            // Moving the base to the current position keeps the next sample from counting this
            // interval again.
            mKeeperStartTime = mVideoView.getCurrentPosition();
        }
    }

    /**
     * Converts ms to whole seconds and clamps the result: 12000 gives 12, 45000 gives 30, and
     * -2000 gives 15.
     */
    final long adjustDuration(long position) {
        long duration = position / 1000;
        if (duration < 0)
            duration = 15;
        if (duration > 30)
            duration = 30;
        return duration;
    }

    /**
     * Requires setVideoView first; moves the base so the next sample measures from start_time.
     */
    public void resetStartTime(long start_time) {
        if (mVideoView == null)
            throw new RuntimeException("the object of mVideoView inTimeKeeper is null!");
        mKeeperStartTime = start_time;
    }

    /**
     * Subtracts from the per-video counter only; the total that includes repeats is untouched.
     */
    public void resetTempDuration(long duration) {
        mTempDuration -= duration;
    }

    public void setTempDuration(long duration) {
        mTempDuration = duration;
    }

    /**
     * 计算该视频播放时间
     *
     * @return 视频播放时间
     */
    public long getDuration() {
        updataDuration();
        return mTempDuration;
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates this TimeKeeper, and that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_TIME:
                    if (mMode == MODE_NET_VIDEO && netDisconnected) {
                        if (mVideoView != null) {
                            long tempTime;
                            long playPosition = mVideoView.getCurrentPosition();
                            tempTime = playPosition - mKeeperStartTime;
                            // Only a forward step under 2000 ms counts, so seeks and jumps between
                            // one-second polls are skipped, and a rejected sample leaves the base
                            // where it was. Example: base 5000 and position 6000 add 1000;
                            // position 60000 adds nothing.
                            if (tempTime > 0 && tempTime < 2000) {
                                mKeeperStartTime = playPosition;
                                adjustDuration(tempTime);
                                mTempDuration += tempTime;
                                mTotalDuration += tempTime;
                                mTimeKeeperBean.setCurrent_time(mTempDuration);
                                mTimeKeeperBean.setTotal_play_time(mTotalDuration);
                            }

                            // Re-posts itself every second until playback completes, or until the
                            // network returns and the receiver removes the message.
                            if (!isCompleted) {
                                if (mHandler != null)
                                    mHandler.sendEmptyMessageDelayed(UPDATA_TIME, 1000);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 注册监听网络连接断开的广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new ConnectionChangedReceiver();
        // Registered only in net mode and unregistered in onDestory under the same condition.
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * 网络连接状态改变的广播接收器
     */
    public class ConnectionChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after onDestory are ignored.
            if (finished) return;
            boolean isConnectioned = NetUtils.isNetworkConnected(context);
            if (isConnectioned) {
                // The flag is cleared before sampling so updataDuration takes the direct path and
                // counts the time since the last poll.
                netDisconnected = false;
                updataDuration();//设置最新的播放时间
                mHandler.removeMessages(UPDATA_TIME);
            } else {
                // Sampled while still marked online, so time up to the disconnect is counted
                // directly before polling starts a second later.
                updataDuration();//设置最新的播放时间
                netDisconnected = true;
                if (!mHandler.hasMessages(UPDATA_TIME)) {
                    mHandler.sendEmptyMessageDelayed(UPDATA_TIME, 1000);
                }
            }
        }
    }

    /**
     * 播放结束调用
     */
    public void completed() {
        // Removing the queued poll and setting isCompleted together keep the loop from re-posting.
        if (mMode == MODE_NET_VIDEO && netDisconnected) {
            mHandler.removeMessages(UPDATA_TIME);
        }
        isCompleted = true;
    }

    public void resetCompleted() {
        if (mMode == MODE_NET_VIDEO && netDisconnected) {
            // Restarts polling at once if still offline.
            mHandler.sendEmptyMessage(UPDATA_TIME);
        }
        isCompleted = false;
    }

    /**
     * 退出时调用
     */
    public void onDestory() {
        // Set first so a broadcast that arrives during teardown is ignored.
        finished = true;
        if (mReceiver != null && mMode == MODE_NET_VIDEO) {
            mContext.unregisterReceiver(mReceiver);
        }
        if (mContext != null)
            mContext = null;
        if (mVideoView != null) {
            mVideoView = null;
        }
        if (mHandler.hasMessages(UPDATA_TIME)) {
            mHandler.removeMessages(UPDATA_TIME);
        }
        mHandler = null;
    }

    public void setType(int type) {
        // The completion type lives in the bean; getType returns 0 when there is none.
        if (mTimeKeeperBean != null)
            mTimeKeeperBean.setCompleted(type);
    }

    public int getType() {
        return mTimeKeeperBean != null ? mTimeKeeperBean.getCompleted() : 0;
    }

    public void setSeeking(boolean seeking) {
        mSeeking = seeking;
    }

    public boolean getSeeking() {
        return mSeeking;
    }

    public TimeKeeperBean getTimeKeeperBean() {
        if (mTimeKeeperBean == null)
            return null;
        // Refreshes the counters, then copies them and the player's current position into the
        // bean, so a video view must be set.
        updataDuration();//获取最新的时间
        mTimeKeeperBean.setCurrent_time(mTempDuration);
        mTimeKeeperBean.setCurrent_position((long) mVideoView.getCurrentPosition());
        mTimeKeeperBean.setTotal_play_time(mTotalDuration);
        return mTimeKeeperBean;
    }

    public void setTimeKeeperBean(TimeKeeperBean timeKeeperBeans) {
        // The bean is replaced when none is held or for a different lesson id, and this requires
        // the new bean to have a non-null lesson id. Passing the same lesson keeps the current counters.
        if (timeKeeperBeans != null && (mTimeKeeperBean == null || !timeKeeperBeans.getLesson_id().equals(mTimeKeeperBean.getLesson_id()))) {
            this.mTimeKeeperBean = timeKeeperBeans;
            mKeeperStartTime = mTimeKeeperBean.getCurrent_position();//该视频开始播放的起点
            mTempDuration = mTimeKeeperBean.getCurrent_time();//初始化该视频正确的播放时间
            mTotalDuration = mTimeKeeperBean.getTotal_play_time();//总时间,包括重复的
            // Counters are reloaded from the new bean above, and the seeking flag is cleared for
            // the new lesson.
            mSeeking = false;
        }
    }

    public void setVideoView(VideoView videoView) {
        // Until this is set, direct sampling and polling both do nothing.
        this.mVideoView = videoView;
    }
}
