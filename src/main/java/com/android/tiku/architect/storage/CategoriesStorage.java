/*
 * Singleton over CategoriesDao for bulk saves, counting, full listing, filtered lookups and
 * clearing categories. Unlike the other storages here it does not extend BaseStorage. Both
 * filtered queries combine a level condition with a condition on one other column.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.dao.CategoriesDao;

import java.util.List;

public class CategoriesStorage {
  private CategoriesDao categoriesDao;
  private static CategoriesStorage instance;

  private CategoriesStorage() {
    categoriesDao = BaseApplication.getDbProxy().getCategoriesDao();
  }

  public static CategoriesStorage getInstance() {
    if (instance == null) {
      instance = new CategoriesStorage();
    }
    return instance;
  }

  public void saveCategories(List<Categories> categoriesList) {
    categoriesDao.insertOrReplaceInTx(categoriesList);
  }

  /**
   * Counts with a SQL count query instead of loading the rows.
   */
  public long countAll() {
    return categoriesDao.queryBuilder()
        .buildCount()
        .count();
  }

  public List<Categories> getAll() {
    return categoriesDao.loadAll();
  }

  /**
   * type is matched against the level column and name against parentId, so this returns the rows
   * at level type whose parentId equals name.
   */
  public List<Categories> findByTypeAndName(String name, int type) {
    return categoriesDao.queryBuilder()
        .where(CategoriesDao.Properties.level.eq(type),
            CategoriesDao.Properties.parentId.eq(name))
        .list();
  }

  /**
   * region is compared with the id column, so this returns the rows whose id equals region and
   * whose level equals type.
   */
  public List<Categories> findByTypeAndCode(String region, int type) {
    return categoriesDao.queryBuilder()
        .where(CategoriesDao.Properties.level.eq(type), CategoriesDao.Properties.id.eq(region))
        .list();
  }

  public void deleteAll() {
    categoriesDao.deleteAll();
  }

  /**
   * Passes id and level to findByTypeAndCode in that order.
   */
  public List<Categories> getCategories(String id, int level) {
    return findByTypeAndCode(id, level);
  }
}
