/*
 * Keeps TimeKeeperBean rows keyed by the user_id_and_lesson_id column. The key is built by joining
 * two ids as decimal strings with no separator, and a bean is read back by such a key.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.TimeKeeperBean;
import com.android.tiku.architect.storage.dao.TimeKeeperBeanDao;

import java.util.List;

public class TimeKeeperStorage extends BaseStorage {
    private TimeKeeperBeanDao timeKeeperBeanDao;

    private static TimeKeeperStorage instance;

    private TimeKeeperStorage(){
        timeKeeperBeanDao = BaseApplication.getDbProxy().getTimeKeeperBeanDao();
    }

    public static TimeKeeperStorage getInstance(){
        if(instance == null) instance = new TimeKeeperStorage();

        return instance;
    }

    public TimeKeeperBean findByUserAndLesson(int userId, int syllabusId){
        List<TimeKeeperBean> list = timeKeeperBeanDao
                .queryRaw("where user_id_and_lesson_id = ?", String.valueOf(syllabusId)+String.valueOf(userId));
        if(list != null && list.size() > 0) return list.get(0);
        return null;
    }

    public void saveForUser(TimeKeeperBean timeKeeperBean, int userId){
        // Key here is the user id's digits followed by the bean's lesson id, and it replaces any
        // key the bean already had before insertOrReplace.
        timeKeeperBean.setUser_id_and_lesson_id(String.valueOf(userId)+timeKeeperBean.getLesson_id());
        timeKeeperBeanDao.insertOrReplace(timeKeeperBean);
    }
}
