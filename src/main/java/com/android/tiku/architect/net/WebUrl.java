/*
 * Builds full API addresses by prefixing a path with DomainConfig's main host. There are two sets
 * of getters: one reads its path from a DomainConfig field, and the other uses a constant of this
 * class. Every getter goes through url(), so the host is joined the same way for all of them. One
 * instance is made on the first getInstance call and is kept after that.
 */
package com.android.tiku.architect.net;

/**
 * The address of each qbox API the request classes call: DomainConfig's main host and the path of
 * that API. The paths that DomainConfig does not hold are kept here.
 */
public class WebUrl {

    private static final String ALL_CATEGORIES = "/categories/get_all_categories";
    private static final String QBOX_LIST = "/categories/get_qbox_list";
    private static final String LATEST_VERSION = "/categories/get_latest_version";
    private static final String ACT_TIME = "/act/get_act_time";
    private static final String SAVE_USER_CATEGORY = "/user/save_user_category";
    private static final String ADD_USER_TAG = "/user/add_user_tag";
    private static final String KNOWLEDGE_BY_CHAPTER_ID = "/pratice/get_knowledge_by_chapter_id";
    private static final String QR_KNOWLEDGE = "/knowledge/get_knowledge_by_id";
    private static final String QR_KNOWLEDGE_VIDEO = "/knowledge/get_knowledge_videos";
    private static final String ERROR_QUESTION = "/error_record/build_error_homework";
    private static final String REMOVE_ERROR_QUESTIONS = "/error_record/remove_error_questions";
    private static final String RECITE_QUESTION = "/pratice/recite_question";
    private static final String QUESTION_BY_ID = "/question/get_question";
    private static final String USER_EXAM_LIST = "/paper/get_user_exam_list";
    private static final String COURSE_LIST = "/courses/get_course_list";
    private static final String EXCELLENT_COURSE_LIST = "/excellent_course/get_list";
    private static final String EXCELLENT_COURSE_DETAIL = "/excellent_course/get_detail";
    private static final String EXCELLENT_COURSE_ORDER = "/excellent_course/create_order";
    private static final String LIVE_CLASS = "/live/get_live_class";
    private static final String FLASH_PICS = "/banner/get_flash_pics";
    private static final String COMMIT_QBUG = "/question/commit_question_bug";
    private static final String CHECK_UPGRADE = "/app/check_upgrade";

    /**
     * Created lazily by getInstance, which is the only way to get an instance since the
     * constructor is private.
     */
    private static WebUrl mInstance;

    /**
     * DomainConfig's instance is taken once, when WebUrl is created. Its path fields are read on
     * each getter call rather than copied here.
     */
    private final DomainConfig config = DomainConfig.getInstance();

    private WebUrl() {
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     * Every later call also takes the lock.
     */
    public static synchronized WebUrl getInstance() {
        if (mInstance == null) {
            mInstance = new WebUrl();
        }
        return mInstance;
    }

    private String url(String path) {
        // A plain string join. getMainHost is asked on every call, so a later getter uses whatever
        // host DomainConfig gives at that moment.
        return config.getMainHost() + path;
    }

    /**
     * Paths held as DomainConfig fields and read at call time, so a changed field takes effect on
     * the next call.
     */
    public String getMaterialeListUrl() { return url(config.materialeListUrl); }
    public String getChapterListUrl() { return url(config.chapterListUrl); }
    public String getCourseForHotVideoUrl() { return url(config.coursesForHotVideoUrl); }
    public String getCourseListByGoodIdUrl() { return url(config.courseListByGoodIdUrl); }
    public String getPracticeTotalUrl() { return url(config.praticeTotalUrl); }
    public String getErrorRecordTotalUrl() { return url(config.errorRecordTotalUrl); }
    public String getCollectQuestionTotalUrl() { return url(config.collectQuestionTotalUrl); }
    public String getIsQuestionCollectUrl() { return url(config.isQuestionCollectUrl); }
    public String getAddCollectUrl() { return url(config.addCollectUrl); }
    public String getPermissionByCourseidsUrl() { return url(config.permissionByCourseidsUrl); }
    public String getErrorQuestionListUrl() { return url(config.errorQuestionListUrl); }
    public String getCollectQuestionListUrl() { return url(config.collectQuestionListUrl); }
    public String getHomeworkAnswerDetailUrl() { return url(config.homeworkAnsDetail); }
    public String getHomeinfoByHomeworkIdUrl() { return url(config.homeInfobyHomeworkId); }
    public String getPaperUserAnswerUrl() { return url(config.paperUserAnswer); }
    public String getGeneratorHomeWorkUrl() { return url(config.generatorHomeWorkUrl); }
    public String getIntelligenceHomeWorkUrl() { return url(config.intelligenceHomeWorkUrl); }
    public String getKnowledgePointsByQidsUrl() { return url(config.knowledgesByQidsUrl); }
    public String getChaptersByKnowledgeIdsUrl() { return url(config.chaptersByKnowledgeIds); }
    public String getCategoriesUrl() { return url(config.categoriesUrl); }
    public String getPaperListUrl() { return url(config.paperListUrl); }
    public String getQuestionBoxUrl() { return url(config.questionBoxkUrl); }
    public String getPermissionsUrl() { return url(config.permissionUrl); }
    public String getPapersUrl() { return url(config.paperUrl); }
    public String getPaperRecordUrl() { return url(config.paperRecordUrl); }
    public String getPaperAnsDetailUrl() { return url(config.paperAnsDetailUrl); }
    public String getPapersByPaperIdsUrl() { return url(config.papersByPaperIds); }
    public String getQuestionByIdsUrl() { return url(config.questionDetailsUrl); }
    public String getPostHomeworkUrl() { return url(config.postHomeworkUrl); }
    public String getPostPaperUrl() { return url(config.postPaperUrl); }
    public String getStatisticByQIdsUrl() { return url(config.statisticUrl); }
    public String getKnowledgeMsgByKnowledgeIdsUrl() { return url(config.getKQMsgUrl); }

    /**
     * Paths held as constants of this class, joined to the same main host as the DomainConfig
     * paths.
     */
    public String getAllCategoriesUrl() { return url(ALL_CATEGORIES); }
    public String getQBoxListUrl() { return url(QBOX_LIST); }
    public String getLatestVersionUrl() { return url(LATEST_VERSION); }
    public String getActTimeUrl() { return url(ACT_TIME); }
    public String getSaveUserCategoryUrl() { return url(SAVE_USER_CATEGORY); }
    public String getAddUserTagUrl() { return url(ADD_USER_TAG); }
    public String getKnowledgeByChapterIdUrl() { return url(KNOWLEDGE_BY_CHAPTER_ID); }
    public String getQrKnowledgeByKIdUrl() { return url(QR_KNOWLEDGE); }
    public String getQrKnowledgeVideoByKidUrl() { return url(QR_KNOWLEDGE_VIDEO); }
    public String getErrorQuestionUrl() { return url(ERROR_QUESTION); }
    public String getRemoveErrorQuestionsUrl() { return url(REMOVE_ERROR_QUESTIONS); }
    public String getReciteQuestionUrl() { return url(RECITE_QUESTION); }
    public String getQuestionByIdUrl() { return url(QUESTION_BY_ID); }
    public String getUserExamListUrl() { return url(USER_EXAM_LIST); }
    public String getCourseListUrl() { return url(COURSE_LIST); }
    public String getExcellentCourseListUrl() { return url(EXCELLENT_COURSE_LIST); }
    public String getExcellentCourseDetailUrl() { return url(EXCELLENT_COURSE_DETAIL); }
    public String getExcellentCourseOrderUrl() { return url(EXCELLENT_COURSE_ORDER); }
    public String getLiveClassUrl() { return url(LIVE_CLASS); }
    public String getFlashPicsUrl() { return url(FLASH_PICS); }
    public String getCommitQBugUrl() { return url(COMMIT_QBUG); }
    public String getCheckUpgradeUrl() { return url(CHECK_UPGRADE); }
}
