/*
 * Singleton that stores one BoxVersion per box id. Saving inserts or replaces the row, and lookups
 * load by primary key, returning null when the box has no stored version. save and findByKey only
 * forward to saveBoxVersion and findById.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.BoxVersion;
import com.android.tiku.architect.storage.dao.BoxVersionDao;

public class BoxVersionStorage extends BaseStorage {
    private static BoxVersionStorage instance;
    private BoxVersionDao boxVersionDao;

    private BoxVersionStorage() {
        boxVersionDao = BaseApplication.getDbProxy().getBoxVersionDao();
    }

    public static BoxVersionStorage getInstance() {
        if (instance == null) {
            instance = new BoxVersionStorage();
        }
        return instance;
    }

    public void saveBoxVersion(BoxVersion boxVersion) {
        boxVersionDao.insertOrReplace(boxVersion);
    }

    public BoxVersion findById(Long boxId) {
        return boxVersionDao.load(boxId);
    }

    public void save(BoxVersion boxVersion) {
        saveBoxVersion(boxVersion);
    }

    public BoxVersion findByKey(Long boxId) {
        return findById(boxId);
    }
}
