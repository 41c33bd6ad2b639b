package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.dao.PermissionDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Per-table storage singleton; every query goes through the DAO held from the application, so the
 * application must be initialised before first use.
 */
public class PermissionStorage extends BaseStorage {
    private PermissionDao permissionDao;

    private static PermissionStorage instance;

    private PermissionStorage(){
        permissionDao = BaseApplication.getInstance().getPermissionDao();
    }

    /**
     * Lazy creation without locking; two threads calling this at once may each build an instance.
     */
    public static PermissionStorage getInstance(){
        if(instance == null) instance = new PermissionStorage();

        return instance;
    }

    public List<Permission> findByType(int type){
        QueryBuilder build = permissionDao.g();
        build.a(PermissionDao.Properties.Type.a(type)).a();
        return build.d();
    }

    public List<Permission> findByTypeAndIds(int type, List<String> ids){
        return permissionDao.g()
                .a(PermissionDao.Properties.Type.a(type),
                        PermissionDao.Properties.Id.a(ids))
                .d();
    }

    public Permission findByKey(String key){
        QueryBuilder builder = permissionDao.g();
        builder.a(PermissionDao.Properties.Key.a((Object) key))
                .a();
        // Expects at most one row per key; a missing key yields null.
        return (Permission) builder.e();
    }

    public void saveAll(List<Permission> permissions){
        permissionDao.a(permissions);
    }

    public void clear() {
       permissionDao.f();
    }

    public void deleteByType(int type) {
        DeleteQuery deleteQuery = permissionDao.g()
                .a(PermissionDao.Properties.Type.a(type))
                .b();
        // These two static flags on QueryBuilder are set before the delete runs; being static,
        // they stay set for every later query in the process.
        QueryBuilder.a = true;
        QueryBuilder.b = true;
        deleteQuery.b();
    }
}
