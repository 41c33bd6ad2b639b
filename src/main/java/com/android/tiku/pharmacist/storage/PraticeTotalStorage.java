/*
 * Keeps one practice-summary row per user and box. Each save reads the current row, works out how
 * many distinct days the user has practised, and writes the new totals back over that row. Reads
 * run a raw where query on user_id and box_id. The day count is reported as 1 when no row exists
 * yet.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.model.TempPraticeTotal;
import com.android.tiku.pharmacist.storage.bean.PraticeTotal;
import com.android.tiku.pharmacist.storage.dao.PraticeTotalDao;
import com.android.tiku.pharmacist.utils.DateUtils;
import com.android.tiku.pharmacist.utils.LogUtils;

import java.util.List;
import java.util.TimeZone;

public class PraticeTotalStorage extends BaseStorage {
	private static PraticeTotalStorage mInstance;
	private PraticeTotalDao mDao;

	private PraticeTotalStorage() {
		mDao = BaseApplication.getDbProxy().getPraticeTotalDao();
	}

	public static PraticeTotalStorage getInstance() {
		if (mInstance == null) {
			mInstance = new PraticeTotalStorage();
		}
		return mInstance;
	}

	public void save(TempPraticeTotal tempPraticeTotal,long userId, String box_id){
		PraticeTotal praticeTotal = new PraticeTotal();
		List<PraticeTotal> praticeTotals = queryPraticeTotalByUserIdAndBoxId(userId,box_id);

		if(praticeTotals != null && praticeTotals.size() > 0) {			
			// If the found row has no positive last-practice time, the day count is not set here
			// at all.
			if(praticeTotals.get(0).getPro_exercised_time() != null && praticeTotals.get(0).getPro_exercised_time() > 0){
				long preExerciseTime = praticeTotals.get(0).getPro_exercised_time();
				long correntExerciseTime = System.currentTimeMillis();								
				// Compares whole local days since the epoch, so the count goes up once the clock enters
				// a new calendar day.
				if(((correntExerciseTime + TimeZone.getDefault().getOffset(correntExerciseTime)) / (DateUtils.hour * 24))
						-((preExerciseTime + TimeZone.getDefault().getOffset(preExerciseTime)) / (DateUtils.hour * 24)) > 0) {
					// The count rises by at most one per save, however many days have passed. A
					// last save at 23:50 and this one at 00:10 the next day gives +1; saves at
					// 08:00 and 22:00 on the same day give +0.
					praticeTotal.setExercised_day(praticeTotals.get(0).getExercised_day() + 1);
				}else{
					praticeTotal.setExercised_day(praticeTotals.get(0).getExercised_day());
				}
			}
		}else{
			praticeTotal.setExercised_day(1);
		}
		praticeTotal.setPro_exercised_time(System.currentTimeMillis());
		// Keeps the key of this user's row for the box, so the save replaces it; a first save leaves
		// the key null and the database gives the row its own. box_id must parse as a number or this throws.
		praticeTotal.setUser_id_and_box_id(praticeTotals != null && praticeTotals.size() > 0 ? praticeTotals.get(0).getUser_id_and_box_id() : null);
		praticeTotal.setBox_id(Integer.valueOf(box_id));
		praticeTotal.setUser_id(userId);
		// The answer and wrong totals are taken as given and replace the stored ones; they are not
		// added to them.
		praticeTotal.setTotal_answer(tempPraticeTotal.total_answer.total);
		praticeTotal.setTotal_wrong(tempPraticeTotal.total_wrong.total);
		LogUtils.w("PraticeToatlStorage", "exercise_day="+praticeTotal.getExercised_day()+" box_id="+praticeTotal.getBox_id()+" user_id="+praticeTotal.getUser_id());
		mDao.insertOrReplace(praticeTotal);		
	}
	
	public List<PraticeTotal> queryPraticeTotalByUserIdAndBoxId(long userId,String box_id) {
		// box_id goes through Long.valueOf, so "007" is matched as "7", and text that is not a
		// number throws NumberFormatException.
		return mDao.queryRaw("where user_id = ? and box_id = ?", String.valueOf(userId), String.valueOf(Long.valueOf(box_id)));
	}
	
	public int quertPraticeTotalExerciseDay(long userId,String box_id){
		int day = 1;
		List<PraticeTotal> praticeTotals = queryPraticeTotalByUserIdAndBoxId(userId,box_id);
		// Only the first matching row is used.
		if(praticeTotals != null && praticeTotals.size() > 0) {	
			day = praticeTotals.get(0).getExercised_day();
		}
		return day;
	}
}
