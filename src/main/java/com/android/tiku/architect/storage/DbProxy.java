/*
 * Opens the "db_edu" SQLite database through EduOpenHelper and hands out greenDAO DAOs for the
 * entities. initDatabase must run before any getter, because it creates the DaoMaster that the
 * getters use; before that, every getter throws a NullPointerException. Each getter opens a new
 * DaoSession, so DAOs from separate calls do not share a session identity scope. The storage
 * singletons each fetch their DAO once in their constructor and keep it.
 */
package com.android.tiku.architect.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.dao.AnnounceDao;
import com.android.tiku.architect.storage.dao.AreaDao;
import com.android.tiku.architect.storage.dao.BoxVersionDao;
import com.android.tiku.architect.storage.dao.CategoriesDao;
import com.android.tiku.architect.storage.dao.ChapterDao;
import com.android.tiku.architect.storage.dao.ChapterExerciseRecordDetailDao;
import com.android.tiku.architect.storage.dao.CourseDao;
import com.android.tiku.architect.storage.dao.CourseSecondDao;
import com.android.tiku.architect.storage.dao.DaoMaster;
import com.android.tiku.architect.storage.dao.DaoSession;
import com.android.tiku.architect.storage.dao.DnsDao;
import com.android.tiku.architect.storage.dao.HomeItemDao;
import com.android.tiku.architect.storage.dao.JsDao;
import com.android.tiku.architect.storage.dao.KnowledgeDao;
import com.android.tiku.architect.storage.dao.MaterialeDao;
import com.android.tiku.architect.storage.dao.PaperRecordItemDao;
import com.android.tiku.architect.storage.dao.PermissionDao;
import com.android.tiku.architect.storage.dao.PermissionThirdDao;
import com.android.tiku.architect.storage.dao.PermissionTwoDao;
import com.android.tiku.architect.storage.dao.PraticeTotalDao;
import com.android.tiku.architect.storage.dao.QuestionBoxDao;
import com.android.tiku.architect.storage.dao.QuestionCollectDao;
import com.android.tiku.architect.storage.dao.TimeKeeperBeanDao;
import com.android.tiku.architect.storage.migration.EduOpenHelper;

public class DbProxy {
  /**
   * Created in the constructor; the database is not opened until initDatabase.
   */
  private EduOpenHelper openHelper;
  private SQLiteDatabase database;
  /**
   * Null until initDatabase has run.
   */
  private DaoMaster daoMaster;

  public DbProxy(Context context) {
    // Passes a null cursor factory, so SQLite uses its default cursors.
    openHelper = new EduOpenHelper(context, "db_edu", null);
  }

  /**
   * The steps run in order: open the writable database, build the DaoMaster on it, then run
   * migrate on that same connection.
   */
  public void initDatabase() {
    database = openHelper.getWritableDatabase();
    daoMaster = new DaoMaster(database);
    daoMaster.newSession().clear();
    openHelper.migrate(database);
  }

  /**
   * Every call returns a new session.
   */
  public DaoSession getDaoSession() {
    return daoMaster.newSession();
  }

  /**
   * Each getter below follows the same pattern: a new session per call, so calling one twice gives
   * two DAO objects tied to different sessions.
   */
  public MaterialeDao getMaterialeDao() {
    return daoMaster.newSession().getMaterialeDao();
  }

  public ChapterExerciseRecordDetailDao getChapterExerciseRecordDetailDao() {
    return daoMaster.newSession().getChapterExerciseRecordDetailDao();
  }

  public PraticeTotalDao getPraticeTotalDao() {
    return daoMaster.newSession().getPraticeTotalDao();
  }

  public TimeKeeperBeanDao getTimeKeeperBeanDao() {
    return daoMaster.newSession().getTimeKeeperBeanDao();
  }

  public HomeItemDao getHomeItemDao() {
    return daoMaster.newSession().getHomeItemDao();
  }


  public QuestionBoxDao getQuestionBoxDao() {
    return daoMaster.newSession().getQuestionBoxDao();
  }


  public CourseSecondDao getCourseSecondDao() {
    return daoMaster.newSession().getCourseSecondDao();
  }

  public CourseDao getCourseDao() {
    return daoMaster.newSession().getCourseDao();
  }


  public PermissionDao getPermissionDao() {
    return daoMaster.newSession().getPermissionDao();
  }

  public PermissionTwoDao getPermissionTwoDao() {
    return daoMaster.newSession().getPermissionTwoDao();
  }

  public PermissionThirdDao getPermissionThirdDao() {
    return daoMaster.newSession().getPermissionThirdDao();
  }


  public AreaDao getAreaDao() {
    return daoMaster.newSession().getAreaDao();
  }

  public PaperRecordItemDao getPaperRecordItemDao() {
    return daoMaster.newSession().getPaperRecordItemDao();
  }

  public ChapterDao getChapterDao() {
    return daoMaster.newSession().getChapterDao();
  }

  public KnowledgeDao getKnowledgeDao() {
    return daoMaster.newSession().getKnowledgeDao();
  }

  public QuestionCollectDao getQuestionCollectDao() {
    return daoMaster.newSession().getQuestionCollectDao();
  }

  public JsDao getJsDao() {
    return daoMaster.newSession().getJsDao();
  }

  public BoxVersionDao getBoxVersionDao(){
    return daoMaster.newSession().getBoxVersionDao();
  }

  public AnnounceDao getAnnounceDao () {
    return daoMaster.newSession().getAnnounceDao();
  }

  public CategoriesDao getCategoriesDao () {
      return daoMaster.newSession().getCategoriesDao();
  }

  public DnsDao getDnsDao () {
      return daoMaster.newSession().getDnsDao();
  }
}
