/*
 * Singleton wrapper over the QuestionBox greenDAO DAO. It offers insert-or-replace saves, loads by
 * rowid or raw where clause, and deletes.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.storage.dao.QuestionBoxDao;

import java.util.List;

public class QuestionBoxStorage  extends BaseStorage {
	
	private static QuestionBoxStorage mInstance;
	private QuestionBoxDao mDao;
	
	private QuestionBoxStorage() {
		mDao = BaseApplication.getDbProxy().getQuestionBoxDao();
	}
	
	public static QuestionBoxStorage getInstance() {
		if (mInstance == null) {
			mInstance = new QuestionBoxStorage();
		}
		return mInstance;
	}
	
	public void replace(QuestionBox questionBox) {
		mDao.insertOrReplace(questionBox);
	}
	
	public List<QuestionBox> loadAll() {
		return mDao.loadAll();
	}
	
	public QuestionBox loadOne(long id) {
		// Uses the SQLite rowid, not the entity key, and returns null when no such row exists.
		return mDao.loadByRowId(id);
	}
	
	public List<QuestionBox> query(String where, String... mCategory_ids) {
		// where must start with "where", and each mCategory_ids entry binds one "?".
		return mDao.queryRaw(where, mCategory_ids);
	}
	
	public void saveQuestionBoxListInTx(List<QuestionBox> questionBoxes) {
		// Runs as one transaction: every box is inserted, or replaced when its key already exists.
		mDao.insertOrReplaceInTx(questionBoxes);
	}
	
	public void deleteAll() {
		mDao.deleteAll();
	}
	
	public void delete(QuestionBox questionBox) {
		mDao.delete(questionBox);
	}
}
