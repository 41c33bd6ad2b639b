/*
 * Singleton over AreaDao that saves, lists, queries and clears areas; saves replace rows with the
 * same key, and bulk saves run in one transaction.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Area;
import com.android.tiku.architect.storage.dao.AreaDao;

import java.util.List;

public class AreaStorage extends BaseStorage {
  private static AreaStorage instance;
  private AreaDao areaDao;

  private AreaStorage() {
    areaDao = BaseApplication.getDbProxy().getAreaDao();
  }

  public static AreaStorage getInstance() {
    if (instance == null) {
      instance = new AreaStorage();
    }
    return instance;
  }

  public void saveArea(Area area) {
    areaDao.insertOrReplace(area);
  }

  public List<Area> getAll() {
    return areaDao.loadAll();
  }

  /**
   * where is the raw clause including the word "where", with ? placeholders filled from values in
   * order, e.g. findByWhere("where id = ?", "11").
   */
  public List<Area> findByWhere(String where, String... values) {
    return areaDao.queryRaw(where, values);
  }

  public void saveAreas(List<Area> areas) {
    areaDao.insertOrReplaceInTx(areas);
  }

  public void deleteAll() {
    areaDao.deleteAll();
  }
}
