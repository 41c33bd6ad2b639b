/*
 * Singleton over HomeItemDao that lists home items, saves them in bulk and fetches them by a
 * comma-separated id list. saveAll forwards to saveHomeItems, and both getHomeItems and getItems
 * forward to findByIds.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.dao.HomeItemDao;

import java.util.List;

public class HomeItemStorage extends BaseStorage {

  private static HomeItemStorage instance;
  private HomeItemDao homeItemDao;

  private HomeItemStorage() {
    homeItemDao = BaseApplication.getDbProxy().getHomeItemDao();
  }

  public static HomeItemStorage getInstance() {
    if (instance == null) {
      instance = new HomeItemStorage();
    }
    return instance;
  }

  public List<HomeItem> getAll() {
    return homeItemDao.loadAll();
  }

  public void saveHomeItems(List<HomeItem> homeList) {
    // A null or empty list returns without touching the database.
    if (homeList == null || homeList.isEmpty()) {
      return;
    }
    homeItemDao.insertOrReplaceInTx(homeList);
  }

  /**
   * ids is inserted as-is inside "where id in (...)", so it must already be a formatted list; for
   * example, "1,2" yields "where id in (1,2)".
   */
  public List<HomeItem> findByIds(String ids) {
    StringBuilder sb = new StringBuilder();
    sb.append("where id in (");
    sb.append(ids);
    sb.append(")");
    return homeItemDao.queryRaw(sb.toString());
  }

  public void saveAll(List<HomeItem> homeList) {
    saveHomeItems(homeList);
  }

  public List<HomeItem> getHomeItems(String ids) {
    return findByIds(ids);
  }

  public List<HomeItem> getItems(String ids) {
    return findByIds(ids);
  }
}
