/*
 * Opens the app database and hands out the generated DAOs. The constructor opens the database
 * named "db_edu" through EduOpenHelper and wraps it in one DaoMaster, and every getter asks that
 * master for a new session and returns one DAO from it. All sessions share the same open database,
 * so their writes land in the same file, but each session keeps its own entity cache, so DAOs
 * obtained from separate calls do not share cached objects.
 */
package com.android.tiku.pharmacist.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.pharmacist.storage.dao.AreaDao;
import com.android.tiku.pharmacist.storage.dao.ChapterDao;
import com.android.tiku.pharmacist.storage.dao.ChapterExerciseRecordDetailDao;
import com.android.tiku.pharmacist.storage.dao.CourseDao;
import com.android.tiku.pharmacist.storage.dao.CourseSecondDao;
import com.android.tiku.pharmacist.storage.dao.DaoMaster;
import com.android.tiku.pharmacist.storage.dao.JsDao;
import com.android.tiku.pharmacist.storage.dao.KnowledgeDao;
import com.android.tiku.pharmacist.storage.dao.MaterialeDao;
import com.android.tiku.pharmacist.storage.dao.PaperRecordItemDao;
import com.android.tiku.pharmacist.storage.dao.PermissionDao;
import com.android.tiku.pharmacist.storage.dao.PermissionThirdDao;
import com.android.tiku.pharmacist.storage.dao.PermissionTwoDao;
import com.android.tiku.pharmacist.storage.dao.PraticeTotalDao;
import com.android.tiku.pharmacist.storage.dao.QuestionBoxDao;
import com.android.tiku.pharmacist.storage.dao.QuestionCollectDao;
import com.android.tiku.pharmacist.storage.migration.EduOpenHelper;

public class DbProxy {

    /**
     * Kept as the helper that produced mDb.
     */
    private DaoMaster.OpenHelper mOpenHelper;
    private SQLiteDatabase mDb;
    private DaoMaster mDaoMaster;

    public DbProxy(Context context) {
        mOpenHelper = new EduOpenHelper(context, "db_edu", null);
        // Opens or creates the database for reading and writing; this runs in the constructor, so
        // building a DbProxy does disk work on the calling thread.
        mDb = mOpenHelper.getWritableDatabase();
        // One master over the shared database; every getter below derives its session from it.
        mDaoMaster = new DaoMaster(mDb);
        mDaoMaster.newSession().clear();
    }

    /**
     * Each call opens a new session, so a caller that needs one cache must keep the returned DAO
     * instead of calling again, as the storage singletons do.
     */
    public MaterialeDao getMaterialeDao() {
        return mDaoMaster.newSession().getMaterialeDao();
    }

    public PraticeTotalDao getPraticeTotalDao() {
        return mDaoMaster.newSession().getPraticeTotalDao();
    }

    public QuestionBoxDao getQuestionBoxDao() {
        return mDaoMaster.newSession().getQuestionBoxDao();
    }

    public CourseSecondDao getCourseSecondDao() {
        return mDaoMaster.newSession().getCourseSecondDao();
    }

    public CourseDao getCourseDao() {
        return mDaoMaster.newSession().getCourseDao();
    }

    public PermissionDao getPermissionDao() {
        return mDaoMaster.newSession().getPermissionDao();
    }

    public PermissionTwoDao getPermissionTwoDao() {
        return mDaoMaster.newSession().getPermissionTwoDao();
    }

    public PermissionThirdDao getPermissionThirdDao() {
        return mDaoMaster.newSession().getPermissionThirdDao();
    }

    public AreaDao getAreaDao() {
        return mDaoMaster.newSession().getAreaDao();
    }

    public PaperRecordItemDao getPaperRecordItemao() {
        return mDaoMaster.newSession().getPaperRecordItemDao();
    }

    public ChapterDao getChapterDao() {
        return mDaoMaster.newSession().getChapterDao();
    }

    public ChapterExerciseRecordDetailDao getChapterExerciseRecordDetailDao() {
        return mDaoMaster.newSession().getChapterExerciseRecordDetailDao();
    }

    public KnowledgeDao getKnowledgeDao() {
        return mDaoMaster.newSession().getKnowledgeDao();
    }

    public QuestionCollectDao getQuestionCollectDao() { return mDaoMaster.newSession().getQuestionCollectDao(); }

    public JsDao getJsDao() { return mDaoMaster.newSession().getJsDao(); }
}
