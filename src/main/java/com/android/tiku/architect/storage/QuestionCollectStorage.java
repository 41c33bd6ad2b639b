/*
 * Stores QuestionCollect rows one at a time or in bulk. It looks rows up by a comma-separated list
 * of question ids together with a uId value, through a lazily created singleton DAO.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.QuestionCollect;
import com.android.tiku.architect.storage.dao.QuestionCollectDao;
import com.android.tiku.architect.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionCollectStorage extends BaseStorage {
    private QuestionCollectDao questionCollectDao;

    private static QuestionCollectStorage instance;

    private QuestionCollectStorage(){
        questionCollectDao = BaseApplication.getDbProxy().getQuestionCollectDao();
    }

    public static QuestionCollectStorage getInstance(){
        if(instance == null) instance = new QuestionCollectStorage();

        return instance;
    }

    public void saveAll(List<QuestionCollect> collectList) {
        questionCollectDao.insertOrReplaceInTx(collectList);
    }

    public void save(QuestionCollect collect) {
        questionCollectDao.insertOrReplace(collect);
    }

    public List<QuestionCollect> queryByIdsAndType(String qIds, int type) {
        // An empty id string or a type of 0 returns null rather than an empty list, so callers
        // must check for null.
        if (StringUtils.isEmpty(qIds) || type == 0) {
            return null;
        }
        List<String> idList = new ArrayList<String>();
        // Splits on commas and trims each piece, e.g. "12, 34" gives ["12", "34"]; an inner empty
        // piece such as the one in "12,,34" is kept as "".
        for (String qId : qIds.split(",")) {
            idList.add(qId.trim());
        }
        // The type argument is matched against the uId column.
        return questionCollectDao.queryBuilder()
                .where(QuestionCollectDao.Properties.uId.eq(type),
                        QuestionCollectDao.Properties.qId.in(idList))
                .build().list();
    }

}
