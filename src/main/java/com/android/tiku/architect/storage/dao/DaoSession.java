/*
 * Builds one database session over 22 entity DAOs and keeps them for reuse. The constructor runs
 * in three fixed passes: it clones each DaoConfig from the given map and gives the clone an
 * identity scope of the requested type, then builds each DAO on its cloned config with this
 * session, then registers each entity class against its DAO. The config fields stay alive after
 * construction because clear reaches every identity scope through them. The getters hand out the
 * same DAO instances for the life of the session, and AreaTwoDao relies on getAreaDao for its
 * joined queries.
 */
package com.android.tiku.architect.storage.dao;

import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.storage.bean.Area;
import com.android.tiku.architect.storage.bean.AreaTwo;
import com.android.tiku.architect.storage.bean.BoxVersion;
import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.ChapterExerciseRecordDetail;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.Dns;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.bean.Js;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.bean.PaperRecordItem;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.PraticeTotal;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.bean.QuestionCollect;
import com.android.tiku.architect.storage.bean.TimeKeeperBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity type, all sharing one database and one identity scope type.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Config fields hold this session's cloned copies; clear reads the identity scope from each of
     * them, so every config set up in the constructor needs a matching line there.
     */
    private final DaoConfig materialeDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig praticeTotalDaoConfig;
    private final DaoConfig areaDaoConfig;
    private final DaoConfig areaTwoDaoConfig;
    private final DaoConfig chapterExerciseRecordDetailDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig courseSecondDaoConfig;
    private final DaoConfig questionBoxDaoConfig;
    private final DaoConfig permissionDaoConfig;
    private final DaoConfig permissionTwoDaoConfig;
    private final DaoConfig permissionThirdDaoConfig;
    private final DaoConfig paperRecordItemDaoConfig;
    private final DaoConfig knowledgeDaoConfig;
    private final DaoConfig questionCollectDaoConfig;
    private final DaoConfig jsDaoConfig;
    private final DaoConfig announceDaoConfig;
    private final DaoConfig boxVersionDaoConfig;
    private final DaoConfig categoriesDaoConfig;
    private final DaoConfig dnsDaoConfig;
    private final DaoConfig homeItemDaoConfig;
    private final DaoConfig timeKeeperBeanDaoConfig;

    /**
     * Each DAO is final and assigned once in the constructor, so a getter returns the same object
     * on every call and callers may keep it for as long as the session lives.
     */
    private final MaterialeDao materialeDao;
    private final ChapterDao chapterDao;
    private final PraticeTotalDao praticeTotalDao;
    private final AreaDao areaDao;
    private final AreaTwoDao areaTwoDao;
    private final ChapterExerciseRecordDetailDao chapterExerciseRecordDetailDao;
    private final CourseDao courseDao;
    private final CourseSecondDao courseSecondDao;
    private final QuestionBoxDao questionBoxDao;
    private final PermissionDao permissionDao;
    private final PermissionTwoDao permissionTwoDao;
    private final PermissionThirdDao permissionThirdDao;
    private final PaperRecordItemDao paperRecordItemDao;
    private final KnowledgeDao knowledgeDao;
    private final QuestionCollectDao questionCollectDao;
    private final JsDao jsDao;
    private final AnnounceDao announceDao;
    private final BoxVersionDao boxVersionDao;
    private final CategoriesDao categoriesDao;
    private final DnsDao dnsDao;
    private final HomeItemDao homeItemDao;
    /**
     * This is the last of the 22 entries; the field lists, the constructor passes, clear and the
     * getters all follow the same order, which makes a missing entry easy to spot.
     */
    private final TimeKeeperBeanDao timeKeeperBeanDao;

    /**
     * daoConfigMap must contain an entry for each DAO class below; a missing one makes get return
     * null and the clone throws.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session takes the database before any config or DAO is set up; nothing below
        // touches the database directly.
        super(db);

        // Each config is cloned so this session's identity scope is its own and is not shared with
        // other sessions made from the same DaoMaster.
        materialeDaoConfig = daoConfigMap.get(MaterialeDao.class).clone();
        // The identity scope is set on the clone, not on the map entry, so the same map can seed
        // further sessions with other scope types; with IdentityScopeType.Session, two loads of
        // the same key in this session return one instance.
        materialeDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        praticeTotalDaoConfig = daoConfigMap.get(PraticeTotalDao.class).clone();
        praticeTotalDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        areaTwoDaoConfig = daoConfigMap.get(AreaTwoDao.class).clone();
        // This is the scope that AreaTwoDao locks in loadAllDeepFromCursor while it reads a batch
        // of joined rows, when the DAO has one.
        areaTwoDaoConfig.initIdentityScope(type);

        chapterExerciseRecordDetailDaoConfig = daoConfigMap.get(ChapterExerciseRecordDetailDao.class).clone();
        chapterExerciseRecordDetailDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        courseSecondDaoConfig = daoConfigMap.get(CourseSecondDao.class).clone();
        courseSecondDaoConfig.initIdentityScope(type);

        questionBoxDaoConfig = daoConfigMap.get(QuestionBoxDao.class).clone();
        questionBoxDaoConfig.initIdentityScope(type);

        permissionDaoConfig = daoConfigMap.get(PermissionDao.class).clone();
        permissionDaoConfig.initIdentityScope(type);

        permissionTwoDaoConfig = daoConfigMap.get(PermissionTwoDao.class).clone();
        permissionTwoDaoConfig.initIdentityScope(type);

        permissionThirdDaoConfig = daoConfigMap.get(PermissionThirdDao.class).clone();
        permissionThirdDaoConfig.initIdentityScope(type);

        paperRecordItemDaoConfig = daoConfigMap.get(PaperRecordItemDao.class).clone();
        paperRecordItemDaoConfig.initIdentityScope(type);

        knowledgeDaoConfig = daoConfigMap.get(KnowledgeDao.class).clone();
        knowledgeDaoConfig.initIdentityScope(type);

        questionCollectDaoConfig = daoConfigMap.get(QuestionCollectDao.class).clone();
        questionCollectDaoConfig.initIdentityScope(type);

        jsDaoConfig = daoConfigMap.get(JsDao.class).clone();
        jsDaoConfig.initIdentityScope(type);

        announceDaoConfig = daoConfigMap.get(AnnounceDao.class).clone();
        announceDaoConfig.initIdentityScope(type);

        boxVersionDaoConfig = daoConfigMap.get(BoxVersionDao.class).clone();
        boxVersionDaoConfig.initIdentityScope(type);

        categoriesDaoConfig = daoConfigMap.get(CategoriesDao.class).clone();
        categoriesDaoConfig.initIdentityScope(type);

        dnsDaoConfig = daoConfigMap.get(DnsDao.class).clone();
        dnsDaoConfig.initIdentityScope(type);

        homeItemDaoConfig = daoConfigMap.get(HomeItemDao.class).clone();
        homeItemDaoConfig.initIdentityScope(type);

        timeKeeperBeanDaoConfig = daoConfigMap.get(TimeKeeperBeanDao.class).clone();
        timeKeeperBeanDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, and receive this
        // session so related DAOs can be found through it.
        materialeDao = new MaterialeDao(materialeDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        praticeTotalDao = new PraticeTotalDao(praticeTotalDaoConfig, this);
        // areaDao is needed by AreaTwoDao's deep queries through getAreaDao.
        areaDao = new AreaDao(areaDaoConfig, this);
        // AreaTwoDao keeps this session and, in attachEntity, hands it to each entity it attaches,
        // so those entities resolve their Area through this session's DAOs rather than another
        // session's.
        areaTwoDao = new AreaTwoDao(areaTwoDaoConfig, this);
        chapterExerciseRecordDetailDao = new ChapterExerciseRecordDetailDao(chapterExerciseRecordDetailDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        courseSecondDao = new CourseSecondDao(courseSecondDaoConfig, this);
        questionBoxDao = new QuestionBoxDao(questionBoxDaoConfig, this);
        permissionDao = new PermissionDao(permissionDaoConfig, this);
        permissionTwoDao = new PermissionTwoDao(permissionTwoDaoConfig, this);
        permissionThirdDao = new PermissionThirdDao(permissionThirdDaoConfig, this);
        paperRecordItemDao = new PaperRecordItemDao(paperRecordItemDaoConfig, this);
        knowledgeDao = new KnowledgeDao(knowledgeDaoConfig, this);
        questionCollectDao = new QuestionCollectDao(questionCollectDaoConfig, this);
        jsDao = new JsDao(jsDaoConfig, this);
        announceDao = new AnnounceDao(announceDaoConfig, this);
        boxVersionDao = new BoxVersionDao(boxVersionDaoConfig, this);
        categoriesDao = new CategoriesDao(categoriesDaoConfig, this);
        dnsDao = new DnsDao(dnsDaoConfig, this);
        homeItemDao = new HomeItemDao(homeItemDaoConfig, this);
        // After this line all 22 DAO fields are set; the registration below only maps entity
        // classes to them and creates nothing.
        timeKeeperBeanDao = new TimeKeeperBeanDao(timeKeeperBeanDaoConfig, this);

        // Registers the entity-to-DAO mapping used by the session's generic entity operations.
        registerDao(Materiale.class, materialeDao);
        // Registration is by entity class: when the session is handed an entity, for example an
        // AreaTwo, it picks areaTwoDao from this mapping.
        registerDao(Chapter.class, chapterDao);
        registerDao(PraticeTotal.class, praticeTotalDao);
        registerDao(Area.class, areaDao);
        registerDao(AreaTwo.class, areaTwoDao);
        registerDao(ChapterExerciseRecordDetail.class, chapterExerciseRecordDetailDao);
        registerDao(Course.class, courseDao);
        registerDao(CourseSecond.class, courseSecondDao);
        registerDao(QuestionBox.class, questionBoxDao);
        registerDao(Permission.class, permissionDao);
        registerDao(PermissionTwo.class, permissionTwoDao);
        registerDao(PermissionThird.class, permissionThirdDao);
        registerDao(PaperRecordItem.class, paperRecordItemDao);
        registerDao(Knowledge.class, knowledgeDao);
        registerDao(QuestionCollect.class, questionCollectDao);
        registerDao(Js.class, jsDao);
        registerDao(Announce.class, announceDao);
        registerDao(BoxVersion.class, boxVersionDao);
        registerDao(Categories.class, categoriesDao);
        registerDao(Dns.class, dnsDao);
        registerDao(HomeItem.class, homeItemDao);
        // A DAO built above but not registered here would still work through its getter, yet the
        // session's class-based lookups could not find it.
        registerDao(TimeKeeperBean.class, timeKeeperBeanDao);
    }
    
    /**
     * Empties every identity scope so later loads read fresh rows from the database; the stored
     * data stays unchanged. Entities already handed out are not updated.
     */
    public void clear() {
        // Each scope is cleared on its own and none depends on another, so the order of these
        // lines does not matter.
        materialeDaoConfig.getIdentityScope().clear();
        chapterDaoConfig.getIdentityScope().clear();
        praticeTotalDaoConfig.getIdentityScope().clear();
        areaDaoConfig.getIdentityScope().clear();
        // After this, loading an AreaTwo by key yields a new instance distinct from one already
        // held, so comparing the two by reference no longer matches.
        areaTwoDaoConfig.getIdentityScope().clear();
        chapterExerciseRecordDetailDaoConfig.getIdentityScope().clear();
        courseDaoConfig.getIdentityScope().clear();
        courseSecondDaoConfig.getIdentityScope().clear();
        questionBoxDaoConfig.getIdentityScope().clear();
        permissionDaoConfig.getIdentityScope().clear();
        permissionTwoDaoConfig.getIdentityScope().clear();
        permissionThirdDaoConfig.getIdentityScope().clear();
        paperRecordItemDaoConfig.getIdentityScope().clear();
        knowledgeDaoConfig.getIdentityScope().clear();
        questionCollectDaoConfig.getIdentityScope().clear();
        jsDaoConfig.getIdentityScope().clear();
        announceDaoConfig.getIdentityScope().clear();
        boxVersionDaoConfig.getIdentityScope().clear();
        categoriesDaoConfig.getIdentityScope().clear();
        dnsDaoConfig.getIdentityScope().clear();
        homeItemDaoConfig.getIdentityScope().clear();
        // A new entity type needs its config cleared here too, or its cached entities would
        // outlive a call to clear.
        timeKeeperBeanDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters only return the field set in the constructor; none creates a DAO or touches the
     * database.
     */
    public MaterialeDao getMaterialeDao() {
        return materialeDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public PraticeTotalDao getPraticeTotalDao() {
        return praticeTotalDao;
    }

    /**
     * AreaTwoDao calls this from getSelectDeep for the Area column list and from loadCurrentDeep
     * to read the Area part of each joined row.
     */
    public AreaDao getAreaDao() {
        return areaDao;
    }

    /**
     * Its _queryArea_AreaTwos lists rows by area id, and its deep queries also fill in each row's
     * Area from the joined columns.
     */
    public AreaTwoDao getAreaTwoDao() {
        return areaTwoDao;
    }

    public ChapterExerciseRecordDetailDao getChapterExerciseRecordDetailDao() {
        return chapterExerciseRecordDetailDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public CourseSecondDao getCourseSecondDao() {
        return courseSecondDao;
    }

    public QuestionBoxDao getQuestionBoxDao() {
        return questionBoxDao;
    }

    public PermissionDao getPermissionDao() {
        return permissionDao;
    }

    public PermissionTwoDao getPermissionTwoDao() {
        return permissionTwoDao;
    }

    public PermissionThirdDao getPermissionThirdDao() {
        return permissionThirdDao;
    }

    public PaperRecordItemDao getPaperRecordItemDao() {
        return paperRecordItemDao;
    }

    public KnowledgeDao getKnowledgeDao() {
        return knowledgeDao;
    }

    public QuestionCollectDao getQuestionCollectDao() {
        return questionCollectDao;
    }

    public JsDao getJsDao() {
        return jsDao;
    }

    public AnnounceDao getAnnounceDao() {
        return announceDao;
    }

    public BoxVersionDao getBoxVersionDao() {
        return boxVersionDao;
    }

    public CategoriesDao getCategoriesDao() {
        return categoriesDao;
    }

    public DnsDao getDnsDao() {
        return dnsDao;
    }

    public HomeItemDao getHomeItemDao() {
        return homeItemDao;
    }

    /**
     * Adding an entity type takes a config field, a clone with its identity scope, a DAO, a
     * registerDao call, a line in clear and a getter here, plus a registerDaoClass call in
     * DaoMaster so the map holds its config.
     */
    public TimeKeeperBeanDao getTimeKeeperBeanDao() {
        return timeKeeperBeanDao;
    }

}
