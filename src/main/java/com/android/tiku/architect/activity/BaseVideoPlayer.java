/*
 * Base activity for one video screen: it plays a stream in an ijk VideoView with a MediaController
 * overlay, and subclasses extend it with addLayout and start playback with playVideo. Rotation
 * follows the gravity sensor, or the accelerometer when no gravity sensor exists. The window stays
 * pinned to one orientation until the device tilts far from a baseline snapshot, and is then
 * handed to the system sensor. onConfigurationChanged switches the layout between portrait and
 * full-screen landscape. The playback position is kept in savedPosition, which is written on
 * pause, on player info events, on network loss and by a repeating handler, and read when playback
 * resumes. Network state changes arrive through the ConnectivityReceiver observable, which is
 * joined in onCreate and left in onDestroy.
 */
package com.android.tiku.architect.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ijk.MediaController;
import com.android.tiku.architect.common.ui.ijk.VitamioLayout;
import com.android.tiku.architect.common.ui.ijk.widget.VideoView;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.connetion.ConnectivityReceiver;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.architect.utils.connetion.ReBuildObservable;
import com.android.tiku.architect.utils.connetion.ReBuildObserver;
import com.android.tiku.pharmacist.R;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseVideoPlayer extends BaseActivity implements SensorEventListener, MediaController.OnMediaControllerClickListener, VitamioLayout.OnSizeChangeListener, ReBuildObserver<ConnectivityReceiver.NetState> {
    VideoView videoView;
    MediaController mediaController;
    private VitamioLayout videoContainer;
    private LinearLayout rootLayout;
    /**
     * Last orientation this class requested. Only portrait, landscape and reverse landscape are
     * written here, and the back, completion and lock handling all branch on it.
     */
    int orientationMode;
    private ImageView videoBackground;
    private CryErrorPage errorPage;
    private SensorManager sensorManager;
    private Sensor gravitySensor, accelerometer;
    /**
     * Three-axis sensor readings: baselineValues is the snapshot taken when needBaseline is set,
     * and currentValues holds the latest event, which updateReversed reads.
     */
    private float[] baselineValues, currentValues;
    private boolean screenLocked;
    boolean fullScreen;
    /**
     * When true, the next sensor event replaces the baseline and clears the flag, so tilt is
     * measured from the pose the device had just after the last forced rotation.
     */
    boolean needBaseline;
    private boolean reverseLandscape;
    /**
     * Set by the expand button so that the landscape configuration change that follows keeps
     * reverse landscape. It is cleared once used.
     */
    private boolean reverseRequested;
    private Uri videoUri;
    /**
     * Position passed to seekTo when playback resumes or the network comes back.
     */
    int savedPosition;
    private Handler positionHandler;
    /**
     * Interval in milliseconds between the position saves done by WeakHandler.
     */
    private static int positionSaveDelay = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_video_player);
        rootLayout = (LinearLayout) findViewById(R.id.llyt_root);

        // find views
        videoView = (VideoView) findViewById(R.id.videoview);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        videoBackground = (ImageView) findViewById(R.id.video_bg);
        videoContainer = (VitamioLayout) findViewById(R.id.video_container);
        errorPage = (CryErrorPage) findViewById(R.id.rlyt_error_pager);
        errorPage.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handler holds the activity only weakly, so a pending delayed message does not keep a
        // finished activity reachable.
        positionHandler = new WeakHandler(BaseVideoPlayer.this);

        // initialize
        videoView.setMediaController(mediaController);
        mediaController.setMcListener(this);
        // Starts in portrait mode; onConfigurationChanged sets it again on portrait and switches
        // to full screen on landscape.
        videoContainer.setMode(VitamioLayout.MODE_PORTRAIT);
        videoContainer.setOnSizeChangeListener(this);

        //Register Network State Listener
        ConnectivityReceiver.getInstance().getObservable().addObserver(BaseVideoPlayer.this);

        keepScreenOn();
        setFullscreenFlag(false);
        // Must run here, because onResume registers with the sensor chosen in it and
        // updateReversed reads the currentValues array it allocates.
        initSensors();
        setupListeners();
    }

    // ---------- Implementation ----------
    @Override
    protected void onResume() {
        super.onResume();
        // Seeks to savedPosition before starting, so returning from onPause continues where
        // playback stopped; on the first resume the position is still 0.
        resumePlayback();

        // start sensor
        if (sensorManager != null) {
            // Registers with the same sensor initSensors chose, which matches the unregister in
            // onPause, so no listener stays registered while the activity is paused.
            if (gravitySensor != null) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private void resumePlayback() {
        if (videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
            if (mediaController != null) {
                mediaController.hideBtnPlayIcon();
                mediaController.showLoading();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored before pausing so resumePlayback can seek back to it.
        savedPosition = videoView.getCurrentPosition();
        mediaController.pause();

        // stop sensor
        if (sensorManager != null) {
            if (gravitySensor != null) {
                sensorManager.unregisterListener(this, gravitySensor);
            } else {
                sensorManager.unregisterListener(this, accelerometer);
            }
        }
    }

    public void addLayout(int layoutID) {
        // Inflates into the root LinearLayout, so the added layout sits after the player views
        // already in it.
        LayoutInflater.from(this).inflate(layoutID, rootLayout);
    }

    public void playVideo(String url, String videoTitle) {
        videoUri = Uri.parse(url);
        mediaController.setVideoTitle(videoTitle);
        if (videoUri != null && videoView != null) {
            // show loading
            mediaController.showLoading();
            LogUtils.warn("BaseVideoPlayer", "test_6 startPlay  mRlLoadingContainer.visible");
            // The old stream is stopped before the new URI is set, and the background image is
            // hidden so the video surface shows through.
            videoView.stopPlayback();
            videoBackground.setVisibility(View.GONE);
            videoView.setVideoURI(videoUri);
        }
    }

    /**
     * Only sets the error page's image, text and header; toggleErrorPage decides whether it is
     * visible.
     */
    public void showErrorPage(int errorImageRes, String errorStr) {
        errorPage.setImageRes(errorImageRes)
                .setErrorDest(errorStr)
                .showHeader(true);
    }

    public void toggleErrorPage(boolean showState) {
        errorPage.show(showState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity handles rotation itself here. Portrait uses the scaled video layout with
        // the expand button. Landscape uses the zoomed layout full screen with the status bar
        // hidden. The duration popup is hidden in both cases.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                videoContainer.setMode(VitamioLayout.MODE_PORTRAIT);
                fullScreen = false;
                orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE);
                setFullscreenFlag(false);
                mediaController.setBtnExpandCollapseStatus(true);
                if (mediaController.isDurationContainerShow()) {
                    mediaController.setDurationContainerHide();
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                videoContainer.setMode(VitamioLayout.MODE_FULL_SCREEN);
                fullScreen = true;
                // Reverse landscape is kept when the expand button asked for it (that flag is used
                // once) or when the latest sensor reading counts as reversed; otherwise plain
                // landscape is recorded.
                updateReversed();
                if (reverseRequested || reverseLandscape) {
                    orientationMode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    reverseRequested = false;
                } else
                    orientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM);
                setFullscreenFlag(true);
                mediaController.setBtnExpandCollapseStatus(false);
                if (mediaController.isDurationContainerShow()) {
                    mediaController.setDurationContainerHide();
                }
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped only if it is still running. The observer is then removed so the
        // receiver no longer calls into this activity.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        ConnectivityReceiver.getInstance().getObservable().removeObserver(BaseVideoPlayer.this);
    }

    // ---------- helper methods ----------
    private void updateReversed() {
        // reverseLandscape becomes true when the latest x reading is negative and y is anything
        // but exactly 0. For example, x = -9.5 and y = 0.3 gives true. Before any sensor event the
        // array is all zero and the flag stays false.
        if ((currentValues[0] < 0 && currentValues[1] > 0) || (currentValues[0] < 0 && currentValues[1] < 0))
            reverseLandscape = true;
        else
            reverseLandscape = false;
    }

    private void setupListeners() {
        // listen player ready
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // A newly prepared stream starts in the non-full-screen state as far as the expand
                // toggle is concerned.
                fullScreen = false;
                mediaController.setOnPrepared();
            }
        });

        // listen player info
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Every info event refreshes savedPosition, so the latest known position survives
                // buffering stalls. Returning true reports the event as handled.
                savedPosition = videoView.getCurrentPosition();
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mediaController.showLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mediaController.hideLoading();
                        break;
                }
                return true;
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Returning true tells the player that this listener handled the error.
                if (videoView != null)
                    videoView.stopPlayback();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // When playback ends in landscape, the screen returns to portrait and a new tilt
                // baseline is requested before the controller is paused.
                if (orientationMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientationMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    needBaseline = true;
                    orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                if (videoView != null) {
                    mediaController.pausePlayer();
                }
            }
        });
    }

    private void keepScreenOn() {
        // Keeps the display awake while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initSensors() {
        baselineValues = new float[3];
        currentValues = new float[3];
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Prefers the gravity sensor and fetches the accelerometer only when there is none;
        // onResume and onPause check the two in the same order.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravitySensor == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // The starting mode matches the portrait layout set in onCreate.
        orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Set full screen.
     *
     * @param enable true to hide the status bar
     */
    @SuppressWarnings("deprecation")
    private void setFullscreenFlag(boolean enable) {
        // FLAG_FULLSCREEN is set or cleared with bit operations, so other window flags such as
        // keep-screen-on are preserved.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (enable) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attributes);
    }

    // ---------- callback ----------

    @Override
    public void onBackClick() {
        // In landscape, the title-bar back button only returns to portrait and asks for a new
        // baseline; in portrait it stops playback and closes the activity.
        if (orientationMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientationMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            needBaseline = true;
            orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            videoView.stopPlayback();
            finish();
        }
    }

    @Override
    public void onExpandOrCollapseClick() {
        // toggle fullscreen
        if (fullScreen) {
            // stop auto rotation
            if (videoView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                fullScreen = false;
            }
        } else {
            // stop auto rotation
            if (videoView != null) {
                // Full screen is requested as reverse landscape, and reverseRequested makes
                // onConfigurationChanged record that mode instead of the sensor's reading.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                orientationMode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                reverseRequested = true;
                fullScreen = true;
            }
        }
        // Either way, the next sensor event becomes the new baseline, so the forced orientation
        // holds until the device tilts by at least the sensitivity from that pose.
        needBaseline = true;
    }

    @Override
    public void onLockScreen(boolean shouldLock) {
        // Locking pins the window to orientationMode and also stops onSensorChanged from releasing
        // it; unlocking hands rotation to the system sensor at once.
        screenLocked = shouldLock;
        if (shouldLock)
            setRequestedOrientation(orientationMode);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public boolean iScreenHorizontal() {
        return orientationMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientationMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    @Override
    public void onSizeChange() {
        // Each time the container reports a size change, the video is laid out again in zoom mode.
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any other sensor are ignored.
        if (event.sensor == gravitySensor || event.sensor == accelerometer) {
            float[] val = event.values;
            if (needBaseline) {
                baselineValues[0] = val[0];
                baselineValues[1] = val[1];
                baselineValues[2] = val[2];
                needBaseline = false;
            }

            currentValues[0] = val[0];
            currentValues[1] = val[1];
            currentValues[2] = val[2];

            // While the screen is unlocked, a change of at least 8 on any axis from the baseline
            // releases the forced orientation to the system sensor. For example, a phone held
            // upright reads y near 9.8; turned on its side, y drops near 0, a change of about 9.8,
            // which passes the threshold.
            if (!screenLocked && orientationMode != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                float sensitivity = 8.0f;
                if (Math.abs(baselineValues[0] - val[0]) >= sensitivity ||
                        Math.abs(baselineValues[1] - val[1]) >= sensitivity ||
                        Math.abs(baselineValues[2] - val[2]) >= sensitivity) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait instead of leaving; in portrait the default back
        // handling applies.
        if (orientationMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientationMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            needBaseline = true;
            orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else
            super.onBackPressed();
    }

    @Override
    public void onUpdate(ReBuildObservable observable, ConnectivityReceiver.NetState netState) {
        // On a drop (current state disconnected, or previous state suspended) while playing, the
        // position is saved and the repeating handler starts. The handler keeps saving the
        // position every positionSaveDelay for as long as playback runs.
        if (netState.currentState.equals(NetUtils.State.DISCONNECTED) || netState.previousState.equals(NetUtils.State.SUSPENDED)) {
            if (videoView.isPlaying()) {
                savedPosition = videoView.getCurrentPosition();
                positionHandler.sendEmptyMessageDelayed(0, positionSaveDelay);
            }
        }
        // When the state becomes connected after being disconnected, suspended or connecting, a
        // toast is shown. If the player has stopped, it seeks to savedPosition and restarts with
        // the loading indicator shown.
        if (netState.previousState.equals(NetUtils.State.DISCONNECTED) || netState.previousState.equals(NetUtils.State.SUSPENDED) || netState.previousState.equals(NetUtils.State.CONNECTING)) {
            if (netState.currentState.equals(NetUtils.State.CONNECTED)) {
                ToastUtils.show2(BaseVideoPlayer.this, BaseVideoPlayer.this.getResources().getString(R.string.no_net_please_check_net_connection));
                if (videoView != null) {
                    if (!videoView.isPlaying()) {
                        videoView.seekTo(savedPosition);
                        videoView.restart();
                        if (mediaController != null) {
                            mediaController.hideBtnPlayIcon();
                            mediaController.showLoading();
                        }
                    }
                }
            }
        }
    }

    private static class WeakHandler extends Handler {
        /**
         * Weak reference, so the handler does not keep the activity alive.
         */
        WeakReference<BaseVideoPlayer> playerRef;

        WeakHandler(BaseVideoPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseVideoPlayer player = playerRef.get();
            if (player != null) {
                switch (msg.what) {
                    case 0:
                        // Message 0 posts itself again only while the video is playing, so the
                        // save loop ends by itself once playback stops. Other message codes are
                        // ignored, as are messages that arrive after the activity has been
                        // collected.
                        if (player.videoView.isPlaying()) {
                            player.savedPosition = player.videoView.getCurrentPosition();
                            this.sendEmptyMessageDelayed(0, positionSaveDelay);
                        }
                        break;
                }
            }
        }
    }
}
