/*
 * Singleton access to the exercise-record-detail table: the DAO comes from the application's
 * database proxy when the instance is first built, and each method forwards to it, with
 * saveRecords and queryRecords as plain aliases of the batch save and the user-and-box query.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.ChapterExerciseRecordDetail;
import com.android.tiku.architect.storage.dao.ChapterExerciseRecordDetailDao;

import java.util.List;

public class ChapterExerciseRecordDetailStorage extends BaseStorage {
	/**
	 * Obtained once in the constructor and reused for every call.
	 */
	private ChapterExerciseRecordDetailDao mDao;
	/**
	 * Created on the first getInstance() call and returned on every later one.
	 */
	private static ChapterExerciseRecordDetailStorage mInstance;

	private ChapterExerciseRecordDetailStorage() {
		mDao = BaseApplication.getDbProxy()
				.getChapterExerciseRecordDetailDao();
	}

	public static ChapterExerciseRecordDetailStorage getInstance() {
		if (mInstance == null)
			mInstance = new ChapterExerciseRecordDetailStorage();
		return mInstance;
	}

	/**
	 * Plain insert, unlike the batch save, which inserts or replaces.
	 */
	public void save(ChapterExerciseRecordDetail recordDetail){
		mDao.insert(recordDetail);
	}
	
	/**
	 * Inserts or replaces the whole list inside a single transaction.
	 */
	public void saveChapterExerciseRecordDetailListInTx(List<ChapterExerciseRecordDetail> recordDetails){
		mDao.insertOrReplaceInTx(recordDetails);
	}
	
	public List<ChapterExerciseRecordDetail> queryChapterExerciseRecordDetailByBoxId(String user_id, String box_id){
		// The fragment follows the DAO's SELECT; user_id binds to uid and box_id to box_id, in
		// that order.
		return mDao.queryRaw("where uid = ? AND box_id = ?", user_id, box_id);
	}

	public void saveRecords(List<ChapterExerciseRecordDetail> recordDetails) {
		saveChapterExerciseRecordDetailListInTx(recordDetails);
	}

	public List<ChapterExerciseRecordDetail> queryRecords(String user_id, String box_id) {
		return queryChapterExerciseRecordDetailByBoxId(user_id, box_id);
	}
}
