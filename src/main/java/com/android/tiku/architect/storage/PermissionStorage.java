/*
 * Reads and writes Permission rows through one greenDAO PermissionDao held by a lazily created
 * singleton. Rows can be found by the userid column, by userid plus a list of ids, or by the
 * uidPid key, and saved or deleted in bulk. getPermission and loadByUserId only forward to
 * findByKey and findByType.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.dao.PermissionDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PermissionStorage extends BaseStorage {
    private PermissionDao permissionDao;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PermissionStorage instance;

    private PermissionStorage(){
        permissionDao = BaseApplication.getDbProxy().getPermissionDao();
    }

    public static PermissionStorage getInstance(){
        if(instance == null) instance = new PermissionStorage();

        return instance;
    }

    public List<Permission> findByType(int type){
        QueryBuilder builder = permissionDao.queryBuilder();
        // where() adds the condition to the builder itself, so list() below still filters on it;
        // the Query that build() returns is dropped.
        builder.where(PermissionDao.Properties.userid.eq(type)).build();
        return builder.list();
    }

    public List<Permission> findByTypeAndIds(int type, List<String> ids){
        return permissionDao.queryBuilder()
                .where(PermissionDao.Properties.userid.eq(type),
                        PermissionDao.Properties.id.in(ids))
                .list();
    }

    public Permission findByKey(String key){
        QueryBuilder builder = permissionDao.queryBuilder();
        builder.where(PermissionDao.Properties.uidPid.eq(key))
                .build();
        // unique() gives null when no row matches and throws a DaoException when several do.
        return (Permission) builder.unique();
    }

    public void saveAll(List<Permission> permissions){
        permissionDao.insertOrReplaceInTx(permissions);
    }

    public void clear() {
       permissionDao.deleteAll();
    }

    public void deleteByType(int type) {
        DeleteQuery deleteQuery = permissionDao.queryBuilder()
                .where(PermissionDao.Properties.userid.eq(type))
                .buildDelete();
        // These are static QueryBuilder flags, so SQL and bound values are logged for every later
        // query in the process, not just this delete.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        // Removes rows from the database only; entities already loaded stay in the DAO's identity
        // scope.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public Permission getPermission(String key) {
        return findByKey(key);
    }

    public List<Permission> loadByUserId(int userId) {
        return findByType(userId);
    }
}
