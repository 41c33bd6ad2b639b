/*
 * Keeps announcements in the local database through a lazily created singleton that holds one
 * AnnounceDao taken from the application's DbProxy. Writes stamp each announcement with the user
 * id before an insert-or-replace in one transaction. Reads filter by that uid and sort by
 * ascending push time, so rows saved without a uid are not returned by the uid queries. Many
 * public methods only forward to another method in this class.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.storage.dao.AnnounceDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>公告存储</p>
 */
public class AnnounceStorage extends BaseStorage {
  private static AnnounceStorage instance;
  private AnnounceDao announceDao;

  /**
   * The constructor is public, so each direct construction fetches its own DAO, while getInstance
   * keeps one shared object.
   */
  public AnnounceStorage() {
    announceDao = BaseApplication.getDbProxy().getAnnounceDao();
  }

  /**
   * Lazy singleton without synchronization. The first call needs the DbProxy database initialised,
   * because the constructor asks it for a DAO.
   */
  public static AnnounceStorage getInstance() {
    if (instance == null) {
      instance = new AnnounceStorage();
    }
    return instance;
  }

  /**
   * Sets the uid on the caller's own objects, so they still carry it after the save.
   */
  public void saveAnnounces(Collection<Announce> announce, Long uid) {
    for (Announce a : announce) {
      a.setUid(uid);
    }
    announceDao.insertOrReplaceInTx(announce);
  }


  /**
   * <p>根据uid查询第一条公告</p>
   */
  public Announce findFirstByUid(Long uid) {
    // Selects rows with isPop equal to 1, isRead still null and the given uid, ordered by
    // ascending pushTime, so the first element is the earliest unread pop-up announcement.
    List<Announce> announces = announceDao.queryBuilder()
        .where(AnnounceDao.Properties.isPop.eq(1))
        .where(AnnounceDao.Properties.isRead.isNull())
        .where(AnnounceDao.Properties.uid.eq(uid))
        .orderAsc(AnnounceDao.Properties.pushTime)
        .list();
    if (announces != null && announces.size() > 0) {
      return announces.get(0);
    }
    return null;
  }

  public Announce findById(Long id) {
    // Matches on serialId; unique() yields null when nothing matches.
    return announceDao.queryBuilder().where(AnnounceDao.Properties.serialId.eq(id)).unique();
  }

  public List<Announce> findAllByUid(Long uid) {
    return announceDao.queryBuilder().where(AnnounceDao.Properties.uid.eq(uid))
        .orderAsc(AnnounceDao.Properties.pushTime)
        .list();
  }

  /**
   * Collects the serial ids of the user's rows and deletes them by key in one transaction; a user
   * with no rows deletes nothing.
   */
  public void deleteByUid(Long uid) {
    List<Announce> announces = findAllByUid(uid);
    List<Long> ids = new ArrayList<Long>();
    for (Announce a : announces) {
      ids.add(a.getSerial_id());
    }
    announceDao.deleteByKeyInTx(ids);
  }

  /**
   * Keeps, in the order of results, the entries of results that biji also contains (by equals),
   * then appends what is left of biji. For example, results [A, B] with biji [B, C] gives [B, C].
   * An empty biji returns null, and an empty results returns biji itself. Matched items are
   * removed from the caller's biji list.
   */
  public List<Announce> mergeAnnounces(List<Announce> results, List<Announce> biji) {
    if (biji == null || biji.size() <= 0) {
      return null;
    }
    if (results == null || results.size() <= 0) {
      return biji;
    }
    List<Announce> announces = new ArrayList<Announce>();
    // 去重
    for (Announce a : results) {
      if (biji.contains(a)) {
        announces.add(a);
        biji.remove(a);
      }
    }
    if(biji != null && biji.size() > 0) {
      announces.addAll(biji);
    }
    return  announces;
  }

  public void save(Announce announce) {
    announceDao.insertOrReplace(announce);
  }

  /**
   * Forwards to saveAnnounces, so every entry gets the uid as well.
   */
  public void save(List<Announce> announces, long uid) {
    saveAnnounces(announces, uid);
  }

  public void saveAnnounceList(List<Announce> announces) {
    announceDao.insertOrReplaceInTx(announces);
  }

  /**
   * Returns the earliest unread pop-up announcement from findFirstByUid, not the one with the
   * newest push time.
   */
  public Announce getLatestAnnounce(long uid) {
    return findFirstByUid(uid);
  }

  public Announce getBySerialId(Long id) {
    return findById(id);
  }

  public List<Announce> getAnnounces(long uid) {
    return findAllByUid(uid);
  }

  public void deleteAnnounces(long uid) {
    deleteByUid(uid);
  }

  public List<Announce> merge(List<Announce> results, List<Announce> biji) {
    return mergeAnnounces(results, biji);
  }

  public Announce getByUserId(Long uid) {
    return findFirstByUid(uid);
  }
}
