/*
 * Runs a student's camera and teacher-started audio/video call, driven by EventBus events.
 * Class-permission events open, refresh or close a CameraAskDialog; accepting it requests audio
 * and camera permissions and then starts a video call or a voice call. Camera state comes from the
 * class state and the permitted flag in updateCameraState, and startCamera and stopCamera post
 * preview and state events and report status through SuiteService. Orientation, action bar and
 * full-screen events only show or hide the dialog while a call is active. onInit must run before
 * anything that uses suiteService or mediaService.
 */
package com.zaltenex.edu.component.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.camera.message.AcceptMicEvent;
import com.zaltenex.edu.app.camera.message.OnCameraPreviewCreateEvent;
import com.zaltenex.edu.app.camera.view.CameraAskDialog;
import com.zaltenex.edu.app.common.message.OnAppViewChangeEvent;
import com.zaltenex.edu.app.control.message.OnAppViewFullChangeEvent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.component.camera.message.OnClassPermissionChangedEvent;
import com.zaltenex.edu.component.camera.model.CameraState;
import com.zaltenex.edu.component.camera.model.CameraType;
import com.zaltenex.edu.component.classstate.ClassStateComponent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.module.actionbar.message.OnActionBarVisibleChangeEvent;
import com.zaltenex.edu.module.camcontrol.message.ChangeCameraTypeEvent;
import com.zaltenex.edu.module.camcontrol.message.OnCameraStateChangedEvent;
import com.zaltenex.edu.module.camcontrol.message.SetCameraOpenEvent;
import com.zaltenex.edu.module.camcontrol.message.ShowPreviewEvent;
import com.zaltenex.edu.module.miccontrol.message.OnMicStateChangedEvent;
import com.zaltenex.edu.module.miccontrol.message.SetMicOpenEvent;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.ToastUtil;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.zaltenex.ghost.widget.dialog.DialogExt;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.metrics.DevSettingInfo;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CameraComponent extends ClassStateComponent {
    private static final String TAG = "LC:CameraComponent";

    /**
     * Used for toasts, the ask dialog, the permission requests and the string resources.
     */
    private Context context;
    private GroupManager groupManager;
    private SuiteService suiteService;
    private MediaService mediaService;
    /** 是否有上下麦权限*/
    private boolean classPermission;
    /** 是否已获得上下麦权限 */
    private boolean permitted = false;
    /** 摄像头是否可用 */
    private boolean cameraEnabled = false;
    /**
     * Built on the first showAskDialog call and then reused; onUninit destroys it and sets it back
     * to null.
     */
    private CameraAskDialog askDialog;
    /**
     * Stays None until startCamera or updateCameraState sets it, and onClassStateChanged skips its
     * refresh while it is None.
     */
    private CameraState cameraState = CameraState.None;
    private CameraType cameraType = CameraType.Front;
    /** 视频开关状态 */
    private boolean videoEnabled = true;
    /**
     * True from startVideoCall until closeAskDialog; only while it is true do landscape and action
     * bar changes hide or show the dialog.
     */
    private boolean inCall = false;
    /**
     * Marks a dialog that a full-screen app hid, so that only that dialog is shown again when full
     * screen ends.
     */
    private boolean hiddenByFullScreen = false;
    private boolean actionBarVisible = false;
    /**
     * Null until the first OnScreenOrientationChangedEvent arrives.
     */
    private ScreenOrientation screenOrientation;

    public CameraComponent(Context context) {
        this.context = context;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Camera;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Both services are looked up here, so no method that uses them may be called before
        // onInit.
        suiteService = (SuiteService) getService(ServiceType.Suite);
        mediaService = (MediaService) getService(ServiceType.Media);
    }

    @Override
    protected void onUninit() {
        super.onUninit();
        // closeAskDialog runs before destroy, so the dismiss and the closing OnAppViewChangeEvent
        // still happen on a live dialog.
        if (askDialog != null) {
            closeAskDialog();
            askDialog.destroy();
            askDialog = null;
        }
    }

    @Override
    protected void onClassStateChanged(ClassState newState) {
        //根据课堂状态刷新上下麦按钮
        if (cameraState != CameraState.None) {
            updateCameraState();
        }
        //挂断上下麦
        if (newState != ClassState.On && askDialog != null && askDialog.isShowing()) {
            hangUp();
        }
    }

    public void setGroupManager(GroupManager groupManager) {
        this.groupManager = groupManager;
    }

    public boolean getCameraEnabled() {
        return cameraEnabled;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    /**
     * Example: switching to Back while Open turns sent video off, and switching back to Front
     * turns it on, whatever the videoEnabled toggle holds. A closed camera only records the type.
     */
    public void setCameraType(CameraType cameraType) {
        if (this.cameraType != cameraType) {
            this.cameraType = cameraType;
            if (isCameraOpen()) {
                if (cameraType == CameraType.Back) {
                    //后置摄像头不发视频
                    mediaService.setVideoEnabled(false);
                } else {
                    //前置摄像头发视频
                    mediaService.setVideoEnabled(true);
                }
            }
        }
    }

    public boolean isCameraOpen() {
        return cameraState == CameraState.Open;
    }

    //开启摄像头结果 true = 开启成功，false开启失败
    public boolean openCamera() {
        return startCamera(true);
    }

    //关闭摄像头结果 true = 关闭成功，false关闭失败
    public boolean closeCamera() {
        return stopCamera(true);
    }

    /**
     * 设置视频状态，仅在摄像头开启时生效
     */
    public boolean setVideoEnabled(boolean videoEnabled) {
        if (isCameraOpen()) {
            mediaService.setVideoEnabled(videoEnabled);
        }
        return true;
    }

    /**
     * @param changeStatus 是否更新给老师摄像头状态
     * @return 操作是否成功
     */
    public boolean startCamera(boolean changeStatus) {
        if (isCameraOpen()) {
            return false;
        }
        //打开摄像头视图
        EventBus.getDefault().post(new OnCameraPreviewCreateEvent(true));
        cameraState = CameraState.Open;

        //更新上报状态给老师
        if (changeStatus) {
            updateCameraStatus(true);

            //通知摄像头开启
            EventBus.getDefault().post(new OnCameraStateChangedEvent(cameraState));
        }
        return true;
    }

    /**
     * @param changeStatus 是否更新给老师摄像头状态
     * @return 操作是否成功
     */
    private boolean stopCamera(boolean changeStatus) {
        if (!isCameraOpen()) {
            return false;
        }

        //关闭摄像头视图
        EventBus.getDefault().post(new OnCameraPreviewCreateEvent(false));
        cameraState = CameraState.Close;

        //更新上报状态给老师
        if (changeStatus) {
            updateCameraStatus(false);
            //通知摄像头关闭
            EventBus.getDefault().post(new OnCameraStateChangedEvent(cameraState));
        }
        return true;
    }

    /**
     * Example: class On and permitted true with the state Disable gives Close and one event. Class
     * not On gives Disable and reports closed again, even if the state was already Disable.
     */
    private void updateCameraState() {
        //更新摄像头开启和关闭权限
        if (getClassState() != ClassState.On) {
            cameraEnabled = false;
        } else {
            cameraEnabled = permitted;
        }

        // Comparing with the old value posts the state event only when the state really changes.
        CameraState oldState = cameraState;

        if (cameraEnabled) {
            if (isCameraOpen()) {
                startCamera(false);
            } else {
                cameraState = CameraState.Close;
            }
        } else {
            if (isCameraOpen()) {//使之关闭cameraState状态
                stopCamera(false);
            }
            // Overrides the Close that stopCamera left, so a camera that is not allowed always
            // ends as Disable.
            cameraState = CameraState.Disable;
            updateCameraStatus(false);
        }

        if (oldState != cameraState) {
            //通知摄像头状态变化
            EventBus.getDefault().post(new OnCameraStateChangedEvent(cameraState));
        }
    }

    private void updateCameraStatus(boolean opened) {
        //更新上报状态给老师（13为摄像头状态）
        suiteService.addTlight(13, opened);
        //摄像头状态写入开发者设置
        DevSettingInfo.getInstance().setCameraStatus(opened);
    }

    /**
     * Runs from the permission-granted callback. With class permission it updates the camera state
     * and shows the preview; without it, it accepts a voice call only.
     */
    private void startVideoCall() {
        inCall = true;
        if (classPermission) {
            suiteService.accept(5);
            // 更新摄像头状态
            updateCameraState();
            // 显示视频窗口
            EventBus.getDefault().post(new ShowPreviewEvent(1));
        } else {
            suiteService.accept(6);
            // 开始语音连麦
            EventBus.getDefault().post(new AcceptMicEvent(true));
        }

        if (askDialog != null) {
            askDialog.onCallAccepted();
        }

        // In landscape the dialog shows only while the action bar is visible, so the visibility is
        // checked again once the call starts.
        if (screenOrientation == ScreenOrientation.Landscape) {
            updateDialogVisibility();
        }
    }

    /**
     * The toast appears only if the dialog was still showing. The voice-call end event is posted
     * in every case.
     */
    private void endCall() {
        //结束视频语音连麦
        EventBus.getDefault().post(new AcceptMicEvent(false));
        if (askDialog != null && askDialog.isShowing()) {
            ToastUtil.show(context, "通话已结束", Toast.LENGTH_SHORT);
        }
        closeAskDialog();
    }

    /**
     * The flags are reset even when no dialog is showing. The closing OnAppViewChangeEvent is
     * posted only on a real dismiss, which pairs it with the opening event in showAskDialog.
     */
    private void closeAskDialog() {
        inCall = false;
        hiddenByFullScreen = false;
        if (askDialog != null && askDialog.isShowing()) {
            askDialog.dismiss();
            EventBus.getDefault().post(new OnAppViewChangeEvent(1, false));
        }
    }

    /**
     * Does nothing unless the dialog is showing, so calling it twice gives one toast and one
     * close.
     */
    private void hangUp() {
        // 挂断连麦通话
        if (askDialog != null && askDialog.isShowing()) {
            ToastUtil.show(context, "通话已结束", Toast.LENGTH_SHORT);
            if (classPermission) {
                // With permitted cleared, updateCameraState computes Disable and reports the
                // camera as closed.
                permitted = false;
                closeAskDialog();
                updateCameraState();
            } else {
                // 结束语音连麦
                EventBus.getDefault().post(new AcceptMicEvent(false));
                closeAskDialog();
            }
        }
    }

    /**
     * The service gets the refusal in the same mode the dialog was built for, and in video mode
     * permitted is cleared without updating the camera state.
     */
    private void refuseRequest() {
        closeAskDialog();
        if (classPermission) {
            suiteService.refuse(5);
            permitted = false;
        } else {
            suiteService.refuse(6);
        }
    }

    /**
     * Both permissions must be granted. A grant starts the call, and any denial explains why and
     * then refuses the request.
     */
    private void requestPermissions() {
        String[] permissions = new String[] {
                Permission.RECORD_AUDIO,
                Permission.CAMERA
        };

        AndPermission.with(context)
                .permission(permissions)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "checkPermissions VIDEO");
                        startVideoCall();
                    }
                })
                .onDenied(new Action(){
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // 这里的permissions就是被拒绝的权限列表。
                        Log.i(TAG, "checkPermissions VIDEO Denied");
                        // Permissions denied for good lead to the settings dialog; otherwise a
                        // toast names the denied permissions.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            showPermissionSettingDialog(permissions);
                        } else {
                            List<String> denied = Permission.transformText(context, permissions);
                            showToast("允许" + TextUtils.join(",", denied) + "权限才可以进行视频通话");
                        }

                        // Runs in both denial branches, so the teacher always gets a refusal.
                        refuseRequest();
                    }
                })
                .start();
    }

    /**
     * The dialog is built once and reused. On reuse it is reset and given the new ask text. The
     * open event is posted only when the dialog was not already showing.
     */
    private void showAskDialog(String teacherName, String ask) {
        if (askDialog == null) {
            askDialog = new CameraAskDialog(context, classPermission, teacherName + "老师", ask);
            // The listener is attached only once, when the dialog is first built, and its
            // callbacks read the current component fields.
            askDialog.setListener(new CameraAskDialog.CameraAskListener() {
                @Override
                public void onRefuse() {
                    refuseRequest();
                }

                @Override
                public void onAccept() {
                    requestPermissions();
                }

                @Override
                public void onHangUp() {
                    hangUp();
                }

                @Override
                public void onSwitchVideo() {
                    // The flag flips on each press even while the camera is closed, where
                    // setVideoEnabled applies nothing.
                    videoEnabled = !videoEnabled;
                    setVideoEnabled(videoEnabled);
                }

                @Override
                public void onMicMute(boolean mute) {
                    // The flag is inverted: mute true posts SetMicOpenEvent(false).
                    EventBus.getDefault().post(new SetMicOpenEvent(!mute));
                }
            });
        } else {
            askDialog.reset();
            askDialog.update(classPermission, teacherName + "老师", ask);
        }

        // A dialog that is already showing is updated in place, without a second opening event.
        if (!askDialog.isShowing()) {
            // 通知打开视频连麦界面
            EventBus.getDefault().post(new OnAppViewChangeEvent(1, true));
            askDialog.show();
        }
    }

    /**
     * An unchanged value returns early, so repeated events do not rebuild the dialog. Revoking
     * closes the dialog and recomputes the camera state.
     */
    private void updatePermission(boolean perm, String teacherName, String ask) {
        if (permitted == perm) {
            return;
        }

        permitted = perm;

        if (permitted) {
            // 弹出或更新窗口
            showAskDialog(teacherName, ask);
        } else {
            closeAskDialog();
            updateCameraState();
        }
    }


    /**
     * Acts only in landscape during a call: a visible action bar shows the dialog, a hidden one
     * dismisses it.
     */
    private void updateDialogVisibility() {
        if (askDialog != null && screenOrientation != null && screenOrientation == ScreenOrientation.Landscape && inCall) {
            if (actionBarVisible) {
                askDialog.show();
            } else {
                askDialog.dismiss();
            }
        }
    }

    private void showToast(String message) {
        ToastUtil.show(context, message, Toast.LENGTH_SHORT);
    }

    private void showPermissionSettingDialog(List<String> permissions) {
        List<String> denied = Permission.transformText(context, permissions);
        // Both messages list the denied permission names, one per line.
        String content = context.getString(R.string.lc_message_permission_always_failed, TextUtils.join("\n", denied));
        String failed = context.getString(R.string.lc_message_permission_always_failed2, TextUtils.join("\n", denied));

        // The positive button opens the system settings; if that throws, the second message is
        // shown as a toast.
        final SettingService settingService = AndPermission.permissionSetting(context);
        new CommonDialogView.Builder(new DialogExt(context, R.style.lc_dialog_fullscreen_dim))
                .setLayout(R.layout.lc_dlg_common_2)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            settingService.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(failed);
                        }

                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            settingService.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    /***********************EventBus*****************************************/
    public void onEventMainThread(OnClassPermissionChangedEvent event) {
        // Example: with class permission, hasAvPermission false and hasAsk true, updatePermission
        // closes the dialog if permitted was true, and endCall then posts the end event without a
        // toast because the dialog is no longer showing.
        if (event.hasClassPermission) {//是否有上下麦权限
            classPermission = true;
            updatePermission(event.hasAvPermission, event.teacherName, event.askContent);
            if (event.hasAsk && !event.hasAvPermission) {
                endCall();
            }
        } else if (event.hasAsk) {//没有上下麦权限-->有提问
            classPermission = false;
            if (event.hasAvPermission) {//没有上下麦权限-->有提问-->有音视频上下麦权限
                showAskDialog(event.teacherName, event.askContent);
            } else {//没有上下麦权限-->没有音视频权限，结束通话
                endCall();
            }
        }
    }

    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        screenOrientation = event.getScreenOrientation();

        if (askDialog != null) {
            askDialog.setScreenOrientation(event.getScreenOrientation());
        }

        //切换到横屏就要隐藏
        if (screenOrientation == ScreenOrientation.Landscape && askDialog != null && inCall) {
            askDialog.dismiss();
        }
    }

    public void onEventMainThread(OnMicStateChangedEvent event) {
        //麦克风状态变化，视频连麦对话框麦克风图标改变
        if (askDialog != null && askDialog.isShowing()) {
            askDialog.setMicState(event.getMicState());
        }
    }

    public void onEventMainThread(ChangeCameraTypeEvent event) {
        setCameraType(event.getCameraType());
    }

    public void onEventMainThread(SetCameraOpenEvent event) {
        // The result is ignored, so opening an open camera or closing a closed one does nothing.
        if (event.isOpen()) {
            openCamera();
        } else {
            closeCamera();
        }
    }

    public void onEventMainThread(OnActionBarVisibleChangeEvent event) {
        actionBarVisible = event.visible;
        updateDialogVisibility();
    }

    public void onEventMainThread(OnAppViewFullChangeEvent event) {
        if (askDialog == null) {
            return;
        }
        // Full-screen changes of the Control app are ignored.
        if (event.appType != AppType.Control) {
            if (event.fullScreen && askDialog.isShowing()) {
                askDialog.dismiss();
                hiddenByFullScreen = true;
            } else if (hiddenByFullScreen) {
                askDialog.show();
                hiddenByFullScreen = false;
            }
        }
    }
}
