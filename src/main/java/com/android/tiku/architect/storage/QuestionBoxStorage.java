/*
 * Wraps the greenDAO QuestionBoxDao in a lazily created singleton. It can load all boxes, select
 * boxes by a list of ids or by a raw where clause, insert-or-replace or update them in bulk, and
 * delete them all. getAll and query only forward to loadAll and queryWhere.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.dao.QuestionBoxDao;

import java.util.List;

public class QuestionBoxStorage extends BaseStorage {
    private QuestionBoxDao questionBoxDao;

    private static QuestionBoxStorage instance;

    private QuestionBoxStorage(){
        questionBoxDao = BaseApplication.getDbProxy().getQuestionBoxDao();
    }

    public static QuestionBoxStorage getInstance(){
        if(instance == null) instance = new QuestionBoxStorage();

        return instance;
    }

    public List<QuestionBox> loadAll(){
        return questionBoxDao.loadAll();
    }

    /**
     * Matches the id column against each entry in boxIds.
     */
    public List<QuestionBox> queryByIds(List<String> boxIds) {
        return questionBoxDao.queryBuilder()
                .where(QuestionBoxDao.Properties.id.in(boxIds))
                .list();
    }

    /**
     * queryRaw puts the select-from part in front, so where must start with the WHERE keyword and
     * hold one ? per entry in params, e.g. ("where id = ?", "3").
     */
    public List<QuestionBox> queryWhere(String where, String... params) {
        return questionBoxDao.queryRaw(where, params);
    }

    public void saveAll(List<QuestionBox> questionBoxes){
        questionBoxDao.insertOrReplaceInTx(questionBoxes);
    }

    public void clear() {
        // Removes every box row.
        questionBoxDao.deleteAll();
    }

    public List<QuestionBox> getAll() {
        return loadAll();
    }

    public List<QuestionBox> query(String where, String... params) {
        return queryWhere(where, params);
    }

    public void update(List<QuestionBox> questionBoxes) {
        // Updates each box by its key in one transaction; unlike saveAll it inserts nothing.
        questionBoxDao.updateInTx(questionBoxes);
    }
}
