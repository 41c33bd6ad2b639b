/*
 * Singleton access to the course table with insert-or-replace, loads, raw-clause queries, a row
 * count and deletes, all forwarded to one DAO taken from the database proxy.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.Course;
import com.android.tiku.pharmacist.storage.dao.CourseDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class CourseStorage extends BaseStorage {
	private CourseDao mDao;
	private static CourseStorage mInstance;

	private CourseStorage() {
		mDao = BaseApplication.getDbProxy().getCourseDao();
	}

	public static CourseStorage getInstance() {
		if (mInstance == null)
			mInstance = new CourseStorage();
		return mInstance;
	}

	public void replace(Course course) {
		mDao.insertOrReplace(course);
	}

	public List<Course> loadAll() {
		return mDao.loadAll();
	}

	/**
	 * Looks the row up by its SQLite rowid.
	 */
	public Course loadOne(long id){
		return mDao.loadByRowId(id);
	}
	/**
	 * where is appended to the DAO's SELECT, with params bound to its ? placeholders in order.
	 */
	public List<Course> query(String where, String... params) {
		return mDao.queryRaw(where, params);
	}

	public void saveCourseListInTx(List<Course> courses) {
		mDao.insertOrReplaceInTx(courses);
	}
	
	public long size(){
		// Counts rows with a COUNT query instead of loading them; an empty table gives 0.
		QueryBuilder<Course> queryBuilder = mDao.queryBuilder();
		return queryBuilder.buildCount().count();
	}
	
	/**
	 * Removes every course row.
	 */
	public void deleteAll() {
		mDao.deleteAll();
	}

	public void delete(Course course) {
		mDao.delete(course);
	}
}
