/*
 * Turns the course's practice totals into the home exercise summary, saving them per user and
 * course and falling back to saved totals when offline. refreshExerciseInfo receives the number
 * answered and the number correct, computed as answered minus wrong.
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

class HomeActivityForUnion$14 implements IBaseLoadHandler {

    final HomeActivityForUnion activity;
    final String courseId;

    HomeActivityForUnion$14(HomeActivityForUnion activity, String courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    @Override
    public void onDataBack(Object data) {
        TempPraticeTotal courseTotal = (TempPraticeTotal) data;
        if (courseTotal == null) {
            // A null result goes through onDataFail with DATA_EMPTY, which matches no case there,
            // so the summary stays unchanged.
            this.onDataFail(DataFailType.DATA_EMPTY);
        } else {
            // Missing totals default to 0. For example, 120 answered with no wrong total gives 120
            // correct, while 30 wrong gives 90 correct.
            if (courseTotal.total_answer == null) {
                courseTotal.total_answer = new TotalAnswer();
                courseTotal.total_answer.total = 0;
            }

            if (courseTotal.total_wrong == null) {
                courseTotal.total_wrong = new TotalWrong();
                courseTotal.total_wrong.total = 0;
            }

            PraticeTotalStorage.getInstance().saveTotal(courseTotal, UserHelper.getUserId(this.activity).intValue(), String.valueOf(this.courseId));
            this.activity.refreshExerciseInfo(courseTotal.total_answer.total, courseTotal.total_answer.total - courseTotal.total_wrong.total);
        }

    }

    @Override
    public void onDataFail(DataFailType failType) {
        switch(failType) {
            // Only a lost connection falls back to storage. The lookup uses the user and the box
            // id from EduPrefStore, not the courseId field, and the first record is used only when
            // both of its totals are set. Every other failure type leaves the summary untouched.
            case DATA_NO_NET:
                List totals = PraticeTotalStorage.getInstance().findByUserAndBox(UserHelper.getUserId(this.activity).intValue(), EduPrefStore.getInstance().getCurrentQuestionBoxId(this.activity));
                if (totals != null && totals.size() > 0 && ((PraticeTotal) totals.get(0)).getTotal_answer() != null && ((PraticeTotal) totals.get(0)).getTotal_wrong() != null) {
                    this.activity.refreshExerciseInfo(((PraticeTotal) totals.get(0)).getTotal_answer().intValue(), ((PraticeTotal) totals.get(0)).getTotal_answer().intValue() - ((PraticeTotal) totals.get(0)).getTotal_wrong().intValue());
                }
        }

    }
}
