/*
 * Drives the classroom action bar: it listens to the media, course, chat, suite, mic and
 * whiteboard services, turns their events into view updates, and forwards view actions to those
 * services. start gives each listener this presenter as its target and registers it, and stop
 * undoes both, so callbacks reach the presenter only between the two calls. Whiteboard auth and
 * frame events update the view at once and then queue a delayed follow-up on an event handler.
 * Selected images are compressed into a cache directory and uploaded as one batch per selection,
 * and a batch becomes whiteboard image frames once every upload in it has reported back.
 */
package com.zaltenex.liveclass.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClass;
import com.zaltenex.liveclass.StateReporter;
import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.liveclass.common.WeakCourseListener;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.common.WeakMediaListener;
import com.zaltenex.liveclass.common.WeakMicListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.liveclass.common.WeakWhiteboardListener;
import com.zaltenex.liveclass.whiteboard.ImageUploader;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.zaltenex.whiteboard.WhiteboardAuth;
import com.zaltenex.whiteboard.WhiteboardService;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds itself to the view in the constructor and keeps the view and all six services for its
 * whole life.
 */
public class ActionBarPresenter implements ActionBarContract.Presenter {

    // Event codes for the delayed whiteboard updates
    private static final int MSG_WHITEBOARD_SWAP = 100;
    /**
     * MyEventHandler maps MSG_WHITEBOARD_AUTH to showAuthTip and MSG_WHITEBOARD_SWAP to
     * updateUndoRedo; any other code is ignored.
     */
    private static final int MSG_WHITEBOARD_AUTH = 101;

    /**
     * Used only to find the cache directory and to build a Compressor for each image.
     */
    private Context context;
    private ActionBarContract.View view;

    private MediaService mediaService;
    private CourseService courseService;
    private ChatService chatService;
    private SuiteService suiteService;
    private MicService micService;
    private WhiteboardService whiteboardService;

    /**
     * The listener objects are created once with the presenter and reused, so start and stop can
     * be called again to re-register the same instances.
     */
    private MyMediaListener mediaListener = new MyMediaListener();
    private MyCourseListener courseListener = new MyCourseListener();
    private MyChatListener chatListener = new MyChatListener();
    private MySuiteListener suiteListener = new MySuiteListener();
    private MyMicListener micListener = new MyMicListener();
    private WeakWhiteboardListener whiteboardListener = new MyWhiteboardListener();
    private WeakEventHandler eventHandler = new MyEventHandler();

    /**
     * Time in milliseconds of the last balloon getState sent. Starting at 0 means the first
     * allowed call is never throttled.
     */
    private long lastBalloonTime = 0;
    /**
     * Whether the own uid was in the last mic user list; onMicUsersChanged compares against it so
     * the view reacts only when that membership changes.
     */
    private boolean isOnMic = false;

    /**
     * Created lazily on the first updateTags call and kept for later selections.
     */
    private ImageUploader imageUploader;
    private MyImageUploaderListener imageUploaderListener;

    /**
     * Directory under the app cache where compressed JPEGs are written before upload.
     */
    private String cacheDir;

    /**
     * One map per upload call, keyed by compressed file path in insertion order, with an empty
     * value until the URL arrives. The insertion order sets the order in which image frames are
     * added.
     */
    private List<LinkedHashMap<String, String>> pendingImageBatches = new ArrayList<>();

    /**
     * view.setPresenter runs before the context and services are stored, so the view must not call
     * back into the presenter from inside setPresenter.
     */
    public ActionBarPresenter(ActionBarContract.View view, Context context, MediaService mediaService, CourseService courseService, ChatService chatService,
            SuiteService suiteService, MicService micService, WhiteboardService whiteboardService) {
        this.view = view;
        this.view.setPresenter(this);
        this.context = context;
        this.mediaService = mediaService;
        this.courseService = courseService;
        this.chatService = chatService;
        this.suiteService = suiteService;
        this.micService = micService;
        this.whiteboardService = whiteboardService;
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used then.
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getCacheDir();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(file.getAbsolutePath());
        builder.append("/whiteboard/tmp");
        cacheDir = builder.toString();
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            // A failed mkdirs is only logged; construction still finishes with cacheDir set to the
            // path.
            boolean res = cacheDirFile.mkdirs();
            if (!res) {
                CLog.d("LC:ActionBarPresenter", "cant't create cache dir");
            }
        }
    }

    /**
     * Each listener gets its target before it is added to its service, so a callback delivered
     * right after registration already has the presenter.
     */
    @Override
    public void start() {
        mediaListener.attach(this);
        mediaService.addListener(mediaListener);

        courseListener.attach(this);
        courseService.addListener(courseListener);

        chatListener.attach(this);
        chatService.addListener(chatListener);

        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);

        micListener.attach(this);
        micService.addListener(micListener);

        whiteboardListener.setTarget(this);
        whiteboardService.addListener(whiteboardListener);
        eventHandler.attach(this);
    }

    /**
     * Mirrors start: each listener loses its target and is then removed from its service, and the
     * event handler is detached last.
     */
    @Override
    public void stop() {
        mediaListener.detach();
        mediaService.removeListener(mediaListener);

        courseListener.detach();
        courseService.removeListener(courseListener);

        chatListener.detach();
        chatService.removeListener(chatListener);

        suiteListener.clearTarget();
        suiteService.removeListener(suiteListener);

        micListener.detach();
        micService.removeListener(micListener);

        whiteboardListener.clearTarget();
        whiteboardService.removeListener(whiteboardListener);
        eventHandler.detach();
    }

    /**
     * Passes the course audio-enabled flag straight to the view's chat control.
     */
    private void showLoading(boolean isOpen) {
        view.setChatEnabled(isOpen);
    }

    /**
     * Both channel-wide and per-user text must be allowed; the combined flag goes to
     * setHandEnabled.
     */
    private void updateChatEnabled() {
        boolean enabled = chatService.isAllowChannelText() && chatService.isAllowUserText();
        view.setHandEnabled(enabled);
    }

    /**
     * With no teacher (uid 0 or less) the buttons are off whatever permission 0x04 says;
     * hasSendBalloon is passed through unchanged in both cases.
     */
    private void updateTeacherPermission(boolean hasSendBalloon) {
        if (suiteService.getTeacherUid() > 0) {
            boolean enable = suiteService.getClassPermission(0x04);
            view.setButtons(enable, hasSendBalloon);
        } else {
            view.setButtons(false, hasSendBalloon);
        }
    }

    public void setBarVisible(boolean visible) {
        view.setVisible(visible);
    }

    /**
     * Returns 0 when a balloon was sent and 1 when the permission is missing or the last send was
     * too recent. With lastBalloonTime 4500, a call at 5000 gives 500, which is not over 1000, so
     * it returns 1 and keeps 4500; a call at 5600 gives 1100, sends, and stores 5600. Exactly 1000
     * ms apart is refused.
     */
    @Override
    public int getState() {
        if (suiteService.getClassPermission(0x04)) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBalloonTime > 1000) {
                lastBalloonTime = currentTime;
                suiteService.sendBalloon(1);
                return 0;
            }
        }
        return 1;
    }

    /**
     * Toggles on the self-on-mic flag: on mic reports hand down and cancels, otherwise reports
     * hand up and hands up. The report always comes before the service call.
     */
    @Override
    public void enableShare() {
        if (micService.isSelfOnMic()) {
            StateReporter.reportHandDown();
            micService.cancelHandup();
        } else {
            StateReporter.reportHandUp();
            micService.handup();
        }
    }

    /**
     * Hands up whatever the current mic state is.
     */
    @Override
    public void disableShare() {
        StateReporter.reportHandUp();
        micService.handup();
    }

    /**
     * Toggles the mic from its current state; closing hides the title and opening hides the
     * countdown.
     */
    @Override
    public void openChat() {
        if (mediaService.isMicOpen()) {
            mediaService.closeMic();
            view.hideTitle();
        } else {
            mediaService.openMic();
            view.hideCountdown();
        }
    }

    /**
     * Only opens the mic; the suite and mic listeners call it when voice becomes enabled.
     */
    @Override
    public void closeChat() {
        mediaService.openMic();
    }

    private void pauseMedia() {
        mediaService.closeMic();
    }

    /**
     * Only events for the own uid reach the view; channelId is the second value of the volume
     * callback.
     */
    private void onCourseMediaEvent(int uid, int channelId) {
        if (uid == courseService.getMyUid()) {
            view.showBadge(channelId);
        }
    }

    /**
     * In mode 2 the hand-up list is checked before the mic list: being in the hand-up list hides
     * the badge, being only on mic dismisses the dialog, and being in neither shows the dialog.
     * Every other mode just hides the badge.
     */
    private void refreshMicState() {
        if (micService.getMode() == 2) {
            boolean inHandupList = false;
            int uid = courseService.getMyUid();
            List<Integer> handupUsers = micService.getHandupUsers();
            for (int handupUid : handupUsers) {
                if (handupUid == uid) {
                    inHandupList = true;
                    break;
                }
            }

            if (inHandupList) {
                view.hideBadge();
                return;
            }
            List<Integer> micUsers = micService.getMicUsers();
            for (int micUid : micUsers) {
                if (micUid == uid) {
                    view.dismissDialog();
                    return;
                }
            }
            view.showDialog();
        } else {
            view.hideBadge();
        }
    }

    /**
     * For the whiteboard class app the current auth is read and, when the frame type is non-zero,
     * passed through updateAuth with 1, 2, 4, 8 and 16 in turn. An empty or null frameId falls
     * back to the current frame. Other apps get the default auth. The result goes to
     * showCountdown.
     */
    private void updateWhiteboardAuth(String frameId) {
        long auth;
        if (suiteService.getAppId() == AppId.WHITEBOARD_CLASS) {
            auth = whiteboardService.getAuth();
            String frameId2 = TextUtils.isEmpty(frameId) ? whiteboardService.getCurrentFrameId() : frameId;

            if (whiteboardService.getFrameType(frameId2) != 0) {
                auth = WhiteboardAuth.updateAuth(auth, 1L);
                auth = WhiteboardAuth.updateAuth(auth, 2L);
                auth = WhiteboardAuth.updateAuth(auth, 4L);
                auth = WhiteboardAuth.updateAuth(auth, 8L);
                auth = WhiteboardAuth.updateAuth(auth, 16L);
            }
        } else {
            auth = WhiteboardAuth.defaultAuth();
        }
        view.showCountdown(auth);
    }

    /**
     * canUndo drives setShareEnabled and canRedo drives setRecordEnabled.
     */
    private void updateUndoRedo() {
        view.setShareEnabled(whiteboardService.canUndo());
        view.setRecordEnabled(whiteboardService.canRedo());
    }

    /**
     * Runs only when LiveClass has a listener and the course is recording. Any auth above 0 counts
     * as granted and shows one tip and adds tlight 7; 0 or less shows the other tip and removes
     * tlight 7.
     */
    private void showAuthTip() {
        if (LiveClass.INSTANCE.getListener() != null && courseService.isRecording()) {
            long auth = whiteboardService.getAuth();
            if (auth > 0) {
                view.showTitle("老师已开启你的白板权限，请开始使用吧");
            } else {
                view.showTitle("老师已关闭你的白板权限");
            }
            if (auth > 0) {
                suiteService.addTlight(7, "whiteboard");
            } else {
                suiteService.delTlight(7);
            }
        }
    }

    /**
     * Same guard as showAuthTip, but it only removes tlight 7 and shows no title.
     */
    private void hideAuthTip() {
        if (LiveClass.INSTANCE.getListener() != null && courseService.isRecording()) {
            suiteService.delTlight(7);
        }
    }

    // View callback

    @Override
    public void setTab(int tab) {
        // The view callbacks from here down each forward to a single whiteboard service call.
        whiteboardService.setTouchMode(tab);
    }

    @Override
    public void setMode(int mode) {
        whiteboardService.setDrawingType(mode);
    }

    /**
     * Calls the whiteboard's undo; the resulting undo state comes back through onNoteChanged and
     * updateUndoRedo.
     */
    @Override
    public void requestHandUp() {
        whiteboardService.undo();
    }

    @Override
    public void cancelHandUp() {
        // Calls the whiteboard's redo.
        whiteboardService.redo();
    }

    @Override
    public void setState(int paintColor) {
        whiteboardService.setPaintColor(paintColor);
    }

    @Override
    public void sendMessage(String userId, String username, int userType) {
        // The outcome comes back later through onMessageSent, which passes it to the view's
        // showError.
        whiteboardService.updateEditText(userId, username, userType);
    }

    @Override
    public void refreshLesson() {
        whiteboardService.addBlankFrame();
    }

    /**
     * The camera button is enabled before compression starts. The uploader reads uid, top id and
     * sid only when it is first built, so later selections reuse those values. Compression then
     * runs on the caller's thread.
     */
    @Override
    public void updateTags(List<String> selectedImagePathList) {
        view.setCameraEnabled(true);
        if (imageUploader == null) {
            imageUploader =
                    new ImageUploader(courseService.getMyUid(), courseService.getTopId(), courseService.getSid());
            imageUploaderListener = new MyImageUploaderListener(this);
        }
        compressImages(selectedImagePathList);
    }

    /**
     * Missing files are skipped, and each existing one is compressed to a JPEG of at most
     * 1440x1440 at quality 75 in cacheDir. An IOException gives null and that image is dropped.
     * Output order follows input order.
     */
    private void compressImages(List<String> pathList) {
        List<String> resultList = new ArrayList<>();
        for (String path : pathList) {
            File file = new File(path);
            if (file.exists()) {
                Compressor compressor = new Compressor(context).setMaxWidth(1440).setMaxHeight(
                        1440).setQuality(75).setCompressFormat(
                        Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(cacheDir);
                File output;
                try {
                    output = compressor.compressToFile(file);
                } catch (java.io.IOException e) {
                    output = null;
                }
                if (output != null && output.exists()) {
                    resultList.add(output.getAbsolutePath());
                }
            }
        }

        // When nothing compresses, no batch is made and the camera button stays enabled, because
        // only the upload callbacks turn it off.
        if (resultList.size() > 0) {
            startUpload(resultList);
        }
    }

    /**
     * Every path gets an empty placeholder before its upload starts, and the batch joins the
     * pending list only after all uploads are started. A result delivered from inside upload would
     * not find the batch. A repeated path keeps one map entry but is uploaded twice.
     */
    private void startUpload(List<String> pathList) {
        if (pathList.size() > 0) {
            LinkedHashMap<String, String> batch = new LinkedHashMap<>();
            for (String path : pathList) {
                batch.put(path, "");
                imageUploader.upload(path, imageUploaderListener);
            }
            pendingImageBatches.add(batch);
        }
    }

    /**
     * Each pending batch holding the path is updated, so a path in two batches completes both.
     * Example: batch {a:"", b:""}; a succeeds, giving {a:url, b:""}, which is not ready; b fails,
     * giving {a:url}, which is ready, and one frame is added. A success with an empty response
     * keeps the batch pending, because TextUtils.isEmpty treats it as not yet arrived.
     */
    private void onImageUploaded(String path, String imageUrl) {
        List<LinkedHashMap<String, String>> completedBatches = new ArrayList<>();
        for (LinkedHashMap<String, String> batch : pendingImageBatches) {
            if (batch.containsKey(path)) {
                // A failed upload (null imageUrl) leaves its batch, so the rest can still become frames.
                if (imageUrl == null) {
                    batch.remove(path);
                } else {
                    batch.put(path, imageUrl);
                }
                boolean isAllReady = true;
                for (String url : batch.values()) {
                    if (TextUtils.isEmpty(url)) {
                        isAllReady = false;
                        break;
                    }
                }
                if (isAllReady) {
                    completedBatches.add(batch);
                }
            }
        }
        // Batches are removed after the loop, so the pending list is never changed while it is
        // being iterated.
        pendingImageBatches.removeAll(completedBatches);

        for (LinkedHashMap<String, String> batch : completedBatches) {
            // A batch whose uploads all failed is empty by now and adds no frame.
            if (batch.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = batch.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Frames are added in the batch's insertion order, using the uploaded URL for
                    // each image.
                    whiteboardService.addImageFrame(entry.getValue());
                }
            }
        }

        // The camera button is turned back off after any upload result, even when other
        // batches are still pending.
        view.setCameraEnabled(false);
    }

    /**
     * Forwards the uid and the second value of the volume callback to onCourseMediaEvent.
     */
    private static class MyMediaListener extends WeakMediaListener<ActionBarPresenter> {
        @Override
        public void onAudioVolumeChanged(ActionBarPresenter target, int uid, int frameRate) {
            target.onCourseMediaEvent(uid, frameRate);
        }
    }

    /**
     * The course audio-enabled change drives the chat control through showLoading.
     */
    private static class MyCourseListener extends WeakCourseListener<ActionBarPresenter> {
        @Override
        public void onAudioEnabledChanged(ActionBarPresenter target, boolean isOpen) {
            target.showLoading(isOpen);
        }
    }

    /**
     * Both callbacks ignore the passed flag and recompute from the chat service, so either change
     * re-reads both permissions.
     */
    private static class MyChatListener extends WeakChatListener {
        @Override
        public void onAllowChannelTextChanged(Object target, boolean allowed) {
            ((ActionBarPresenter) target).updateChatEnabled();
        }

        @Override
        public void onAllowUserTextChanged(Object target, boolean allowed) {
            ((ActionBarPresenter) target).updateChatEnabled();
        }
    }

    private static class MySuiteListener extends WeakSuiteListener<Object> {
        /**
         * Refreshes buttons and chat first. Then, only with a teacher present and mic mode 1, an
         * enabled voice opens the mic and hides the countdown, and a disabled voice closes the mic
         * and hides loading. onVoiceEnabledChanged and state 1 of handleStateChanged use the same
         * branch.
         */
        @Override
        public void onClassBegin(Object target, int liveId) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;

            presenter.updateTeacherPermission(false);
            presenter.updateChatEnabled();

            if (presenter.suiteService.getTeacherUid() > 0 &&
                    presenter.micService.getMode() == 1) {
                if (presenter.micService.isVoiceEnabled()) {
                    presenter.closeChat();
                    presenter.view.hideCountdown();
                } else {
                    presenter.pauseMedia();
                    presenter.view.hideLoading();
                }
            }
        }

        /**
         * The liveId is unused; buttons and mic state are re-read from the services.
         */
        @Override
        public void onLoginResp(Object target, int liveId) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;
            presenter.updateTeacherPermission(false);
            presenter.refreshMicState();
        }

        /**
         * Closes the mic, resets the bar's views, and shows the default whiteboard auth, whatever
         * the reason code is.
         */
        @Override
        public void onClassEnd(Object target, int reason) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;
            presenter.updateTeacherPermission(false);
            presenter.pauseMedia();
            presenter.view.hideBadge();
            presenter.view.showRecording();
            presenter.view.showLoading();
            presenter.view.showEmpty();
            presenter.view.showCountdown(WhiteboardAuth.defaultAuth());
        }

        /**
         * Reacts whenever the map has key 0x04, true or false, since updateTeacherPermission reads
         * the permission again from the service. It passes true as hasSendBalloon.
         */
        @Override
        public void onClassPermissionUpdate(Object target, Map<Integer, Boolean> permission) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;
            if (permission.containsKey(0x04)) {
                presenter.updateTeacherPermission(true);
            }
        }

        /**
         * The status is unused; the empty frame id makes updateWhiteboardAuth use the current
         * frame.
         */
        @Override
        public void onTeachingAppUse(Object target, int status) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;
            presenter.updateWhiteboardAuth("");
        }
    }

    private static class MyMicListener extends WeakMicListener<Object> {
        @Override
        public void onHandupStateChanged(Object target, int channelId) {
            handleStateChanged((ActionBarPresenter) target, channelId);
        }

        /**
         * Acts only on a change in own membership. Joining (isOnMic false, uid now in the list)
         * hides the badge and calls showRecording then hideRecording. Leaving closes the mic,
         * resets the views and refreshes mic state. A repeated list with the same membership does
         * nothing. isOnMic is stored last in every case.
         */
        @Override
        public void onMicUsersChanged(Object target, List<Integer> uidList) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;
            int uid = presenter.courseService.getMyUid();
            Iterator<Integer> iterator = uidList.iterator();
            boolean onMic = false;
            while (iterator.hasNext()) {
                int item = iterator.next();
                if (item == uid) {
                    onMic = true;
                    break;
                }
            }
            if (onMic) {
                if (!presenter.isOnMic) {
                    presenter.view.hideBadge();
                    presenter.view.showRecording();
                    presenter.view.hideRecording();
                }
            } else {
                if (presenter.isOnMic) {
                    presenter.pauseMedia();
                    presenter.view.showEmpty();
                    presenter.view.showLoading();
                    presenter.refreshMicState();
                }
            }
            presenter.isOnMic = onMic;
        }

        /**
         * The user list is unused; mic state is refreshed only while recording.
         */
        @Override
        public void onHandupUsersChanged(Object target, List<Integer> uidList) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;
            if (presenter.courseService.isRecording()) {
                presenter.refreshMicState();
            }
        }

        /**
         * Outside mode 1 a voice change is ignored.
         */
        @Override
        public void onVoiceEnabledChanged(Object target, boolean isEnabled) {
            ActionBarPresenter presenter = (ActionBarPresenter) target;
            if (presenter.micService.getMode() == 1) {
                if (isEnabled) {
                    presenter.closeChat();
                    presenter.view.hideCountdown();
                } else {
                    presenter.pauseMedia();
                    presenter.view.hideLoading();
                }
            }
        }

        /**
         * The int argument is not used downstream; both handle methods only call refreshMicState.
         */
        @Override
        public void onModeChanged(Object target, int volume) {
            handleVolumeChanged((ActionBarPresenter) target, volume);
        }

        @Override
        public void onSelfModeChanged(Object target, int mode) {
            handleModeChanged((ActionBarPresenter) target, mode);
        }

        /**
         * Nothing happens unless the course is recording, and state values other than 0, 1 and 2
         * do nothing.
         */
        public void handleStateChanged(ActionBarPresenter presenter, int state) {
            if (presenter.courseService.isRecording()) {
                // In state 2, only the first user in the hand-up list gets the mic opened. An
                // empty list leaves uid as 0, which opens the mic only if getMyUid() is also
                // 0.
                if (state == 2 && presenter.courseService.isRecording()) {
                    List<Integer> micList = presenter.micService.getHandupUsers();
                    int uid = 0;
                    if (micList.size() > 0) {
                        uid = micList.get(0);
                    }
                    // Example: hand-up list [42, 7] with own uid 7 compares 42 with 7 and closes
                    // the mic; only when 7 is first does the mic open.
                    if (uid == presenter.courseService.getMyUid()) {
                        presenter.closeChat();
                    } else {
                        presenter.pauseMedia();
                    }
                    presenter.view.hideDialog();
                }

                if (state == 1) {
                    if (presenter.micService.isVoiceEnabled()) {
                        presenter.closeChat();
                        presenter.view.hideCountdown();
                    } else {
                        presenter.pauseMedia();
                        presenter.view.hideLoading();
                    }
                }

                // Closes the mic and resets the views in the same way as onClassEnd, but leaves
                // the whiteboard auth untouched.
                if (state == 0) {
                    presenter.pauseMedia();
                    presenter.view.hideBadge();
                    presenter.view.showRecording();
                    presenter.view.showLoading();
                    presenter.view.showEmpty();
                }
            }
        }

        public void handleModeChanged(ActionBarPresenter presenter, int channelId) {
            presenter.refreshMicState();
        }

        public void handleVolumeChanged(ActionBarPresenter presenter, int mode) {
            presenter.refreshMicState();
        }
    }

    private static class MyWhiteboardListener extends WeakWhiteboardListener {
        @Override
        public void onTimeUpdated(Object target, long auth) {
            handleAuthChanged((ActionBarPresenter) target, auth);
        }

        @Override
        public void onTitleChanged(Object target, String frameId) {
            handleFrameChanged((ActionBarPresenter) target, frameId);
        }

        @Override
        public void onNoteChanged(Object target, String code) {
            handleUndoStateChanged((ActionBarPresenter) target, code);
        }

        @Override
        public void onNameChanged(Object target, String message) {
            handleWhiteboardHidden((ActionBarPresenter) target, message);
        }

        @Override
        public void onMessageSent(Object target, String userId, int resultCode, String content) {
            handleEditTextResult((ActionBarPresenter) target, userId, resultCode, content);
        }

        /**
         * The auth argument is unused because updateWhiteboardAuth re-reads it. Removing any
         * queued auth message before sending keeps a burst of auth changes within 10 ms down to
         * one showAuthTip.
         */
        public void handleAuthChanged(ActionBarPresenter presenter, long auth) {
            presenter.updateWhiteboardAuth("");
            presenter.eventHandler.removeMessages(MSG_WHITEBOARD_AUTH);
            presenter.eventHandler.sendEmptyMessageDelayed(MSG_WHITEBOARD_AUTH, 10);
        }

        public void handleEditTextResult(ActionBarPresenter presenter, String userId, int resultCode, String content) {
            presenter.view.showError(userId, resultCode, content);
        }

        /**
         * Queued messages are not removed here, so each frame change runs its own updateUndoRedo
         * after 10 ms.
         */
        public void handleFrameChanged(ActionBarPresenter presenter, String message) {
            presenter.updateWhiteboardAuth(message);
            presenter.eventHandler.sendEmptyMessageDelayed(MSG_WHITEBOARD_SWAP, 10);
        }

        /**
         * The code argument is unused; undo and redo state is read again from the service.
         */
        public void handleUndoStateChanged(ActionBarPresenter presenter, String message) {
            presenter.updateUndoRedo();
        }

        /**
         * The message is unused; only tlight 7 is removed, under the same guard as showAuthTip.
         */
        public void handleWhiteboardHidden(ActionBarPresenter presenter, String message) {
            presenter.hideAuthTip();
        }
    }

    /**
     * Runs the follow-up work that the whiteboard listener queues 10 ms after an auth or frame
     * change.
     */
    private static class MyEventHandler extends WeakEventHandler<ActionBarPresenter> {
        @Override
        public void onMessage(ActionBarPresenter target, int code) {
            switch (code) {
                case MSG_WHITEBOARD_AUTH:
                    target.showAuthTip();
                    break;
                case MSG_WHITEBOARD_SWAP:
                    target.updateUndoRedo();
                    break;
            }
        }
    }

    /**
     * The uploader can outlive the presenter. A callback after collection is dropped, and a
     * failed path is removed from its batch so the rest can still become frames.
     */
    private static class MyImageUploaderListener implements ImageUploader.Listener {
        /**
         * Held weakly so that uploads still in flight do not keep the presenter reachable.
         */
        private WeakReference<ActionBarPresenter> presenterRef;

        public MyImageUploaderListener(ActionBarPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        /**
         * The response is used as the image URL stored in the batch.
         */
        @Override
        public void onUploadSuccess(String path, String response) {
            ActionBarPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onImageUploaded(path, response);
            }
        }

        /**
         * The failure response is discarded; null is what onImageUploaded takes as failure.
         */
        @Override
        public void onUploadFailed(String path, String response) {
            ActionBarPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onImageUploaded(path, null);
            }
        }
    }
}
