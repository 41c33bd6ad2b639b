/*
 * Same shape as the third-level permission storage, but for PermissionTwo rows. It has one shared
 * DAO, insert-or-replace saves, rowid and raw where reads, and deletes keyed by uid_pid or user
 * id.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.PermissionTwo;
import com.android.tiku.pharmacist.storage.dao.PermissionTwoDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PermissionTwoStorage extends BaseStorage {

	private static PermissionTwoStorage mInstance;
	private PermissionTwoDao mDao;
	
	private PermissionTwoStorage() {
		mDao = BaseApplication.getDbProxy().getPermissionTwoDao();
	}
	
	public static PermissionTwoStorage getInstance() {
		if (mInstance == null)
			mInstance = new PermissionTwoStorage();
		return mInstance;
	}
	
	public void replace(PermissionTwo permissionTwo) {
		mDao.insertOrReplace(permissionTwo);
	}
	
	public List<PermissionTwo> loadAll() {
		return mDao.loadAll();
	}
	
	public PermissionTwo loadOne(long id) {
		// loadByRowId matches the SQLite rowid, not a key column, and returns null for a missing
		// row.
		return mDao.loadByRowId(id);
	}
	
	public List<PermissionTwo> query(String where, String... mCategory_ids) {
		return mDao.queryRaw(where, mCategory_ids);
	}
	
	public void saveCourseListInTx(List<PermissionTwo> permissions) {
		// Every entity is inserted or replaced inside one transaction, so rows whose keys already
		// exist are overwritten.
		mDao.insertOrReplaceInTx(permissions);
	}
	
	public void deleteAll() {
		mDao.deleteAll();
	}
	
	public void deleteByUid(String id) {
		QueryBuilder<PermissionTwo> qb = mDao.queryBuilder();
		DeleteQuery<PermissionTwo> bd = qb.where(PermissionTwoDao.Properties.Uid_pid.eq(id)).buildDelete();
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true; 
		// Deletes the matching rows in SQL without detaching cached entities. The LOG flags set
		// just before stay on for later queries too.
		bd.executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteByUserid(int id) {
		QueryBuilder<PermissionTwo> qb = mDao.queryBuilder();
		DeleteQuery<PermissionTwo> bd = qb.where(PermissionTwoDao.Properties.Userid.eq(id)).buildDelete();
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true; 
		bd.executeDeleteWithoutDetachingEntities();
	}
	
	public void delete(PermissionTwo permissionTwo) {
		mDao.delete(permissionTwo);
	}
}
