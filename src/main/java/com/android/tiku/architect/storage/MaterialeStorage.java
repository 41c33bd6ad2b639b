/*
 * Singleton over MaterialeDao that saves materials in bulk and finds them by category. saveAll and
 * saveMaterials forward to saveMateriales; getByCategory and getMaterials forward to
 * findByCategoryId.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.dao.MaterialeDao;

import java.util.List;

public class MaterialeStorage extends BaseStorage {
  private static MaterialeStorage instance;
  private MaterialeDao materialeDao;

  private MaterialeStorage() {
    materialeDao = BaseApplication.getDbProxy().getMaterialeDao();
  }

  public static MaterialeStorage getInstance() {
    if (instance == null) {
      instance = new MaterialeStorage();
    }
    return instance;
  }

  public void saveMateriales(List<Materiale> materials) {
    // A null or empty list returns without touching the database.
    if (materials == null || materials.isEmpty()) {
      return;
    }
    materialeDao.insertOrReplaceInTx(materials);
  }

  public List<Materiale> findByCategoryId(String id) {
    // The category id is bound to the ? placeholder and passed as an argument, not placed in the
    // SQL text.
    String sql = "where category_id = ?";
    return materialeDao.queryRaw(sql, id);
  }

  public void saveAll(List<Materiale> materials) {
    saveMateriales(materials);
  }

  public void saveMaterials(List<Materiale> materials) {
    saveMateriales(materials);
  }

  public List<Materiale> getByCategory(String id) {
    return findByCategoryId(id);
  }

  public List<Materiale> getMaterials(String id) {
    return findByCategoryId(id);
  }
}
