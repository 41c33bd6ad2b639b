/*
 * Singleton over PaperRecordItemDao that saves paper record items in bulk and finds the items for
 * one user, box and paper type.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.PaperRecordItem;
import com.android.tiku.architect.storage.dao.PaperRecordItemDao;

import java.util.Collection;
import java.util.List;

public class PaperRecordItemStorage extends BaseStorage {
  private static PaperRecordItemStorage instance;
  private PaperRecordItemDao paperRecordItemDao;

  private PaperRecordItemStorage() {
    paperRecordItemDao = BaseApplication.getDbProxy().getPaperRecordItemDao();
  }

  public static PaperRecordItemStorage getInstance() {
    if (instance == null) {
      instance = new PaperRecordItemStorage();
    }
    return instance;
  }

  /**
   * Inserts or replaces the items in one transaction, so items with existing keys are overwritten.
   */
  public void savePaperRecordItems(Collection<PaperRecordItem> items) {
    paperRecordItemDao.insertOrReplaceInTx(items);
  }

  public List<PaperRecordItem> findByUserBoxAndPaperType(String uid, String boxId, String paperType) {
    // All three conditions must match. The values bind to the ? placeholders in clause order, so
    // the array must stay uid, boxId, paperType.
    String sql = "where user_id = ? AND box_id = ? AND PAPER_TYPE = ? ";
    String args[] = {uid, boxId, paperType};
    return paperRecordItemDao.queryRaw(sql, args);
  }
}
