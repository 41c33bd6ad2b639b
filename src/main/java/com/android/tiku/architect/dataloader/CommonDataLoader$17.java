/*
 * Reads a JSON object of course ids mapped to show flags and returns them to the separate handler
 * as a Map<Integer, Boolean>. onDataPosted does the conversion, and only the map is passed on.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.TempPermissionOfCourseId;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class CommonDataLoader$17 extends BaseJsonUICallback {
    final CommonDataLoader loader;
    final IBaseLoadHandler callback;

    CommonDataLoader$17(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, IBaseLoadHandler callback) {
        super(context, baseLoadHandler);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected void onDataPosted(Object o) {
        JSONObject examPermission = (JSONObject) o;
        List<TempPermissionOfCourseId> permissionOfCourseIds = new ArrayList();
        Map<Integer, Boolean> showInfoMap = new HashMap();
        try {
            Iterator<String> iterator = examPermission.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each value must be a JSON boolean, and on the next line each key must parse as
                // an int. Otherwise the exception is caught below and the loop stops. Example:
                // {"12":true,"13":false} gives {12=true, 13=false}.
                boolean isShow = ((Boolean) examPermission.opt(key)).booleanValue();
                showInfoMap.put(Integer.valueOf(key), Boolean.valueOf(isShow));
                permissionOfCourseIds.add(new TempPermissionOfCourseId(key, isShow));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is also reached after an exception, and then it carries only the pairs read before
        // the failure.
        this.callback.onDataBack(showInfoMap);
    }

    @Override
    protected Type getDataType() {
        return null;
    }

    @Override
    protected boolean isDataHandled() {
        return true;
    }
}
