/*
 * Turns a paper's or a homework's question list and the user's answers into report data: one item
 * per question, counts of correct, unanswered and wrong answers, a total score, a comma-joined id
 * string and a chapter/knowledge tree. The paper constructor runs buildReportItems and the
 * homework constructor runs initFromHomework, so all counts and items are ready once construction
 * returns. A non-null homeinfo is what later tells tallyKnowledge which path it is on. For
 * questions with no answer, getQuestionCorrectness and getHomeworkAnswerState write is_right = -1
 * back into the caller's answer objects, and buildKnowledgeTree runs these same checks again for
 * each knowledge point.
 */
package com.android.tiku.architect.dataconverter;

import android.text.TextUtils;

import com.android.tiku.architect.model.HomeworkAnswerDetail;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.PaperAnswerDetail;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.view.ReportArc;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.model.wrapper.HomeworkAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 做题报告 数据解析
 */
public class ExerciseReportDataConverter {

    /**
     * Returns the run of digits right after the first occurrence of base, but only when split
     * immediately follows it. For example, source "id=42&x" with base "id" and split '=' gives
     * "42", and a non-digit right after split gives "". Only the first occurrence is examined, so
     * "idx=1,id=2" with base "id" returns null, because 'x' follows the first match. The result is
     * also null when base is absent.
     */
    public static String extractNumberAfter(String source, String base, Character split) {
        int index = source.indexOf(base);
        // The length check keeps charAt in range when base sits at the very end of source.
        if (index != -1 && index + base.length() < source.length()
                && source.charAt(index + base.length()) == split) { // 包含base且后面跟着split字符
            StringBuilder result = new StringBuilder();
            int i = index + base.length() + 1;
            while (i < source.length()) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9') { // 所有数字
                    result.append(c);
                    i++;
                } else {
                    break;
                }
            }
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * 返回逗号拼接的 习题或者试卷id
     */
    public static String joinQuestionIds(PaperContent paperInfo) {
        // Returns null when the paper, its question_list or its group_list is null, and "" when no
        // group holds ids. Otherwise ids come in group order, e.g. groups [1,2] and [3] give
        // "1,2,3".
        String questionIds;
        StringBuilder sb = new StringBuilder();
        if (paperInfo != null && paperInfo.question_list != null && paperInfo.question_list.group_list != null) {
            for (int i = 0; i < paperInfo.question_list.group_list.size(); i++) {
                PaperContent.Group group = paperInfo.question_list.group_list.get(i); // 每个group
                for (int j = 0; j < group.question_id_list.size(); j++) { // 每个题目
                    sb.append(group.question_id_list.get(j).intValue() + "");
                    sb.append(",");
                }
            }
            questionIds = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1); // 去掉最后一个逗号
        } else {
            questionIds = null;
        }
        return questionIds;
    }

    /**
     * Keyed by question id as a string. In the paper path this is the same map object as
     * paperUserAnswer.userAnswerDetailList; in the homework path it stays null.
     */
    private Map<String, PaperAnswerDetail> userAnswerDetails;
    private PaperContent paperContent;
    private HomeworkAnswer homeworkAnswer;
    private Homeinfo homeinfo;
    private String questionIds; // 当前练习的所有questionId，以逗号分隔
    private ArrayList<ReportQuestionItem> questionItems;
    private int unansweredCount;
    private int correctCount;
    private int totalCount;
    /**
     * Only the paper path adds to this, so it stays 0 for homework reports.
     */
    private float totalScore;// 总分
    /**
     * Holds the ids of questions whose state is neither 2 nor -1, in report order.
     */
    private ArrayList<Long> incompleteQuestionIds = new ArrayList<Long>();
    private String reportTitle;
    private PaperUserAnswer paperUserAnswer;

    /**
     * paperUserAnswer must not be null. paperInfo.question_list.group_list is read without checks,
     * and paper_info is read when a question's answer detail is missing.
     */
    public ExerciseReportDataConverter(PaperContent paperInfo, PaperUserAnswer paperUserAnswer) {
        paperContent = paperInfo;
        userAnswerDetails = paperUserAnswer.userAnswerDetailList;
        this.paperUserAnswer = paperUserAnswer;
        unansweredCount = 0;
        correctCount = 0;
        totalCount = 0;
        questionIds = "";
        buildReportItems();
    }

    /**
     * homeinfo needs questionList and exerciseInfo, and report needs homeworkAnswerDetail.
     * paperContent stays null on this path.
     */
    public ExerciseReportDataConverter(HomeworkAnswer report, Homeinfo homeinfo, String initName) {
        this.homeworkAnswer = report;
        this.homeinfo = homeinfo;

        unansweredCount = 0;
        correctCount = 0;
        totalCount = 0;
        questionIds = "";
        initFromHomework(initName);
    }



    private void buildReportItems() {
        // Each question gets one item, and childIndex counts across all groups, so groups of 2 and
        // 3 questions give indexes 0 to 4.
        questionItems = new ArrayList<ReportQuestionItem>();
        StringBuilder sb = new StringBuilder();
        int c = 0;
        // 试题分组
        for (int i = 0; i < paperContent.question_list.group_list.size(); i++) {
            PaperContent.Group group = paperContent.question_list.group_list.get(i); // 每个group

            for (int j = 0; j < group.question_id_list.size(); j++) { // 每个题目
                ReportQuestionItem question = new ReportQuestionItem();
                question.groupName = group.group_name;
                question.groupIndex = i;

                totalCount++; // 1.总数++
                Long qId = group.question_id_list.get(j);
                // 2. 设置question的isRight，同时更新"正确数"计数
                question.isCorrect = getQuestionCorrectness(qId);
                // State 2 counts as correct and -1 as unanswered; every other value is treated as
                // wrong.
                if (question.isCorrect == 2) { // 正确
                    correctCount++;
                } else if(question.isCorrect == -1){ // 未答
                    unansweredCount++;
                }else{
                    incompleteQuestionIds.add(qId); // 答错
                }

                // 3.解题总分累加
                if (null != userAnswerDetails) {
                    PaperAnswerDetail paperAnswerDetail = userAnswerDetails.get(String.valueOf(qId));
                    if (paperAnswerDetail == null) {
                        LocalLog.d(this, "Report find paperAnswerDetail null when qId=" + qId + ", mPaperContent.title="
                                + paperContent.paper_info.title);
                    } else {
                        List<PaperAnswerDetail.AnswerDetail> answerDetails = paperAnswerDetail.answer_detail;
                        // This reads the same map as userAnswerDetails, so the lookup finds the
                        // detail that was just checked to be non-null.
                        float score = paperUserAnswer.userAnswerDetailList.get(qId.toString()).score;
                        // A question's score is added for states 2 and 1. Any other state adds the
                        // score only when the question has more than one answer detail; for
                        // example, state 0 with three details still adds.
                        if (question.isCorrect == 2 || question.isCorrect == 1) { // 答的全对或者错，就直接取试卷分数
                            totalScore += score;
                        } else if (answerDetails != null && answerDetails.size() > 1) {
                            LogUtils.debug(this, "answerDetails size>1, score=" + score);
                            totalScore += score;
                        }

                    }
                } else {
                    LocalLog.d(this, "Report find mQuestionToAnsDetailMap null when qId=" + qId + ", mPaperContent.title="
                            + paperContent.paper_info.title);
                }
                question.childIndex = c++;
                questionItems.add(question);
                sb.append(qId.intValue() + "");
                sb.append(",");
            }
        }
        // Drops the trailing comma. With no questions, questionIds keeps the "" set by the
        // constructor.
        String keys = sb.toString();
        if (keys.length() > 0) {
            questionIds = keys.substring(0, keys.length() - 1);
            LogUtils.debug(this, "String builder get questionIds=" + questionIds);
        }
    }

    /**
     * 返回试题qId的正确状态，同时设置answer_detail里面的一些状态
     * 1. 如果answer_detail只有一条，直接返回该对象的is_right
     * 2. 如果answer_detail有多条，则取父节点的is_right状态
     * 3. 如果该question没有答案，将该题及其answer_detail的is_right都置为-1并返回-1
     */
    private int getQuestionCorrectness(Long qId) {
        // The result stays -1 when userAnswerDetails is null or has no entry for qId. The
        // unanswered branch overwrites is_right in the shared detail objects, and
        // getPaperUserAnswer exposes those objects.
        int correctState = -1;
        PaperAnswerDetail paperAnswerDetail = this.userAnswerDetails == null ? null : this.userAnswerDetails.get(String.valueOf(qId));
        if (paperAnswerDetail!=null) {
            if (hasPaperAnswer(paperAnswerDetail.answer_detail)) {
                if (paperAnswerDetail.answer_detail.size() == 1) {// 只有一条，直接用
                    correctState = paperAnswerDetail.answer_detail.get(0).is_right;
                } else {// 不为1，取父节点状态
                    correctState = paperAnswerDetail.is_right;
                }
            } else {
                correctState = -1; // 没有答案
                paperAnswerDetail.is_right = -1;
                if (paperAnswerDetail.answer_detail != null) {
                    for (PaperAnswerDetail.AnswerDetail answerDeteail : paperAnswerDetail.answer_detail) {
                        answerDeteail.is_right = -1;
                    }
                }
            }
        }
        return correctState;
    }

    /**
     * A homework report has a single group, so groupIndex is 0 and childIndex equals the position
     * in homeinfo.questionList. totalScore is never touched here. This method and getQuestionItems
     * both lock on the instance.
     */
    private synchronized void initFromHomework(String initName) {
        questionItems = new ArrayList<ReportQuestionItem>();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < homeinfo.questionList.size(); i++) {
                sb.append(homeinfo.questionList.get(i).id + "");
                sb.append(",");
                ReportQuestionItem item = new ReportQuestionItem();
                item.groupIndex = 0; // 只有一个组
                item.isCorrect = getHomeworkAnswerState(homeworkAnswer.homeworkAnswerDetail, homeinfo.questionList.get(i).id);
                item.childIndex = totalCount++;
                questionItems.add(item);
                if (item.isCorrect == 2) { // 正确
                    correctCount++;
                } else if(item.isCorrect == -1){ // 未答
                    unansweredCount++;
                }else{
                    incompleteQuestionIds.add(homeinfo.questionList.get(i).id); // 答错
                }
        }
        String keys = sb.toString();
        if (keys.length() > 0) {
            questionIds = keys.substring(0, keys.length() - 1);
        }

        // Joins initName and the exercise name with a middle dot, e.g. "Math" and "Unit 1" give
        // "Math·Unit 1".
        reportTitle = initName + "·" + homeinfo.exerciseInfo.name;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    /**
     * 构建做题报告arc
     */
    public ReportArc buildReportArc(boolean isPaperReport) {
        ReportArc arc = new ReportArc();
        arc.total = totalCount; // 1.总数
        arc.correct = correctCount; // 2.正确数
        // The wrong count is derived rather than tallied: total 10, unanswered 3 and correct 5
        // give 2, which equals the size of incompleteQuestionIds.
        arc.wrong = totalCount - unansweredCount - correctCount; // 3.错误数
        arc.score = totalScore; // 4.解题总分
        LogUtils.debug(this, "total=" + totalCount + ", right=" + correctCount + ", wrong=" + arc.wrong + ", mUnAnswer=" + unansweredCount);
        return arc;
    }

    public synchronized ArrayList<ReportQuestionItem> getQuestionItems() {
        return questionItems;
    }

    /**
     * 构建树图
     */
    public List<ReportTreeModel> buildKnowledgeTree(List<KnowledgePoint> mData, Map<String, List<Chapter>> knowledgeToChaptersMap) {
        // Builds a flat list in which each node records its own id and its parent's id. A null map
        // returns an empty list, but mData itself must not be null.
        ArrayList<ReportTreeModel> treeList = new ArrayList<ReportTreeModel>();
        if (knowledgeToChaptersMap == null) {
            LogUtils.warn(this, "knowledgeToChaptersMap==null");
            return treeList;
        }
        for (KnowledgePoint knowledgePoint : mData) {
            if (knowledgePoint == null) {
                continue;
            }
            List<Chapter> chapters = knowledgeToChaptersMap.get(String.valueOf(knowledgePoint.knowledge_id));
            if (chapters != null) {
                for (Chapter chapt : chapters) {
                    // A root chapter (parent id 0) gets a node with parent 0, and the knowledge
                    // point is hung directly under it.
                    if (chapt.getParent_id() == 0) {
                        ReportTreeModel treeModel = findTreeModelById(treeList, chapt.getId().intValue());
                        if (treeModel == null) {
                            treeList.add(new ReportTreeModel(chapt.getId().intValue(), 0, new ReportTreeModel.ChapterOrKnowledge(chapt)));
                        }

                        // Chapter ids and unified knowledge ids are looked up in one shared id
                        // space. A knowledge node keeps the parent chapter that first created it;
                        // later matches only refresh its question_id.
                        ReportTreeModel ch = findTreeModelById(treeList, (int) knowledgePoint.getUniKnowledgeId()); // 放知识点
                        if (ch == null) {
                            ch = new ReportTreeModel((int) knowledgePoint.getUniKnowledgeId(), chapt.getId().intValue(), new ReportTreeModel.ChapterOrKnowledge(knowledgePoint));
                            treeList.add(ch);
                        } else {
                            ch.data.question_id = knowledgePoint.question_id;
                        }
                    } else {
                        // A non-root chapter node points to its parent chapter id. That parent
                        // gets its own node only if it also appears in some chapter list reached
                        // from mData.
                        ReportTreeModel treeModel = findTreeModelById(treeList, chapt.getId().intValue());// 放对应分支
                        if (treeModel == null) {
                            treeList.add(new ReportTreeModel(chapt.getId().intValue(), chapt.getParent_id().intValue(), new ReportTreeModel.ChapterOrKnowledge(chapt)));
                        }

                        ReportTreeModel model = findTreeModelById(treeList, (int) knowledgePoint.getUniKnowledgeId()); // 放知识点
                        if (model == null) {
                            ReportTreeModel.ChapterOrKnowledge knowledgeCache = new ReportTreeModel.ChapterOrKnowledge(knowledgePoint);
                            model = new ReportTreeModel((int) knowledgePoint.getUniKnowledgeId(), chapt.getId().intValue(), knowledgeCache);
                            treeList.add(model);
                        } else {
                            model.data.question_id = knowledgePoint.question_id;
                        }
                    }
                }
                // the question counts once for its knowledge point, whichever chapters hold it
                ReportTreeModel knowledge = findTreeModelById(treeList, (int) knowledgePoint.getUniKnowledgeId());
                // KnowledgePoint entries that share a unified id share one node. So two questions
                // on the same point, one right and one wrong, end with total 2 and correct 1.
                if (knowledge != null) {
                    tallyKnowledge(knowledge.data);
                }
            }
        }

        return treeList;
    }

    /**
     * 累计该知识点的题目状态
     */
    private ReportTreeModel.ChapterOrKnowledge tallyKnowledge(ReportTreeModel.ChapterOrKnowledge knowledgeCache) {
        // When the node already existed, buildKnowledgeTree has just set its question_id, so each
        // call tallies the question of the KnowledgePoint currently being processed.
        knowledgeCache.total++;
        // In the paper branch, getQuestionCorrectness runs again and re-marks unanswered details
        // with -1.
        if (homeinfo != null) { //练习作业
            int answerState = getHomeworkAnswerState(homeworkAnswer.homeworkAnswerDetail, knowledgeCache.question_id);
            if (answerState == 2) {
                knowledgeCache.correct++;
            }
        } else { // 试卷
            int answerState = getQuestionCorrectness(Long.valueOf(knowledgeCache.question_id));
            if (answerState == 2) {
                knowledgeCache.correct++;
            }
        }

        return knowledgeCache;
    }

    /**
     * A linear scan that returns the first node with the id, or null. Each insertion in
     * buildKnowledgeTree therefore costs time proportional to the list size.
     */
    private ReportTreeModel findTreeModelById(List<ReportTreeModel> treeList, int id) {
        for (int i = 0; i < treeList.size(); i++) {
            if (treeList.get(i).id == id) {
                return treeList.get(i);
            }
        }
        return null;
    }

    /**
     * 返回该题目在作业中的状态；没有答案时将该题及其answer_detail的is_right都置为-1
     */
    private int getHomeworkAnswerState(List<HomeworkAnswerDetail> homeworkAnswerDetails, long questionId) {
        // Stops at the first detail whose question_id matches and returns -1 when none does. When
        // any blank is filled, the entry's own is_right is returned unchanged.
        int correctState = -1;
        for (int i = 0; i < homeworkAnswerDetails.size(); i++) {
            if (homeworkAnswerDetails.get(i).question_id == questionId) {
                if (hasHomeworkAnswer(homeworkAnswerDetails.get(i).answer_detail)) {
                    correctState = homeworkAnswerDetails.get(i).is_right;
                } else { // 先判断了有无答案设置is_right状态，
                    correctState = -1;
                    homeworkAnswerDetails.get(i).is_right = -1;
                    if (homeworkAnswerDetails.get(i).answer_detail != null) {
                        for (HomeworkAnswerDetail.AnswerDetail answerDeteail : homeworkAnswerDetails.get(i).answer_detail) {
                            answerDeteail.is_right = -1;
                        }
                    }
                }

                break;
            }
        }
        return correctState;
    }

    private boolean hasHomeworkAnswer(List<HomeworkAnswerDetail.AnswerDetail> answerDetails) {
        // Returns true as soon as any blank of any answer detail is non-empty. Null lists, null or
        // empty answers and all-empty blanks give false; for example, blanks [["",""],["B"]] give
        // true.
        if (answerDetails != null) {
            for (HomeworkAnswerDetail.AnswerDetail ad : answerDetails) {
                if (ad.answer != null && ad.answer.size() != 0) {
                    for (String eac : ad.answer) { // 只有每个空都没有填，该题才算没做
                        if (!TextUtils.isEmpty(eac)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean hasPaperAnswer(List<PaperAnswerDetail.AnswerDetail> answerDetails) {
        // Applies the same rule as hasHomeworkAnswer, but to paper answer details.
        if (answerDetails != null) {
            for (PaperAnswerDetail.AnswerDetail ad : answerDetails) {
                if (ad.answer != null && ad.answer.size() != 0) {
                    for (String eac : ad.answer) { // 只有每个空都没有填，该题才算没做
                        if (!TextUtils.isEmpty(eac)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ids are in report order; the value is "" when there are no questions.
     */
    public String getQuestionIds() {
        return questionIds;
    }

    public int getItemChildIndex(ReportQuestionItem item) {
        if (paperContent == null) {
            return item.childIndex;
        } else {
            return item.childIndex;
        }
    }

    public HomeworkAnswer getHomeworkAnswer() {
        return homeworkAnswer;
    }

    public Homeinfo getHomeinfo() {
        return homeinfo;
    }

    public PaperContent getPaperContent() {
        return paperContent;
    }

    /**
     * Returns the field itself, so changes made by the caller show up in this converter.
     */
    public ArrayList<Long> getIncompleteQuestionIds() {
        return incompleteQuestionIds;
    }

    public PaperUserAnswer getPaperUserAnswer() {
        return paperUserAnswer;
    }
}
