/*
 * Saves and displays the user's practice totals for a course. A loaded TempPraticeTotal is stored
 * through PraticeTotalStorage under the user id and courseId, and activity.updateExerciseInfo then
 * receives the answered count and the correct count. When offline, it shows the first stored
 * record for the user and the current question box from EduPrefStore instead. Other failures,
 * including a null result, leave the display unchanged.
 */
package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.TempPraticeTotal;
import com.android.tiku.architect.model.TotalAnswer;
import com.android.tiku.architect.model.TotalWrong;
import com.android.tiku.architect.storage.PraticeTotalStorage;
import com.android.tiku.architect.storage.bean.PraticeTotal;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.UserHelper;

import java.util.List;

class PraticeTotalLoadHandler implements IBaseLoadHandler {

    final HomeActivity_ activity;
    final String courseId;

    PraticeTotalLoadHandler(HomeActivity_ activity, String courseId) {this.activity = activity;
        this.courseId = courseId;}

    @Override
    public void onDataBack(Object obj) {
        TempPraticeTotal total = (TempPraticeTotal) obj;
        if(total == null) {
            // A null result is routed as DATA_EMPTY, which the switch below handles like any other
            // failure that is not offline.
            onDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        // Missing sub-objects become zero totals, so the save and the subtraction below never read
        // null.
        if (total.total_answer == null) {
            total.total_answer = new TotalAnswer();
            total.total_answer.total = 0;
        }
        if (total.total_wrong == null) {
            total.total_wrong = new TotalWrong();
            total.total_wrong.total = 0;
        }
        PraticeTotalStorage.getInstance().saveTotal(total, UserHelper.getUserId(activity).intValue(), String.valueOf(courseId));
        // The second argument is answered minus wrong: 50 answered with 12 wrong shows 38.
        activity.updateExerciseInfo(total.total_answer.total, total.total_answer.total - total.total_wrong.total);
    }

    @Override
    public void onDataFail(DataFailType type) {
        switch (type) {
            case DATA_NO_NET:
                // Offline: fall back to the locally stored totals
                List<PraticeTotal> totals = PraticeTotalStorage.getInstance().findByUserAndBox(UserHelper.getUserId(activity).intValue(), EduPrefStore.getInstance().getCurrentQuestionBoxId(activity));
                // All four checks must pass before unboxing. A stored record missing either total
                // is skipped, and nothing is shown.
                if (totals != null && totals.size() > 0 && totals.get(0).getTotal_answer() != null && totals.get(0).getTotal_wrong() != null) {
                    activity.updateExerciseInfo(totals.get(0).getTotal_answer().intValue(), totals.get(0).getTotal_answer().intValue() - totals.get(0).getTotal_wrong().intValue());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
