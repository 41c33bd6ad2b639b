/*
 * Keeps one lazily created instance that joins a host, picked by an environment switch, to many
 * relative API paths held as public string fields. Callers get the object through getInstance and
 * may call changeConfig. getMainHost then returns a scheme and host, and each path field, which
 * starts with a slash, can be appended to it. The environment starts as test, so the test host is
 * returned until changeConfig switches it. All path fields and the environment are shared by every
 * holder of the instance.
 */
package com.android.tiku.architect.net;

public class DomainConfig {

    public enum Type {
        online,
        test
    }

    // 主机域名
    private final String HOST_MAIN = "";
    /**
     * Holds no scheme, which getMainHost adds, and includes the versioned API path after the host,
     * so paths appended to it land under that prefix.
     */
    private final String HOST_MAIN_TEST = "api.qbank.example/qbox_api/v1";


    // 或所有接口地址
    //    提供选择教材及考试科目
    public String materialeListUrl = "/pratice/get_tech_book_list";
    //    获取知识点列表
    public String chapterListUrl = "/pratice/get_chapter_list";
    //    批量获取课程信息
    public String coursesForHotVideoUrl = "/courses/get_courses_by_course_ids";
    //    根据 good_id 获取 course_ids
    public String courseListByGoodIdUrl = "/courses/get_courseids_by_goodid";
    //    获取各章节练习总数及每个章节练习所属的题库id
    public String praticeTotalUrl = "/pratice/get_pratice_total";
    //    首页广告位
    public String bannerUrl = "/banner/gets";
    //    错题总数
    public String errorRecordTotalUrl = "/error_record/get_error_total_by_box_ids";
    //    收藏数量
    public String collectQuestionTotalUrl = "/record/get_myfavorite_totals";
    //    是否收藏了这道题
    public String isQuestionCollectUrl = "/record/is_collect";
    //    收藏试题
    public String addCollectUrl = "/record/add_myfavorite";
    //    根据 course_ids 求可访问的 course_ids
    public String permissionByCourseidsUrl = "/courses/get_permission_by_courseids";
    //    错题列表
    public String errorQuestionListUrl = "/error_record/get_error_questions_by_boxid";
    //    收藏试题列表
    public String collectQuestionListUrl = "/record/get_myfavorite";
    //    视频的播放地址
    public String lessonsDetailsForHotVideoUrl = "/lessons/details";

    /**
     * Also read by homeworkAnswerKey further down, which copies this value when the instance is
     * built.
     */
    public String homeworkAnsDetail = "/record/get_homework_answer_detail";

    /**
     * Also copied into homeinfoKey when the instance is built.
     */
    public String homeInfobyHomeworkId = "/pratice/get_homeinfo_by_homework_id";

    public String paperUserAnswer = "/record/get_paper_user_answer";

    //    生成训练
    public String generatorHomeWorkUrl = "/pratice/build_homework";
    //    智能生成训练
    public String intelligenceHomeWorkUrl = "/pratice/build_random_homework";

    public String knowledgesByQidsUrl = "/record/get_knowledge_by_qids";

    public String chaptersByKnowledgeIds = "/record/get_chapter_by_knowledge_ids";
    //    考试：获取考试类别、考试年份、科目、批次
    public String categoriesUrl = "/categories/get_categories";
    //    考试：获取考试列表
    public String paperListUrl = "/paper/get_paper_list";
    //    考试：根据考试科目、年份得到对于题库
    public String questionBoxkUrl = "/categories/get_qbox";
    //    是否有对于题库的权限
    public String permissionUrl = "/permission/get_permission_by_box_ids";
    //    获取试卷
    public String paperUrl = "/paper/get_paper";
    //    答题卡
    public String paperRecordUrl = "/record/get_paper_record";
    //    获取答题详情
    public String paperAnsDetailUrl = "/record/get_paper_answer_detail";
    //    根据考试ID列表获取考试模型
    public String papersByPaperIds = "/paper/get_papers_by_paper_ids";
    //    查询试题信息
    public String questionDetailsUrl = "/question/get_question_list";
    //    提交训练
    public String postHomeworkUrl = "/pratice/submit_homework";
    //    提交试卷
    public String postPaperUrl = "/paper/submit_paper";
    //    统计最后的作答记录
    public String statisticUrl = "/question/get_question_last_answer";

    //    知识点得到关联试题
    public String getKQMsgUrl = "/pratice/get_knowledge_qinfo_by_knowledgeid";

    //    并发请求结果按链接存放，按这两段路径找出作业信息与作答详情
    public String homeinfoKey = homeInfobyHomeworkId;
    /**
     * Field initializers run in source order, so these two must stay below the fields they copy;
     * reassigning homeInfobyHomeworkId or homeworkAnsDetail later leaves these keys holding the
     * old strings.
     */
    public String homeworkAnswerKey = homeworkAnsDetail;

    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    private static DomainConfig mInstance;

    /**
     * Default environment, so a fresh instance reports the test host.
     */
    private Type mType = Type.test;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private DomainConfig() {

    }

    public String getMainHost() {
        // Only Type.test picks the test host; any other value, online included, falls through to
        // the main host.
        if (mType == Type.test) {
            return "http://" + HOST_MAIN_TEST;
        }
        return "http://" + HOST_MAIN;
    }

    /**
     * Changes the host for every later getMainHost call made through the shared instance.
     */
    public void changeConfig(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public static DomainConfig getInstance() {
        // Creates the instance on first use instead of at class load.
        if (mInstance == null) {
            mInstance = new DomainConfig();
        }
        return mInstance;
    }
}
