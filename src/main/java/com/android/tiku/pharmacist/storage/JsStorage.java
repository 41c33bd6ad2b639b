/*
 * Singleton store for Js entities keyed by a string, with a save that ignores null and a load by
 * key.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.Js;
import com.android.tiku.pharmacist.storage.dao.JsDao;

public class JsStorage extends BaseStorage {
    private JsDao mDao;
    private static  JsStorage mInstance;

    private JsStorage() {
        mDao = BaseApplication.getDbProxy().getJsDao();
    }

    public static JsStorage getInstance() {
        if (mInstance == null)
            mInstance = new JsStorage();
        return mInstance;
    }

    public void save(Js js) {
        // Insert-or-replace, so saving twice under one key leaves one row.
        if(js != null) mDao.insertOrReplace(js);
    }

    public Js get(String js) {
        // Returns null when no row has that key.
        return mDao.load(js);
    }


}
