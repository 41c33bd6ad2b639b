/*
 * Mirrors the Permission storage for PermissionThird rows. It is a singleton wrapper over that DAO
 * that does insert-or-replace saves, rowid and raw where reads, and deletes by uid_pid or user id.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.PermissionThird;
import com.android.tiku.pharmacist.storage.dao.PermissionThirdDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PermissionThirdStorage  extends BaseStorage {
	
	private static PermissionThirdStorage mInstance;
	private PermissionThirdDao mDao;
	
	private PermissionThirdStorage() {
		mDao = BaseApplication.getDbProxy().getPermissionThirdDao();
	}
	
	public static PermissionThirdStorage getInstance() {
		if (mInstance == null)
			mInstance = new PermissionThirdStorage();
		return mInstance;
	}
	
	public void replace(PermissionThird permissionThird) {
		mDao.insertOrReplace(permissionThird);
	}
	
	public List<PermissionThird> loadAll() {
		return mDao.loadAll();
	}
	
	public PermissionThird loadOne(long id) {
		// Looks the row up by SQLite rowid rather than by the entity key, and returns null when no
		// row has that rowid.
		return mDao.loadByRowId(id);
	}
	
	public List<PermissionThird> query(String where, String... mCategory_ids) {
		// where is appended after the DAO's SELECT ... FROM text, and each entry of mCategory_ids
		// fills one "?", in order.
		return mDao.queryRaw(where, mCategory_ids);
	}
	
	public void saveCourseListInTx(List<PermissionThird> permissions) {
		mDao.insertOrReplaceInTx(permissions);
	}
	
	public void deleteAll() {
		mDao.deleteAll();
	}	
	
	public void deleteByUid(String id) {
		QueryBuilder<PermissionThird> qb = mDao.queryBuilder();
		DeleteQuery<PermissionThird> bd = qb.where(PermissionThirdDao.Properties.Uid_pid.eq(id)).buildDelete();
		// These are static flags, so switching them on here makes every later query in the process
		// log its SQL and values.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true; 
		// The delete runs in SQL only, and matching entities cached in the identity scope are left
		// as they are.
		bd.executeDeleteWithoutDetachingEntities();		
	}
	
	public void deleteByUserid(int id) {
		QueryBuilder<PermissionThird> qb = mDao.queryBuilder();
		DeleteQuery<PermissionThird> bd = qb.where(PermissionThirdDao.Properties.Userid.eq(id)).buildDelete();
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true; 
		bd.executeDeleteWithoutDetachingEntities();	
	}
	
	public void delete(PermissionThird permissionThird) {
		mDao.delete(permissionThird);
	}
}
