package com.android.tiku.architect.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.ChannelHelper;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * app的启动页面
 */
public class AppStarterActivity extends Activity {
    /**
     * 6.0以上权限系统上的requestcode
     */
    private final int REQUEST_CODE_PERMISSIONS = 1;

    /**
     * Filled by findDeniedPermissions and read again when the dialog requests permissions and when
     * results arrive.
     */
    List<String> deniedPermissions;

    private List<String> permissions;

    /**
     * Counts grants across results in this activity instance; it starts at zero and is only
     * increased.
     */
    private int grantedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Android 6.0, or when nothing is denied, the launch intent is handled at once.
        // Otherwise handling waits for onRequestPermissionsResult.
        if (checkPermissions()) {
            handleSchemeIntent();
        }
    }


    /**
     * check permissions
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermissionList();
            // For example, if storage and camera were denied, the count is 3 and the dialog lists
            // nothing itself; it only asks the user to allow.
            if (findDeniedPermissions() > 0) {
                showPermissionDialog("进入本程序需要以下权限，请允许");
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化所有需要的权限
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initPermissionList() {
        permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 检查没有获得权限的权限列表
     */
    private int findDeniedPermissions() {
        // Rebuilt on each call so it holds only permissions denied at this moment.
        deniedPermissions = new ArrayList<String>(); //被禁止的权限
        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(this, permissions.get(i)) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions.get(i));
            }
        }
        return deniedPermissions.size();
    }
    /**
     * 显示权限的对话框
     */
    private void showPermissionDialog(String info) {
        // Not cancelable, so the only way forward is the confirm button, which requests exactly
        // the denied permissions.
        new AlertDialog.Builder(AppStarterActivity.this)
                .setMessage(info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(deniedPermissions);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Converts the list to the array form ActivityCompat.requestPermissions needs, tagged with
     * REQUEST_CODE_PERMISSIONS so the result can be recognised.
     */
    private void requestPermissions(List<String> deniedPermissions) {
        String[] list = new String[deniedPermissions.size()];
        deniedPermissions.toArray(list);
        ActivityCompat.requestPermissions(AppStarterActivity.this, list, REQUEST_CODE_PERMISSIONS);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Walks the permissions and grant results of this request index by index; both arrays
            // line up.
            for (int i = 0; i < permissions.length; i++) {//遍历本次请求
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }
            // All requested permissions must be granted. For example 3 denied, 2 granted gives 2
            // != 3, so a toast is shown and the activity finishes.
            if (grantedCount == deniedPermissions.size()) {
                handleSchemeIntent();
            } else {
                LogUtils.warn(AppStarterActivity.this, "onRequestPermissionsResult, failed! finish");
                ToastUtils.show2(getApplicationContext(), "程序正在关闭，请授予相应权限后重新进入");
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /*
    处理intent
     */
    private void handleSchemeIntent() {
        // Only a launch with a data URI is acted on, and such a launch always finishes here.
        // Without a URI nothing is started and the activity stays open.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // Accepts either of the two app schemes, then requires host startapp and query
            // op=enterclass before reading the channel parameters.
            if("edu24oltikuforarchitect".equals(uri.getScheme()) || "edu24oltikuforeconomist".equals(uri.getScheme())) {
                String host = uri.getHost();
                String op = uri.getQueryParameter("op");
                if("startapp".equals(host) && "enterclass".equals(op)) {
                    try {
                        // sid and ssid must be numeric; a missing or non-numeric value throws
                        // NumberFormatException, the catch logs it, and the activity still
                        // finishes with nothing opened.
                        long sid = Long.valueOf(uri.getQueryParameter("sid"));
                        long ssid = Long.valueOf(uri.getQueryParameter("ssid"));
                        String name = uri.getQueryParameter("name");
                        String passport = UserHelper.getPassport(AppStarterActivity.this);
                        // With a stored passport the live screen intent is started through the
                        // home screen. Without one LoginActivity receives the same channel
                        // parameters.
                        if (!TextUtils.isEmpty(passport)) {
                            Intent liveIntent = TikuLiveActivityProxy.createIntent(AppStarterActivity.this,
                                    new ChannelHelper.ChannelParams(sid, ssid, name));
                            ActUtils.startHomeWithIntent(AppStarterActivity.this, liveIntent);
                        } else {
                            LoginActivity.startWithChannel(AppStarterActivity.this,
                                    new ChannelHelper.ChannelParams(sid, ssid, name), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            finish();
        }
    }
}
