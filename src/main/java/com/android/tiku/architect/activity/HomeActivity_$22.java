/*
 * Applies loaded permission data to every box in the activity's questionBoxes by storing a numeric
 * permission code on each box. It then pushes the boxes into questionBoxAdapter and calls
 * access$4400 with selectedBoxPosition. Finally it posts a PAY_SUCCESS_PERMISSION_UPDATE_DONE
 * PayMessage on the default EventBus to signal that the update has finished. The loading indicator
 * is hidden on both success and failure; a failure only shows a toast and leaves the boxes
 * unchanged.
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

class HomeActivity_$22 implements IBaseLoadHandler {
    final HomeActivity_ activity;

    HomeActivity_$22(HomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object obj) {
        this.activity.hideLoading();
        // A null result hides the indicator but updates nothing and posts no message.
        if (obj != null) {
            List<Permission> list = (List) obj;
            // Permissions are indexed by id so that each box finds its own with one lookup; if two
            // permissions share an id, the later one wins.
            Map permissionById = new HashMap();
            for (Permission permission : list) {
                permissionById.put(permission.getId(), permission);
            }
            for (QuestionBox questionBox : this.activity.questionBoxes) {
                Permission boxPermission = (Permission) permissionById.get(questionBox.getId().intValue());
                // A box with no matching permission gets code 0, the same code as a box whose
                // permission has a non-null getPermisson value.
                if (boxPermission != null) {
                    if (boxPermission.getPermisson() != null) {
                        questionBox.setPermission(0);
                    } else {
                        List permissionTwos = boxPermission.getPermissionTwos();
                        // With two or more sub-permissions, only the first two are checked: the
                        // code is 1 if either one grants, otherwise 2. For example, [false, true,
                        // true] gives 1 and [false, false, true] gives 2.
                        if (permissionTwos.size() > 1) {
                            if (((PermissionTwo) permissionTwos.get(0)).getPermission() || ((PermissionTwo) permissionTwos.get(1)).getPermission()) {
                                questionBox.setPermission(1);
                            } else {
                                questionBox.setPermission(2);
                            }
                        } else if (((PermissionTwo) permissionTwos.get(0)).getPermission()) {
                            questionBox.setPermission(1);
                        } else {
                            questionBox.setPermission(2);
                        }
                    }
                } else {
                    questionBox.setPermission(0);
                }
            }
            this.activity.questionBoxAdapter.setData(this.activity.questionBoxes);
            HomeActivity_.access$4400(this.activity, this.activity.selectedBoxPosition);
            EventBus.getDefault().post(new PayMessage(PayMessage.Type.PAY_SUCCESS_PERMISSION_UPDATE_DONE));
        }
    }

    @Override
    public void onDataFail(DataFailType dataFailType) {
        this.activity.hideLoading();
        ToastUtils.show(this.activity.getApplicationContext(), "获取权限失败");
    }
}
