/*
 * Turns a JSON object of per-key error totals into a list of TempErrorRecordTotal entries and
 * hands that list to the separate handler given at construction. Keys with a total of zero or less
 * are skipped. onDataPosted does all the conversion and expects its argument to be an org.json
 * JSONObject.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.TempErrorRecordTotal;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class CommonDataLoader$13 extends BaseJsonUICallback {
    final CommonDataLoader loader;
    final IBaseLoadHandler callback;

    CommonDataLoader$13(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, IBaseLoadHandler callback) {
        super(context, baseLoadHandler);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected void onDataPosted(Object o) {
        JSONObject wrongErrorNum = (JSONObject) o;
        List<TempErrorRecordTotal> errorNumbers = new ArrayList();
        try {
            Iterator<String> iterator = wrongErrorNum.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each value must be an object with an int "total". A missing or non-numeric field
                // throws, is caught below and ends the loop. Example:
                // {"5":{"total":3},"6":{"total":0}} yields one entry ("5", 3).
                int number = wrongErrorNum.getJSONObject(key).getInt("total");
                if (number > 0) {
                    errorNumbers.add(new TempErrorRecordTotal(key, number));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after an exception, so the handler then gets only the entries gathered
        // before the failure.
        this.callback.onDataBack(errorNumbers);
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
