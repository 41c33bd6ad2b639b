/*
 * Stores answered-paper record items through one shared greenDAO DAO. Items are stamped with user
 * and box ids when saved and read back filtered by user, box and paper type.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.PaperRecordItem;
import com.android.tiku.pharmacist.storage.dao.PaperRecordItemDao;

import java.util.Collection;
import java.util.List;

public class PaperRecordItemStorage extends BaseStorage {
    private static PaperRecordItemStorage mInstance;
    private PaperRecordItemDao mDao;

    private PaperRecordItemStorage() {
        mDao = BaseApplication.getDbProxy().getPaperRecordItemao();
    }

    public static PaperRecordItemStorage getInstance() {
        if (mInstance == null) {
            mInstance = new PaperRecordItemStorage();
        }
        return mInstance;
    }

    public void savePaperItems(Collection<PaperRecordItem> paperRecordItems) {
        // Inserts or replaces every item by key inside one transaction.
        mDao.insertOrReplaceInTx(paperRecordItems);
    }

    public void savePaperRecordItems(List<PaperRecordItem> paperRecordItems, String user_id, String box_id) {
        // A null or empty list is ignored. Otherwise each item is changed in place to carry the
        // given user_id and box_id, then written on its own, outside any transaction.
        if (paperRecordItems != null && paperRecordItems.size() > 0) {
            for (PaperRecordItem item : paperRecordItems) {
                item.setBox_id(box_id);
                item.setUser_id(user_id);
                mDao.insertOrReplace(item);
            }

        }
    }

    public List<PaperRecordItem> loadPaperRecordItems() {
        return mDao.loadAll();
    }

    public List<PaperRecordItem> queryPaperRecordItemByBoxIdAndPaperType(String user_id, String box_id, String paperType) {
        return mDao.queryRaw("where user_id = ? AND box_id = ? AND PAPER_TYPE = ? ", user_id, box_id, paperType);
    }
}
