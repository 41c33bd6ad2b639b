/*
 * Keeps Permission rows through a singleton greenDAO DAO, with lookups and deletes keyed either by
 * user id or by the uid_pid column. Reads use query builders or raw where clauses. Deletes build a
 * delete query that removes the matching rows directly in SQL.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.Permission;
import com.android.tiku.pharmacist.storage.dao.PermissionDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PermissionStorage extends BaseStorage {

	private static PermissionStorage mInstance;
	private PermissionDao mDao;
	
	private PermissionStorage() {
		mDao = BaseApplication.getDbProxy().getPermissionDao();
	}
	
	public static PermissionStorage getInstance() {
		if (mInstance == null)
			mInstance = new PermissionStorage();
		return mInstance;
	}
	
	public void replace(Permission permission) {
		mDao.insertOrReplace(permission);
	}
	
	public List<Permission> loadAll() {
		return mDao.loadAll();
	}
	
	public List<Permission> query(String where, String... mCategory_ids) {
		return mDao.queryRaw(where, mCategory_ids);
	}
	
	public List<Permission> queryByUserId(int userid) {
		QueryBuilder<Permission> qb = mDao.queryBuilder();
		// where adds the condition to qb itself, so the later qb.list() runs with that condition.
		qb.where(PermissionDao.Properties.Userid.eq(userid)).build();
		return qb.list();
	}
	
	public Permission loadByUid(String id) {
		QueryBuilder<Permission> qb = mDao.queryBuilder();
		qb.where(PermissionDao.Properties.Uid_pid.eq(id)).build();
		// unique() returns null when nothing matches and throws when more than one row has this
		// uid_pid.
		return qb.unique();
	}
	
	public void saveCourseListInTx(List<Permission> permissions) {
		mDao.insertOrReplaceInTx(permissions);
	}
	
	public void deleteAll() {
		mDao.deleteAll();
	}	
	
	public void deleteByUserId(int id) {
		QueryBuilder<Permission> qb = mDao.queryBuilder();
		DeleteQuery<Permission> bd = qb.where(PermissionDao.Properties.Userid.eq(id)).buildDelete();
		// These are static QueryBuilder flags, so from here on every query built in the process
		// logs its SQL and its bound values.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true; 
		// Rows are removed straight from the table; entities already loaded stay in the DAO's
		// identity scope and are not detached.
		bd.executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteByUid(String id) {
		QueryBuilder<Permission> qb = mDao.queryBuilder();
		DeleteQuery<Permission> bd = qb.where(PermissionDao.Properties.Uid_pid.eq(id)).buildDelete();
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true; 
		bd.executeDeleteWithoutDetachingEntities();		
	}
	
	public long size() {
		QueryBuilder<Permission> queryBuilder = mDao.queryBuilder();
		return  queryBuilder.buildCount().count();
	}
	
	public void delete(Permission permission) {
		mDao.delete(permission);
	}
}
