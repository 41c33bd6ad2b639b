/*
 * Singleton over CourseSecondDao with a single operation: inserting or replacing a list of
 * CourseSecond rows in one transaction, so rows with existing keys are overwritten.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.dao.CourseSecondDao;

import java.util.List;

public class CourseSecondStorage extends BaseStorage {
    private static CourseSecondStorage instance;
    private CourseSecondDao courseSecondDao;

    private CourseSecondStorage() {
        courseSecondDao = BaseApplication.getDbProxy().getCourseSecondDao();
    }

    public static CourseSecondStorage getInstance() {
        if (instance == null) {
            instance = new CourseSecondStorage();
        }
        return instance;
    }

    public void saveCourseSeconds(List<CourseSecond> courseSeconds) {
        courseSecondDao.insertOrReplaceInTx(courseSeconds);
    }
}
