/*
 * Fetches course-related data for the UI. Each public method builds a BaseJsonUICallback subclass
 * bound to the caller's handler, builds a request tagged with the environment's tag, and hands
 * both to HttpUtils.asyncCall, so results arrive later through handler.onDataBack or onDataFail.
 * Course and question-box lists are described by a type token, while permissions and paper lists
 * override onOriginalJsonUI to walk the JSONObject themselves. The permission path also replaces
 * the current user's rows in three storage tables before answering, so the same data can be read
 * from storage later. Callers reach the loader through the lazily created singleton.
 */
package com.android.tiku.pharmacist.dataloader;

import android.content.Context;
import android.util.Log;

import com.android.tiku.pharmacist.dataloader.base.BaseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.PaperInfo;
import com.android.tiku.pharmacist.net.HttpUtils;
import com.android.tiku.pharmacist.net.callback.BaseJsonUICallback;
import com.android.tiku.pharmacist.net.request.GetCourseListRequest;
import com.android.tiku.pharmacist.net.request.GetPaperListRequest;
import com.android.tiku.pharmacist.net.request.GetPermissionsRequest;
import com.android.tiku.pharmacist.net.request.GetQuestionBoxRequest;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.PermissionStorage;
import com.android.tiku.pharmacist.storage.PermissionThirdStorage;
import com.android.tiku.pharmacist.storage.PermissionTwoStorage;
import com.android.tiku.pharmacist.storage.bean.Course;
import com.android.tiku.pharmacist.storage.bean.Permission;
import com.android.tiku.pharmacist.storage.bean.PermissionThird;
import com.android.tiku.pharmacist.storage.bean.PermissionTwo;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.utils.StringUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDataLoader extends BaseDataLoader {
    private static CourseDataLoader sInstance;

    private CourseDataLoader() {
    }

    /**
     * Lazily creates the one shared loader on first call; every later call returns that same
     * object.
     */
    public static CourseDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new CourseDataLoader();
        }
        return sInstance;
    }

    /**
     * Requests the course list; the handler receives it shaped by the List<Course> type from
     * getJsonType.
     */
    public void getCourseList(Context context, IEnvironment environment, final IBaseLoadHandler handler) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                // The anonymous TypeToken subclass keeps the full generic List<Course> type, which
                // a plain class literal would lose to erasure.
                return new TypeToken<List<Course>>() {
                }.getType();
            }
        };
        HttpUtils.asyncCall(new GetCourseListRequest().buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * Same flow as getCourseList, with the request built from the given id and the element type
     * switched to QuestionBox.
     */
    public void getQuestionBoxList(Context context, IEnvironment environment, final IBaseLoadHandler handler, String id) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<List<QuestionBox>>() {
                }.getType();
            }
        };
        HttpUtils.asyncCall(new GetQuestionBoxRequest(id).buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }

    /**
     * Loads the user's permission tree and flattens it into three lists: top-level permissions,
     * second-level entries and third-level lock keys. It replaces the user's stored rows with them
     * and then returns the top-level list.
     */
    public void getPermissions(final Context context, IEnvironment environment,
                               final IBaseLoadHandler handler, Map<String, String> param) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                // No type is supplied because the response is parsed by hand in onOriginalJsonUI.
                return null;
            }

            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                List<Permission> permissions = new ArrayList<Permission>();
                List<PermissionTwo> permissionTwos = new ArrayList<PermissionTwo>();
                List<PermissionThird> permissionThirds = new ArrayList<PermissionThird>();
                // Every row built below is stamped with this user id, and the same id selects
                // which stored rows are deleted before saving.
                Integer userid = UserHepler.getUserId(context);

                try {
                    // Each top-level key is a numeric permission id; Integer.valueOf throws on a
                    // non-numeric key, which the catch below reports as a failure.
                    Iterator<String> permissionKeys = jsonObject.keys();
                    while (permissionKeys.hasNext()) {
                        String permissionKey = permissionKeys.next();
                        Object permissionObj = jsonObject.opt(permissionKey);
                        Permission permission = new Permission();
                        permission.setId(Integer.valueOf(permissionKey));
                        // uidPid is the composite key for this permission and the prefix of every
                        // child key built below.
                        String uidPid = StringUtils.intToString(userid, permission.getId());
                        permission.setUserid(userid);
                        permission.setUid_pid(uidPid);
                        // An object value holds second-level entries under arbitrary keys; each is
                        // deserialized to PermissionTwo with Gson.
                        if (permissionObj instanceof JSONObject) {
                            JSONObject permissionTwoObject = (JSONObject) permissionObj;
                            Iterator<String> permissionTwoKeys = permissionTwoObject.keys();
                            while (permissionTwoKeys.hasNext()) {
                                String permissionTwoKey = permissionTwoKeys.next();
                                // optJSONObject yields null for a non-object value, and the
                                // toString call then throws, which ends the whole parse through
                                // the catch below.
                                JSONObject permissionTwoObj = permissionTwoObject.optJSONObject(permissionTwoKey);
                                PermissionTwo permissionTwo = mGson.fromJson(permissionTwoObj.toString(), new TypeToken<PermissionTwo>() {
                                }.getType());
                                // Child keys come from plain string concatenation. A PermissionTwo
                                // with id 7 under uidPid P gets key P7, and its lock key with
                                // key_id 3 gets P73.
                                String twouid = uidPid + permissionTwo.getId();
                                permissionTwo.setUid_pid(twouid);
                                permissionTwo.setPermissionId(uidPid);
                                permissionTwo.setUserid(userid);
                                // Each lock key points back to its parent through permissionTwoId,
                                // just as each PermissionTwo points to its permission through
                                // permissionId.
                                for (PermissionThird permissionThird : permissionTwo.getQuestionbox_lock_key_list()) {
                                    String thirduid = twouid + permissionThird.getKey_id();
                                    permissionThird.setUid_pid(thirduid);
                                    permissionThird.setPermissionTwoId(twouid);
                                    permissionThird.setUserid(userid);
                                    permissionThirds.add(permissionThird);
                                }
                                permissionTwos.add(permissionTwo);
                            }
                            permissions.add(permission);
                        } else if (permissionObj instanceof JSONArray) {
                            JSONArray permissionjsonObject = (JSONArray) permissionObj;
                            List<Boolean> permissionex = new ArrayList<Boolean>();
                            for (int i = 0; i < permissionjsonObject.length(); i++) {
                                JSONObject jsonObject1 = permissionjsonObject.getJSONObject(i);
                                permissionex.add(jsonObject1.getBoolean("permission"));
                            }
                            permission.setPermisson(permissionex.get(0));
                            permissions.add(permission);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips the storage step, so a failed parse leaves the
                    // previously stored rows untouched.
                    handler.onDataFail(DataFailType.DATA_FAIL);
                    return;
                }
                //把数据保存在表格里面
                PermissionStorage.getInstance().deleteByUserId(userid);
                PermissionTwoStorage.getInstance().deleteByUserid(userid);
                PermissionThirdStorage.getInstance().deleteByUserid(userid);
                PermissionThirdStorage.getInstance().saveCourseListInTx(permissionThirds);
                PermissionTwoStorage.getInstance().saveCourseListInTx(permissionTwos);
                PermissionStorage.getInstance().saveCourseListInTx(permissions);


                // The handler receives only the top-level permissions; the nested levels are
                // reachable through the storage classes.
                handler.onDataBack(permissions);
            }

        };

        HttpUtils.asyncCall(new GetPermissionsRequest(param).buildRequest(environment.getEnvironmentTag()), qbUICallback);


    }


    /**
     * Loads one page of papers. The response wraps the list under data.list next to a status
     * object, so it is unpacked here instead of through the status-data format.
     */
    public void getPaperList(Context context, IEnvironment environment, final IBaseLoadHandler handler, Map<String, String> param) {
        BaseJsonUICallback qbUICallback = new BaseJsonUICallback(context, handler) {

            @Override
            protected Type getJsonType() {
                return new TypeToken<List<PaperInfo>>() {
                }.getType();
            }

            @Override
            protected boolean isStatusDataFormat() {
                return false;
            }

            protected boolean isOriginalJson() {
                return true;
            }

            @Override
            protected void onOriginalJsonUI(Object object) {
                JSONObject jsonObject = (JSONObject) object;

                // A status code of 0 counts as success; any other code becomes DATA_FAIL.
                if (jsonObject.optJSONObject("status").optInt("code") == 0) {
                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                    if (dataJsonObject != null) {
                        // total is only logged; callers receive the list alone.
                        int total = dataJsonObject.optInt("total");
                        Log.e("total", "toal------------->>" + total);
                        JSONArray jsonArray = dataJsonObject.optJSONArray("list");
                        handler.onDataBack(mGson.fromJson(jsonArray.toString(), getJsonType()));
                    } else {
                        // A successful response without data is passed on as null rather than as a
                        // failure, so handlers must accept a null result.
                        handler.onDataBack(null);
                    }
                } else {
                    handler.onDataFail(DataFailType.DATA_FAIL);
                }
            }
        };
        HttpUtils.asyncCall(new GetPaperListRequest(param).buildRequest(environment.getEnvironmentTag()), qbUICallback);
    }


}
