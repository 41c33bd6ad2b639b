/*
 * Builds the same kind of TempErrorRecordTotal list as the callback above, but here each key maps
 * straight to a number rather than to an object with a total. onDataPosted does the conversion and
 * passes the list to the separate handler given at construction.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.TempErrorRecordTotal;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class CommonDataLoader$14 extends BaseJsonUICallback {
    final CommonDataLoader loader;
    final IBaseLoadHandler callback;

    CommonDataLoader$14(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, IBaseLoadHandler callback) {
        super(context, baseLoadHandler);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected void onDataPosted(Object o) {
        List<TempErrorRecordTotal> errorNumbers = new ArrayList();
        try {
            JSONObject wrongErrorNum = (JSONObject) o;
            Iterator<String> iterator = wrongErrorNum.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // opt returns the raw value, so anything that is not an Integer (a string, a long,
                // null) throws here. Example: {"5":3,"6":0} yields one entry ("5", 3).
                int number = ((Integer) wrongErrorNum.opt(key)).intValue();
                if (number > 0) {
                    errorNumbers.add(new TempErrorRecordTotal(key, number));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the handler is told DATA_FAIL, and then on the next line it also
            // receives whatever entries were gathered before the exception.
            this.callback.onDataFail(DataFailType.DATA_FAIL);
        }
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
