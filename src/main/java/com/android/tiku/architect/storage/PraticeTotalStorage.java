package com.android.tiku.architect.storage;

import android.text.TextUtils;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.model.TempPraticeTotal;
import com.android.tiku.architect.storage.bean.PraticeTotal;
import com.android.tiku.architect.storage.dao.PraticeTotalDao;
import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;
import java.util.TimeZone;

/**
 * Keeps one practice summary per user and box, looked up by its user id and box id.
 */
public class PraticeTotalStorage extends BaseStorage {

    private PraticeTotalDao praticeTotalDao;

    private static PraticeTotalStorage instance;

    private PraticeTotalStorage() {
        praticeTotalDao = BaseApplication.getDbProxy().getPraticeTotalDao();
    }

    public static PraticeTotalStorage getInstance() {
        if (instance == null)
            instance = new PraticeTotalStorage();

        return instance;
    }

    /**
     * Counts distinct practice days: the day count rises by one only when the last saved time
     * falls on an earlier whole local day than now.
     */
    public void saveTotal(TempPraticeTotal tempPraticeTotal, long userId, String boxId) {
        PraticeTotal total = new PraticeTotal();

        List<PraticeTotal> list = findByUserAndBox(userId, boxId);
        if (list != null && list.size() > 0) {
            if (list.get(0).getPro_exercised_time() != null
                    && list.get(0).getPro_exercised_time() > 0) {
                long proExercisedTime = list.get(0).getPro_exercised_time();
                long now = System.currentTimeMillis();
                // Integer division gives local day numbers since the epoch; e.g. 23:59 and 00:01
                // the next day differ by 1 and count as a new day.
                if ((now + TimeZone.getDefault().getOffset(now)) / DateUtils.ONE_DAY_MILLIS
                        - (proExercisedTime + TimeZone.getDefault().getOffset(proExercisedTime)) / DateUtils.ONE_DAY_MILLIS > 0) {
                    total.setExercised_day(list.get(0).getExercised_day() + 1);
                } else {
                    total.setExercised_day(list.get(0).getExercised_day());
                }
            }
        } else {
            // First save for this user and box starts the count at 1; an existing row with no
            // earlier time leaves the day unset.
            total.setExercised_day(1);
        }

        total.setPro_exercised_time(System.currentTimeMillis());
        // Keeps the key of this user's row for the box, so the save replaces it; a first save
        // leaves the key null and the database gives the row its own. boxId must parse as a
        // number or this throws.
        total.setUser_id_and_box_id(list != null && list.size() > 0 ? list.get(0).getUser_id_and_box_id() : null);
        total.setBox_id(Integer.valueOf(boxId));
        total.setUser_id(userId);
        total.setTotal_answer(tempPraticeTotal.total_answer.total);
        total.setTotal_wrong(tempPraticeTotal.total_wrong.total);
        LogUtils.d("PraticeToatlStorage", "exercise_day=" + total.getExercised_day()
                + " box_id=" + total.getBox_id()
                + " user_id=" + total.getUser_id());
        // Insert-or-replace, so a save with an existing key overwrites the earlier summary.
        praticeTotalDao.insertOrReplace(total);
    }

    public List<PraticeTotal> findByUserAndBox(long userId, String boxId) {
        // An empty or null box id is treated as box 0.
        boxId = TextUtils.isEmpty(boxId) ? "0" : boxId;
        List<PraticeTotal> list =
                praticeTotalDao.queryRaw("where user_id = ? and box_id = ?",
                        String.valueOf(userId), String.valueOf(Long.valueOf(boxId)));
        return list;
    }

    /**
     * Defaults to 1 when no summary row exists, matching the first-save value.
     */
    public int getExercisedDay(long userId, String boxId) {
        List<PraticeTotal> list = findByUserAndBox(userId, boxId);
        if (list != null && list.size() > 0) {
            return list.get(0).getExercised_day();
        } else {
            return 1;
        }
    }

    public int getExerciseDays(int userId, String boxId) {
        return getExercisedDay(userId, boxId);
    }

    /** Questions the signed-in user has answered in the box; 0 before the first summary. */
    public int getQuestionCount(int boxId) {
        PraticeTotal total = findForCurrentUser(boxId);
        return total == null || total.getTotal_answer() == null ? 0 : total.getTotal_answer();
    }

    /** Answered questions of the signed-in user in the box that were not wrong. */
    public int getRightCount(int boxId) {
        PraticeTotal total = findForCurrentUser(boxId);
        if (total == null || total.getTotal_answer() == null) {
            return 0;
        }
        return total.getTotal_answer() - (total.getTotal_wrong() == null ? 0 : total.getTotal_wrong());
    }

    private PraticeTotal findForCurrentUser(int boxId) {
        Integer userId = UserHelper.getUserId(BaseApplication.getInstance());
        List<PraticeTotal> list = findByUserAndBox(userId == null ? 0 : userId, String.valueOf(boxId));
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
