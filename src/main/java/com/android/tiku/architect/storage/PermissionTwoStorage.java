/*
 * Stores PermissionTwo rows with one bulk insert-or-replace and removes all rows whose userid
 * column equals a given id, through a lazily created singleton DAO.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.dao.PermissionTwoDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PermissionTwoStorage extends BaseStorage {
    private PermissionTwoDao permissionTwoDao;

    private static PermissionTwoStorage instance;

    private PermissionTwoStorage(){
        permissionTwoDao = BaseApplication.getDbProxy().getPermissionTwoDao();
    }

    public static PermissionTwoStorage getInstance(){
        if(instance == null) instance = new PermissionTwoStorage();
        return instance;
    }

    public void saveAll(List<PermissionTwo> pers) {
        // One transaction; existing keys are overwritten.
        permissionTwoDao.insertOrReplaceInTx(pers);
    }

    public void deleteByGroup(int userId) {
        DeleteQuery deleteQuery = permissionTwoDao.queryBuilder()
                .where(PermissionTwoDao.Properties.userid.eq(userId))
                .buildDelete();
        // Switches on SQL and value logging for the whole process, not just this query.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        // Loaded entities are not detached from the identity scope.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }
}
