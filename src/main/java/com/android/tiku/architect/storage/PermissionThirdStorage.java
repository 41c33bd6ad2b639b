/*
 * Saves PermissionThird rows in bulk and deletes every row whose userid column equals a given id,
 * using a greenDAO DAO held by a lazily created singleton.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.dao.PermissionThirdDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PermissionThirdStorage extends BaseStorage {
    private PermissionThirdDao permissionThirdDao;
    private static PermissionThirdStorage instance;

    private PermissionThirdStorage(){
        permissionThirdDao = BaseApplication.getDbProxy().getPermissionThirdDao();
    }

    public static PermissionThirdStorage getInstance(){
        if (instance == null) instance = new PermissionThirdStorage();
        return instance;
    }

    public void saveAll(List<PermissionThird> perList) {
        // Runs in one transaction; a row whose key already exists is replaced.
        permissionThirdDao.insertOrReplaceInTx(perList);
    }

    public void deleteByGroup(int userId) {
        DeleteQuery deleteQuery = permissionThirdDao
                .queryBuilder()
                .where(PermissionThirdDao.Properties.userid.eq(userId))
                .buildDelete();
        // Static flags, so logging stays on for every later QueryBuilder query in the process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        // Deletes in the database only, leaving loaded entities in the identity scope.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }
}
