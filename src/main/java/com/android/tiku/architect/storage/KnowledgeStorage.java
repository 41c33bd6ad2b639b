/*
 * Stores knowledge points and fetches them in bulk by id. Id collections are joined into comma
 * lists and placed inside an "ID IN (...)" condition; findByKnowledgeIds takes the knowledgeId
 * pairs gathered from chapters by ChapterStorage. Saves insert or replace in one transaction,
 * updateQInfo updates existing rows, and deleting by category filters all rows in memory. Several
 * public methods only forward to others.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.knowledgeId;
import com.android.tiku.architect.storage.dao.KnowledgeDao;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.TimingLogger;
import com.android.tiku.architect.utils.local_log.LocalLog;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KnowledgeStorage extends BaseStorage {
  private static KnowledgeStorage instance;
  private KnowledgeDao knowledgeDao;

  private KnowledgeStorage() {
    knowledgeDao = BaseApplication.getDbProxy().getKnowledgeDao();
  }

  public static KnowledgeStorage getInstance() {
    if (instance == null) {
      instance = new KnowledgeStorage();
    }
    return instance;
  }

  public void saveKnowledges(Collection<Knowledge> knowledges) {
    knowledgeDao.insertOrReplaceInTx(knowledges);
  }

  public List<Knowledge> getAll() {
    return knowledgeDao.loadAll();
  }

  /**
   * The log compares the number of requested ids with the rows found; the two differ when an id
   * appears more than once or has no row.
   */
  public List<Knowledge> findByKnowledgeIds(Collection<knowledgeId> kIds) {
    List<Knowledge> knowledges = findByIdString(joinKnowledgeIds(kIds));
    LogUtils.debug(String.format("param kId.size=%d, knowledgeList findFromDb size=%d", kIds.size(), knowledges.size()));
    return knowledges;
  }

  /**
   * Joins the strings unquoted, so ["3", "8"] becomes "ID IN (3,8)".
   */
  public List<Knowledge> findByIdStrings(Collection<String> kIds) {
    TimingLogger logger = new TimingLogger("KnowledgeStorage", "getKnowledgesByknowledgesInTx 1");
    List<Knowledge> knowledges = knowledgeDao.queryBuilder()
        .where(new WhereCondition.StringCondition("ID IN (" + joinStrings(kIds) + ")"))
        .list();
    logger.dumpToLog();
    return knowledges;
  }

  /**
   * idStr must already be a comma-separated list of ids.
   */
  public List<Knowledge> findByIdString(String idStr) {
    TimingLogger logger = new TimingLogger("KnowledgeStorage", "getKnowledgesByknowledgesInTx 2");
    List<Knowledge> knowledges = knowledgeDao.queryBuilder()
        .where(new WhereCondition.StringCondition("ID IN (" + idStr + ")"))
        .list();
    logger.dumpToLog();
    return knowledges;
  }

  /**
   * updateInTx changes existing rows only, in one transaction.
   */
  public void updateQInfo(Iterable<Knowledge> entities) {
    TimingLogger logger = new TimingLogger("KnowledgeStorage", "updateQInfoByIdInTx");
    knowledgeDao.updateInTx(entities);
    logger.dumpToLog();
  }

  public void saveKnowledgeList(List<Knowledge> knowledgeList) {
    knowledgeDao.insertOrReplaceInTx(knowledgeList);
  }

  /**
   * Appends a trailing comma per id and then deletes the last character; an empty collection gives
   * "".
   */
  public String joinStrings(Collection<String> ids) {
    StringBuilder sb = new StringBuilder();
    for (String id : ids) {
      sb.append(id).append(",");
    }
    if (sb.length() > 0) {
      sb.delete(sb.length() - 1, sb.length());
    }
    return sb.toString();
  }

  /**
   * Uses only the knowledge id of each pair, e.g. pairs (5, 3) and (9, 3) give "5,9".
   */
  public String joinKnowledgeIds(Collection<knowledgeId> kIds) {
    StringBuilder sb = new StringBuilder();
    for (knowledgeId c : kIds) {
      sb.append(c.getId()).append(",");
    }
    if (sb.length() > 0) {
      sb.delete(sb.length() - 1, sb.length());
    }
    return sb.toString();
  }

  /**
   * Loads every knowledge row, keeps those in the category, and deletes them in one transaction.
   */
  public void deleteByCategoryId(String categoryId) {
    ArrayList<Knowledge> toDelKnowledge = getByCategoryId(categoryId);
    knowledgeDao.deleteInTx(toDelKnowledge);
  }

  /**
   * category_id is parsed with Integer.valueOf for each row compared, so a non-numeric value
   * throws NumberFormatException. Rows with a null category are logged and skipped.
   */
  private ArrayList<Knowledge> getByCategoryId(String category_id) {
    List<Knowledge> all = getAll();
    ArrayList<Knowledge> result = new ArrayList<>();
    for (Knowledge knowledge : all) {
      if (knowledge.getCategoryId() == null) {
        // 跳过category_id为空的数据
        LocalLog.logDebug(this, "Knowledge db, category_id==null, kId=" + knowledge.getId() + ", kName=" + knowledge.getName());
      } else if (knowledge.getCategoryId().equals(Integer.valueOf(category_id))) {
        result.add(knowledge);
      }
    }
    return result;
  }

  /**
   * Flattens the lists into one list so that a single transaction writes them all, e.g. [[a, b],
   * [c]] becomes [a, b, c].
   */
  public void saveAllKnowledges(Collection<List<Knowledge>> knowledges) {
    ArrayList<Knowledge> all = new ArrayList<>();
    for (Collection<Knowledge> k : knowledges) {
      all.addAll(k);
    }
    knowledgeDao.insertOrReplaceInTx(all);
  }

  public void saveAll(List<Knowledge> knowledgeList) {
    saveKnowledgeList(knowledgeList);
  }

  public void saveKnowledgeLists(Collection<List<Knowledge>> knowledges) {
    saveAllKnowledges(knowledges);
  }

  public void updateKnowledges(List<Knowledge> knowledges) {
    updateQInfo(knowledges);
  }

  public List<Knowledge> getKnowledges(Collection<knowledgeId> kIds) {
    return findByKnowledgeIds(kIds);
  }

  public List<Knowledge> getByIds(List<String> ids) {
    return findByIdStrings(ids);
  }

  public List<Knowledge> getKnowledgesByIds(List<String> ids) {
    return findByIdStrings(ids);
  }

  /**
   * Passes its argument straight to deleteByCategoryId as a category id.
   */
  public void deleteByCourseId(String categoryId) {
    deleteByCategoryId(categoryId);
  }
}
