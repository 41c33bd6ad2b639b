/*
 * Singleton over CourseDao that inserts or replaces single courses and looks them up.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.dao.CourseDao;

public class CourseStorage extends BaseStorage {
    private static CourseStorage instance;
    private CourseDao courseDao;

    private CourseStorage() {
        courseDao = BaseApplication.getDbProxy().getCourseDao();
    }

    public static CourseStorage getInstance() {
        if (instance == null) {
            instance = new CourseStorage();
        }
        return instance;
    }

    public void saveCourse(Course course) {
        courseDao.insertOrReplace(course);
    }

    /**
     * Looks up by SQLite rowid through loadByRowId and returns null when no row has that rowid.
     */
    public Course findById(long id){
        return courseDao.loadByRowId(id);
    }
}
