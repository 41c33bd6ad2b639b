/*
 * Applies freshly loaded permissions to the activity's questionBoxes. It sets each box's
 * permission to 0, 1 or 2, then pushes the boxes to the slide menu, calls access$4400 with the
 * current box index, and posts PAY_SUCCESS_PERMISSION_UPDATE_DONE on EventBus. onDataRequestDone
 * is called first on both the success path and the failure path. A null result skips all of the
 * updates and posts no event.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomeActivityForUnion$22 implements IBaseLoadHandler {
    final HomeActivityForUnion homeActivity;

    HomeActivityForUnion$22(HomeActivityForUnion homeActivityForUnion) {
        this.homeActivity = homeActivityForUnion;
    }

    @Override
    public void onDataBack(Object obj) {
        this.homeActivity.onDataRequestDone();
        if (obj != null) {
            List<Permission> list = (List) obj;
            // The permissions are indexed by their id, so each box can be looked up in one step
            // instead of scanning the list.
            Map permissionById = new HashMap();
            for (Permission permission : list) {
                permissionById.put(permission.getId(), permission);
            }
            for (QuestionBox questionBox : this.homeActivity.questionBoxes) {
                // The box id is narrowed to int before boxing, so the lookup key is an Integer. A
                // box with no matching entry falls to the else branch and gets 0.
                Permission boxPermission = (Permission) permissionById.get((int) questionBox.getId().longValue());
                if (boxPermission != null) {
                    // A non-null getPermisson on the entry gives 0 directly, and permissionTwos is
                    // not read in that case.
                    if (boxPermission.getPermisson() != null) {
                        questionBox.setPermission(Integer.valueOf(0));
                    } else {
                        List permissionTwos = boxPermission.getPermissionTwos();
                        // With two or more entries, only the first two are checked, and either one
                        // granting gives 1. For example, [false, true, false] gives 1 and [false,
                        // false, true] gives 2. With fewer than two entries, only the first is
                        // checked, so the list must not be empty here.
                        if (permissionTwos.size() > 1) {
                            if (((PermissionTwo) permissionTwos.get(0)).getPermission() || ((PermissionTwo) permissionTwos.get(1)).getPermission()) {
                                questionBox.setPermission(Integer.valueOf(1));
                            } else {
                                questionBox.setPermission(Integer.valueOf(2));
                            }
                        } else if (((PermissionTwo) permissionTwos.get(0)).getPermission()) {
                            questionBox.setPermission(Integer.valueOf(1));
                        } else {
                            questionBox.setPermission(Integer.valueOf(2));
                        }
                    }
                } else {
                    questionBox.setPermission(Integer.valueOf(0));
                }
            }
            // This runs only after every box has been updated, so the menu and access$4400 both
            // see the new permission values.
            this.homeActivity.slideMenuAdapter.setQuestionBoxes(this.homeActivity.questionBoxes);
            HomeActivityForUnion.access$4400(this.homeActivity, this.homeActivity.currentBoxIndex);
            // The event is posted last, so listeners see boxes whose permissions are already
            // updated.
            EventBus.getDefault().post(new PayMessage(PayMessage.Type.PAY_SUCCESS_PERMISSION_UPDATE_DONE));
        }
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        this.homeActivity.onDataRequestDone();
        // On failure the boxes keep their earlier permission values and no EventBus event is
        // posted.
        ToastUtils.show2(this.homeActivity.getApplicationContext(), "获取权限失败");
    }
}
