/*
 * Singleton access to the knowledge table. The single-id lookup feeds the two multi-id getters,
 * which keep input order and skip ids that have no row, and updateQInfoById loads a row through
 * the same lookup, sets its question counters and writes it back.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.Knowledge;
import com.android.tiku.pharmacist.storage.bean.knowledgeId;
import com.android.tiku.pharmacist.storage.dao.KnowledgeDao;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KnowledgeStorage extends BaseStorage {

    private KnowledgeDao mDao;
    private static KnowledgeStorage mInstance;

    private KnowledgeStorage() {
        mDao = BaseApplication.getDbProxy().getKnowledgeDao();
    }

    public static KnowledgeStorage getInstance() {
        if (mInstance == null)
            mInstance = new KnowledgeStorage();
        return mInstance;
    }

    public void saveKnowledges(Collection<Knowledge> knowledges) {
        mDao.insertOrReplaceInTx(knowledges);
    }

    public List<Knowledge> getAllKnowledges() {
        return mDao.loadAll();
    }

    public Knowledge getKnowledgeById(long id) {
        // Builds a query on the key; unique() returns null when no row matches.
        Query<Knowledge> build = mDao.queryBuilder().where(KnowledgeDao.Properties.Id.eq(id)).build();
        return build.unique();
    }

    /**
     * Results follow the order of ids: ids 1, 5, 2 with no row 5 give the knowledge for 1, then
     * for 2.
     */
    public List<Knowledge> getKnowledgesByIds(Long... ids) {
        ArrayList<Knowledge> knowledges = new ArrayList<>();
        Knowledge knowledgeById;
        for(Long l : ids) {
            knowledgeById = getKnowledgeById(l);
            if (knowledgeById != null) {
                knowledges.add(knowledgeById);
            }
        }
        return knowledges;
    }

    public List<Knowledge> getKnowledgesByknowledges(Collection<knowledgeId> knowledgeIds) {

        ArrayList<Knowledge> knowledges = new ArrayList<>();
        Knowledge knowledgeById;
        for(knowledgeId l : knowledgeIds) {
            // Same lookup as getKnowledgesByIds, taking each id from a knowledgeId in the
            // collection's iteration order.
            knowledgeById = getKnowledgeById(l.getId());
            if (knowledgeById != null) {
                knowledges.add(knowledgeById);
            }
        }
        return knowledges;
    }

    public void update(Knowledge k) {
        mDao.update(k);
    }

    public void updateQInfoById(long id, int qTotal, int done, int error) {
        // Needs an existing row: an unknown id makes the lookup return null and the next line
        // throws NullPointerException.
        Knowledge knowledgeById = getKnowledgeById(id);
        knowledgeById.setQuestion_total(qTotal);
        knowledgeById.setDone_total(done);
        knowledgeById.setError_total(error);
        update(knowledgeById);
    }

    /**
     * Same batch insert-or-replace as saveKnowledges, taking a List argument.
     */
    public void insertOrReplace(List<Knowledge> knowledges) {
        mDao.insertOrReplaceInTx(knowledges);
    }
}
