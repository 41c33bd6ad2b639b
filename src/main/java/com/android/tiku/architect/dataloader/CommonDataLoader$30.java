/*
 * Turns a paged JSON response of paper records into a map that holds the total and the parsed
 * list. When there is nothing usable it reports DATA_EMPTY or DATA_FAIL to the separate handler
 * instead. getDataType's List<PaperRecord> token is reused inside onDataPosted to parse the "list"
 * array with the inherited Gson instance.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.PaperRecord;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class CommonDataLoader$30 extends BaseJsonUICallback {
    final CommonDataLoader loader;
    final IBaseLoadHandler callback;

    CommonDataLoader$30(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, IBaseLoadHandler callback) {
        super(context, baseLoadHandler);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected Type getDataType() {
        return new CommonDataLoader$30$1(this).getType();
    }

    @Override
    protected boolean isDataHandled() {
        return true;
    }

    @Override
    protected void onDataPosted(Object o) {
        try {
            if (o == null || !(o instanceof JSONObject)) {
                this.callback.onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            JSONObject data = (JSONObject) o;
            String totalCount = data.optString("total");
            // optString gives "" when total is missing, and "" is not "0", so parsing goes on.
            // Only a total of exactly "0" stops here.
            if (totalCount.equals("0")) {
                this.callback.onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            // A missing "list" array makes toString throw, and the catch below reports that as
            // DATA_FAIL.
            List<PaperRecord> records = this.mGson.fromJson(data.optJSONArray("list").toString(), getDataType());
            if (records == null || records.size() == 0) {
                this.callback.onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            Map<String, Object> dataBack = new HashMap();
            dataBack.put("total", totalCount);
            // Example: {"total":"2","list":[{...},{...}]} delivers {total="2", list=[two
            // records]}, and the total stays a string.
            dataBack.put("list", records);
            this.callback.onDataBack(dataBack);
        } catch (Exception e) {
            e.printStackTrace();
            // This also catches any exception thrown from the handler's own onDataBack.
            this.callback.onDataFail(DataFailType.DATA_FAIL);
        }
    }
}
