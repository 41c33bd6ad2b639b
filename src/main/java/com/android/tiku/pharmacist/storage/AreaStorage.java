/*
 * Stores area rows through one DAO, offering single insert, insert-or-replace, raw-clause queries,
 * load-all, two bulk save methods and deletes.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.Area;
import com.android.tiku.pharmacist.storage.dao.AreaDao;

import java.util.List;

/**
 * Singleton wrapper over the area DAO; the DAO is fetched once, when getInstance() first runs.
 */
public class AreaStorage extends BaseStorage {
    private AreaDao mDao;
    private static AreaStorage mInstance;

    private AreaStorage() {
        mDao = BaseApplication.getDbProxy().getAreaDao();
    }

    public static AreaStorage getInstance() {
        if (mInstance == null)
            mInstance = new AreaStorage();
        return mInstance;
    }

    /**
     * Plain insert; replace() is the variant that overwrites a row with the same key.
     */
    public void save(Area area) {
        mDao.insert(area);
    }

    public void queryBuilder(int id) {

    }

    public void replace(Area area) {
        mDao.insertOrReplace(area);
    }

    public List<Area> loadAllArea() {
        return mDao.loadAll();
    }

    /**
     * where is an SQL fragment appended to the DAO's SELECT, with each ? bound to the next entry
     * of params.
     */
    public List<Area> queryArea(String where, String... params) {
        return mDao.queryRaw(where, params);
    }

    /**
     * Null or empty input does nothing; otherwise each area is inserted or replaced one by one
     * inside one transaction of the DAO's session, so an exception part-way rolls the batch back.
     */
    public void saveAreaLists(final List<Area> list) {
        if (list != null && !list.isEmpty()) {
            mDao.getSession().runInTx(new Runnable(){
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        Area note = list.get(i);
                        mDao.insertOrReplace(note);
                    }
                }
            });
        }
    }

    /**
     * Same outcome as saveAreaLists through the DAO's batch call, but with no null or empty check
     * before handing the list over.
     */
    public void saveAreaListInTx(List<Area> areas) {
        mDao.insertOrReplaceInTx(areas);
    }

    /**
     * Removes every area row.
     */
    public void deleteAllArea() {
        mDao.deleteAll();
    }

    public void deleteArea(Area area) {
        mDao.delete(area);
    }
}
