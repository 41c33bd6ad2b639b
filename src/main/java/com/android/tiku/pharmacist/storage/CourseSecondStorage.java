/*
 * Singleton access to the second-level course table, forwarding inserts, loads, raw-clause queries
 * and deletes to one DAO taken from the database proxy.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.CourseSecond;
import com.android.tiku.pharmacist.storage.dao.CourseSecondDao;

import java.util.List;

public class CourseSecondStorage extends BaseStorage {
	private CourseSecondDao mDao;
	private static CourseSecondStorage mInstance;

	private CourseSecondStorage() {
		mDao = BaseApplication.getDbProxy().getCourseSecondDao();
	}

	public static CourseSecondStorage getInstance() {
		if (mInstance == null)
			mInstance = new CourseSecondStorage();
		return mInstance;
	}

	public void replace(CourseSecond courseSecond) {
		mDao.insertOrReplace(courseSecond);
	}

	public List<CourseSecond> loadAll() {
		return mDao.loadAll();
	}

	/**
	 * Looks the row up by its SQLite rowid.
	 */
	public CourseSecond loadOne(long id){
		return mDao.loadByRowId(id);
	}
	/**
	 * where is appended to the DAO's SELECT, with params bound to its ? placeholders in order.
	 */
	public List<CourseSecond> queryCourses(String where, String... params) {
		return mDao.queryRaw(where, params);
	}

	/**
	 * Inserts or replaces the whole list in one transaction.
	 */
	public void saveCourseListInTx(List<CourseSecond> courses) {
		mDao.insertOrReplaceInTx(courses);
	}

	public void deleteAll() {
		mDao.deleteAll();
	}

	public void delete(CourseSecond area) {
		mDao.delete(area);
	}
}
