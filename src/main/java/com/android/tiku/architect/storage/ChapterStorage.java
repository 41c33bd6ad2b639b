/*
 * Stores chapters and answers queries that link chapters, boxes and knowledge points. Chapter rows
 * keep box ids and knowledge ids as comma-wrapped lists such as ",3,7,". toLikePattern turns an id
 * into a LIKE pattern, so an id matches only as a whole entry. Knowledge lookups also add
 * top-level parent chapters, and deleting a box either drops a chapter or removes the box from its
 * list.
 */
package com.android.tiku.architect.storage;

import android.text.TextUtils;
import android.util.Log;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.knowledgeId;
import com.android.tiku.architect.storage.dao.ChapterDao;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.TimingLogger;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class ChapterStorage extends BaseStorage {
  private static ChapterStorage instance;
  private ChapterDao chapterDao;

  private ChapterStorage() {
    chapterDao = BaseApplication.getDbProxy().getChapterDao();
  }

  public static ChapterStorage getInstance() {
    if (instance == null) {
      instance = new ChapterStorage();
    }
    return instance;
  }

  public void saveChapters(Collection<Chapter> chapters) {
    chapterDao.insertOrReplaceInTx(chapters);
  }

  public List<Chapter> getAll() {
    return chapterDao.loadAll();
  }


  public Chapter findById(Long id) {
    return chapterDao.load(id);
  }

  /**
   * The pattern "%,12,%" matches ",12," and ",5,12,9," but not ",112,".
   */
  public List<Chapter> findByBoxId(String boxId) {
    return chapterDao.queryBuilder()
        .where(ChapterDao.Properties.boxIdString.like(toLikePattern(boxId)))
        .list();
  }

  /**
   * For each knowledge point, finds the chapters whose knowledge list contains its id. It then
   * adds the top-level parent of each chapter, skipping parents already present by id. The map key
   * is the knowledge id as a string, so a repeated knowledge id overwrites its earlier entry.
   */
  public HashMap<String, List<Chapter>> findChaptersByKnowledges(List<KnowledgePoint> knowledgeIds) {
    TimingLogger logger = new TimingLogger("ChapterStorage", "findChaptersByKnowledges");
    HashMap<String, List<Chapter>> result = new HashMap<>();
    for (KnowledgePoint item : knowledgeIds) {
      List<Chapter> chapters = findByKnowledgeId(String.valueOf(item.knowledge_id));
      List<Chapter> firstChapters = new ArrayList<>();
      for (Chapter chapter : chapters) {
        Chapter first = findTopLevelByCode(String.valueOf(chapter.getParent_id()));
        if (first != null && !containsChapter(chapters, first) && !containsChapter(firstChapters, first)) {
          firstChapters.add(first);
        }
      }
      if (firstChapters.size() > 0) {
        LogUtils.info(this, "find first chapter by second chapter by knowledge.., firstChapters=" + firstChapters);
        chapters.addAll(firstChapters);
      }
      result.put(String.valueOf(item.knowledge_id), chapters);
    }
    logger.dumpToLog();
    return result;
  }

  /**
   * Compares by id value, not by reference; a null chapter gives false.
   */
  private boolean containsChapter(Iterable<Chapter> chapters, Chapter chapter) {
    if (chapter != null) {
      for (Chapter item : chapters) {
        if (item.getId().longValue() == chapter.getId().longValue()) {
          return true;
        }
      }
    }
    return false;
  }

  public List<Chapter> findByKnowledgeId(String id) {
    return chapterDao.queryBuilder()
        .where(ChapterDao.Properties.knowledgeIdString.like(toLikePattern(id)))
        .list();
  }

  /**
   * Requires parentId "0" as well as a matching id, so it returns null when the chapter with that
   * id is not top level.
   */
  public Chapter findTopLevelByCode(String code) {
    return chapterDao.queryBuilder()
        .where(ChapterDao.Properties.id.eq(code))
        .where(ChapterDao.Properties.parentId.eq("0"))
        .unique();
  }

  /**
   * For example, 12 becomes "%,12,%".
   */
  public static String toLikePattern(Object obj) {
    return "%,"+obj+",%";
  }

  /**
   * <p>根据章节获取知识点id集合</p>
   */
  public LinkedHashSet<knowledgeId> findKnowledgeIdsByChapters(List<Chapter> chapters) {
    // Reloads the given chapters from the database by id through an IN clause, then splits each
    // knowledgeIdString. Empty pieces from the leading and trailing commas are skipped, so ",5,9,"
    // on chapter 3 yields (5, 3) and (9, 3). The LinkedHashSet keeps first-seen order and drops
    // duplicates as knowledgeId's equals defines them. Long.valueOf throws on a non-numeric piece.
    TimingLogger logger = new TimingLogger("ChapterStorage", "findKnowledgeIdsByChapters");
    LinkedHashSet<knowledgeId> kIds = new LinkedHashSet<>();
    List<Chapter> chapterList = chapterDao.queryBuilder()
        .where(new WhereCondition.StringCondition("ID IN (" + joinChapterIds(chapters) + ")"))
        .list();

    for (Chapter chapter : chapterList) {
      String kIdStr = chapter.getKnowledgeIdString();
      if (kIdStr != null) {
        String[] pieces = kIdStr.split(",");
        for (String id : pieces) {
          if (!TextUtils.isEmpty(id)) {
            kIds.add(new knowledgeId(Long.valueOf(id), chapter.getId()));
          }
        }
      }
    }
    logger.dumpToLog();
    return kIds;
  }

  /**
   * Appends each id with a trailing comma and then deletes the last character, e.g. ids 1, 2 and 3
   * give "1,2,3"; an empty list gives "".
   */
  private String joinChapterIds(List<Chapter> chapters) {
    StringBuilder sb = new StringBuilder();
    for (Chapter c : chapters) {
      sb.append(c.getId()).append(",");
    }
    if (sb.length() > 0) {
      sb.delete(sb.length() - 1, sb.length());
    }
    return sb.toString();
  }

  /**
   * Uses update, not insert, so a chapter that is not already stored is not added.
   */
  public void saveChapter(Chapter chapter) {
    chapterDao.update(chapter);
  }

  /**
   * A chapter whose box list has one entry is deleted; otherwise the box id is removed from its
   * list and the chapter is updated. For example, ",4," with box 4 is deleted, while ",4,6," is
   * rewritten by removeOneFromStringField. Deletes run in one transaction, then updates in
   * another.
   */
  public void deleteChapterByBoxId(String boxId) {
    List<Chapter> chapters = findByBoxId(boxId);
    List<Chapter> toDel = new ArrayList<>();
    List<Chapter> toUpdate = new ArrayList<>();
    for (Chapter c : chapters) {
      if (Chapter.getStringFieldCount(c.getBoxIdString()) == 1) {
        toDel.add(c);
      } else {
        String newStr = Chapter.removeOneFromStringField(c.getBoxIdString(), boxId);
        c.setBoxIdString(newStr);
        toUpdate.add(c);
      }
    }
    Log.d("C&K", "deleteChapterByBoxId toDel.size=" + toDel.size() + ", toUpdate.size=" + toUpdate.size());
    chapterDao.deleteInTx(toDel);
    chapterDao.updateInTx(toUpdate);
  }

  public void saveAll(List<Chapter> chapters) {
    saveChapters(chapters);
  }

  public List<Chapter> getChaptersByKnowledgeId(String id) {
    return findByKnowledgeId(id);
  }

  public LinkedHashSet<knowledgeId> getKnowledgeIds(List<Chapter> chapters) {
    return findKnowledgeIdsByChapters(chapters);
  }

  public void deleteByBoxId(String boxId) {
    deleteChapterByBoxId(boxId);
  }
}
