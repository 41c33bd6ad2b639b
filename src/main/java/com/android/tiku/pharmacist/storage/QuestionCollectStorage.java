/*
 * Saves question collections through one shared greenDAO DAO, and reads back one user's
 * collections for a set of question ids.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.QuestionCollect;
import com.android.tiku.pharmacist.storage.dao.QuestionCollectDao;
import com.android.tiku.pharmacist.utils.StringUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class QuestionCollectStorage extends BaseStorage {

	private static QuestionCollectStorage mInstance;
	private QuestionCollectDao mDao;

	private QuestionCollectStorage() {
		mDao = BaseApplication.getDbProxy().getQuestionCollectDao();
	}

	public static QuestionCollectStorage getInstance() {
		if (mInstance == null) {
			mInstance = new QuestionCollectStorage();
		}
		return mInstance;
	}

	public void save(List<QuestionCollect> bean) {
		// Inserts or replaces the whole list in one transaction.
		mDao.insertOrReplaceInTx(bean);
	}

	public void save(QuestionCollect bean) {
		mDao.insertOrReplace(bean);
	}

	public List<QuestionCollect> query(String qId, int uId) {
		List<QuestionCollect> answerRecords = null;

		// Returns null, not an empty list, when qId is empty or uId is 0; StringUtils.isEmpty
		// decides what counts as empty.
		if (!StringUtils.isEmpty(qId) && uId != 0) {
			WhereCondition annotationsCondition = new WhereCondition.StringCondition(
					QuestionCollectDao.Properties.QId.columnName + " IN " + "("+qId+")");

			QueryBuilder<QuestionCollect> qb = mDao.queryBuilder();
			// The two conditions are joined with AND, so only this user's rows that also pass the
			// question-id list are returned.
			answerRecords = qb.where(QuestionCollectDao.Properties.UId.eq(uId), annotationsCondition).build().list();
		}
		return answerRecords;
	}
}
