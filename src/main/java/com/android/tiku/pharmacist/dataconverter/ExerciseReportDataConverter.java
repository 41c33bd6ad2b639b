/*
 * Turns a finished homework exercise or an answered paper into the data a result report shows: a
 * grid of per-question items, counts of right, wrong and unanswered questions, a score, the wrong
 * question ids and a comma-joined id string. Each constructor stores its inputs and then runs
 * setup or setupPaper once, which fill every counter and list; the getters only read those results
 * afterwards. Which constructor was used also steers later calls, since addCount checks mHomeinfo
 * to choose homework or paper grading. Grading codes are shared throughout: 2 counts as right, -1
 * as unanswered and any other value as wrong. Grading a question with no non-empty answer also
 * overwrites its stored is_right fields with -1.
 */
package com.android.tiku.pharmacist.dataconverter;

import android.text.TextUtils;

import com.android.tiku.pharmacist.model.HomeworkAnswerDetail;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.model.PaperAnswerDetail;
import com.android.tiku.pharmacist.model.PaperUserAnswer;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.view.ReportArc;
import com.android.tiku.pharmacist.model.view.ReportQuestionItem;
import com.android.tiku.pharmacist.model.view.ReportTreeModel;
import com.android.tiku.pharmacist.model.wrapper.Homeinfo;
import com.android.tiku.pharmacist.model.wrapper.HomeworkAnswer;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExerciseReportDataConverter {

    /**
     * Paper answers keyed by question id as a decimal string; null when the object is built from
     * homework.
     */
    private Map<String, PaperAnswerDetail> mQuestionToAnsDetailMap;
    private PaperUserAnswer mPaperUserAnswer;
    private HomeworkAnswer mHomeworkAnswer;
    /**
     * Sum of the scores of correctly answered paper questions; stays 0 for homework.
     */
    private float mScore;
    private Homeinfo mHomeinfo;
    private PaperContent mPaperContent;
    private ArrayList<ReportQuestionItem> mGridItemList;
    private ArrayList<Long> mWrongQuestionIds = new ArrayList<Long>();
    /**
     * Filled by setup or setupPaper; the wrong count is never stored and is derived from these
     * three.
     */
    private int mUnAnswer, mRight, mTotal;
    /**
     * Comma-separated ids such as "12,15,20"; stays "" when there are no questions.
     */
    private String mQuestionIds;


    public ExerciseReportDataConverter(HomeworkAnswer mHomeworkAnswer, Homeinfo homeinfo) {
        this.mHomeworkAnswer = mHomeworkAnswer;
        this.mHomeinfo = homeinfo;
        // Counters start at zero because setup only increments them.
        this.mUnAnswer = this.mRight = this.mTotal = 0;
        mQuestionIds = "";
        setup();
    }

    public ExerciseReportDataConverter(PaperContent paperContent, PaperUserAnswer paperUserAnswer) {
        this.mPaperContent = paperContent;
        // paperUserAnswer must be non-null here, but its map may be null, which
        // isThisPaperAnsRight grades as unanswered.
        mQuestionToAnsDetailMap = paperUserAnswer.userAnswerDetailList;
        mPaperUserAnswer = paperUserAnswer;
        this.mUnAnswer = this.mRight = this.mTotal = 0;
        mQuestionIds = "";
        setupPaper();
    }

    private void setupPaper() {
        mGridItemList = new ArrayList<ReportQuestionItem>();
        StringBuilder builder = new StringBuilder();
        int cnt = 0;
        // Groups are walked in order, so childIndex runs across groups: groups of 2 and 3
        // questions give indexes 0,1 and 2,3,4, and mTotal 5.
        for (int i = 0; i < mPaperContent.question_list.group_list.size(); i++) {
            PaperContent.Group group = mPaperContent.question_list.group_list.get(i);
            for (int j = 0; j < group.question_id_list.size(); j++) {
                ReportQuestionItem reportQuestionItem = new ReportQuestionItem();
                reportQuestionItem.groupName = group.group_name;
                reportQuestionItem.groupIndex = i;
                mTotal++;
                Long qId = group.question_id_list.get(j);
                reportQuestionItem.isCorrect = isThisPaperAnsRight(qId);
                if (reportQuestionItem.isCorrect == 2) {//CORRECT = 2;
                    mRight++;
                    // Uses the same string key form as isThisPaperAnsRight, so this is the entry
                    // that produced the 2.
                    mScore += mPaperUserAnswer.userAnswerDetailList.get(qId.toString()).score;
                } else if (reportQuestionItem.isCorrect == -1) {
                    mUnAnswer++;
                } else {
                    mWrongQuestionIds.add(qId);
                }
                reportQuestionItem.childIndex = cnt++;
                mGridItemList.add(reportQuestionItem);
                // The id is narrowed to int before being joined.
                builder.append(String.valueOf(qId.intValue()));
                builder.append(",");
            }
        }
        String qIds = builder.toString();
        if (qIds.length() > 0) {
            // Drops the trailing comma, turning "4,9," into "4,9".
            mQuestionIds = qIds.substring(0, qIds.length() - 1);
            LogUtils.d(this, "String builder get questionIds=" + mQuestionIds);
        }
    }

    /**
     * Returns the stored is_right only when the answer detail holds at least one non-empty answer
     * string; a missing detail or a blank answer gives -1.
     */
    private int isThisPaperAnsRight(Long qId) {
        int ret = -1; //未规范题目答案
        PaperAnswerDetail paperAnswerDetail = mQuestionToAnsDetailMap == null ? null : mQuestionToAnsDetailMap.get(String.valueOf(qId));
        if(paperAnswerDetail!=null) {
            if (isPaperQuestionAnswered(paperAnswerDetail.answer_detail)) {
                ret = paperAnswerDetail.is_right;
            } else {//设置为未规范答案
                // Rewrites the shared answer data so later readers also see this question as
                // unanswered.
                paperAnswerDetail.is_right = -1;
                if (paperAnswerDetail.answer_detail != null) {
                    for (PaperAnswerDetail.AnswerDetail answerDetail : paperAnswerDetail.answer_detail) {
                        answerDetail.is_right = -1;
                    }
                }
            }
        }
        return ret;
    }
    /**
     * Builds the same id string as setupPaper without grading anything; returns null when the
     * paper or its lists are missing and "" when the groups hold no ids.
     */
    public static String getPaperQuestionIds(PaperContent mPaperContent) {
        StringBuilder builder = new StringBuilder();
        String qIds=null;
        if (mPaperContent == null||mPaperContent.question_list==null||mPaperContent.question_list.group_list==null) {
            return qIds;
        }
        for (int i = 0; i < mPaperContent.question_list.group_list.size(); i++) {
            PaperContent.Group group = mPaperContent.question_list.group_list.get(i);
            for (int j = 0; j < group.question_id_list.size(); j++) {
                builder.append(String.valueOf(group.question_id_list.get(j).intValue()));
                builder.append(",");
            }
        }
        if (builder.length() == 0) {
            return "";
        } else {
            return builder.substring(0, builder.length() - 1);
        }
    }

    /**
     * Builds one grid item per topic rather than per question, and appends the question id once
     * per topic, so a question with three topics puts its id in the string three times.
     */
    @Deprecated
    private synchronized void init(boolean isExercise) {
        mTotal = 0;
        mRight = 0;
        mGridItemList = new ArrayList<ReportQuestionItem>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mHomeinfo.questionList.size(); i++) {
            for (int j = 0; j < mHomeinfo.questionList.get(i).topic_list.size(); j++) {
                builder.append(mHomeinfo.questionList.get(i).id);
                builder.append(",");
                Question.Topic topic = mHomeinfo.questionList.get(i).topic_list.get(j);
                ReportQuestionItem reportQuestionItem = new ReportQuestionItem();
                reportQuestionItem.groupIndex = 0;
                reportQuestionItem.isCorrect = isThisAnsRight(mHomeworkAnswer.homeworkAnswerDetail, topic);
                reportQuestionItem.groupName = isExercise ? "章节练习·" + mHomeinfo.exerciseInfo.name : "TODO";
                reportQuestionItem.childIndex = mTotal++;
                if (reportQuestionItem.isCorrect == 2) {//CORRECT = 2;
                    mRight++;
                }
                mGridItemList.add(reportQuestionItem);
            }
        }
        String qIds = builder.toString();
        if (qIds.length() > 0) {
            mQuestionIds = qIds.substring(0, qIds.length() - 1);
            LogUtils.d(this, "String builder get questionIds=" + mQuestionIds);
        }
    }


    /**
     * Builds one grid item per question, all in group 0 and named after the exercise;
     * mHomeinfo.exerciseInfo and mHomeworkAnswer.homeworkAnswerDetail are dereferenced, so both
     * must be non-null.
     */
    private synchronized void setup() {
        mGridItemList = new ArrayList<ReportQuestionItem>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mHomeinfo.questionList.size(); i++) {
            builder.append(mHomeinfo.questionList.get(i).id);
            builder.append(",");
                ReportQuestionItem reportQuestionItem = new ReportQuestionItem();
                reportQuestionItem.groupIndex = 0;
                reportQuestionItem.groupName = "章节练习·" + mHomeinfo.exerciseInfo.name;
                // Grades by question id only; the result also decides which counter or list the
                // question goes to below.
                reportQuestionItem.isCorrect = isThisHomeworkAnsRight(mHomeworkAnswer.homeworkAnswerDetail, mHomeinfo.questionList.get(i).id);
                reportQuestionItem.childIndex = mTotal++;
                mGridItemList.add(reportQuestionItem);
                if (reportQuestionItem.isCorrect == 2) {//CORRECT = 2
                    mRight++;
                }else if(reportQuestionItem.isCorrect == -1){
                    mUnAnswer++;
                }else {
                    mWrongQuestionIds.add(mHomeinfo.questionList.get(i).id);
                }
        }
        String qIds = builder.toString();
        if (qIds.length() > 0) {
            mQuestionIds = qIds.substring(0, qIds.length() - 1);
        }
    }

    /**
     * The wrong count is derived, e.g. total 10, right 6 and unanswered 1 give wrong 3.
     */
    public ReportArc getArcHeaderViewData(boolean isHomework) {
        ReportArc reportArc = new ReportArc();
        reportArc.total = mTotal;
        reportArc.correct = mRight;
        reportArc.wrong = mTotal - mUnAnswer-mRight;
        reportArc.score = mScore;

        LogUtils.d(this, "total=" + mTotal + ", right=" + mRight + ", wrong=" + reportArc.wrong
        +", mUnAnswer="+mUnAnswer);
        return reportArc;
    }

    /**
     * Hands out the internal list itself, so changes made by the caller show up here too.
     */
    public synchronized ArrayList<ReportQuestionItem> getGridViewData() {
        return mGridItemList;
    }

    /**
     * Builds a flat list of nodes, each with its own id and a parent id, that forms a chapter,
     * sub-chapter and knowledge-point tree. Top-level chapters become roots, other chapters hang
     * under their parent, and each knowledge point is placed under the first chapter it is met
     * with. Chapter ids and knowledge ids are matched in one shared id space by alreadyHasRTM, and
     * repeat points only raise the counts of the existing node. points must be non-null.
     */
    public List<ReportTreeModel> getTreeViewData(List<KnowledgePoint> points, Map<String, List<Chapter>> map) {
        List<ReportTreeModel> treeModels = new ArrayList<ReportTreeModel>();
        if (map == null) {
            LogUtils.w(this, "knowledgeToChaptersMap==null");
            return treeModels;
        }
        for (KnowledgePoint kp : points) {
            if(kp!=null) {
                List<Chapter> chapters = map.get(String.valueOf(kp.knowledge_id));
                if(chapters!=null) {
                    for (Chapter chapter : chapters) {
                        // A parent id of 0 marks a root chapter; no knowledge node is attached
                        // directly under a root.
                        if (chapter.getParent_id().intValue() == 0) {
                            ReportTreeModel mm = alreadyHasRTM(treeModels, chapter.getId().intValue());
                            if (mm == null) {
                                ReportTreeModel.ChapterOrKnowledge ccc = new ReportTreeModel.ChapterOrKnowledge(chapter);
                                treeModels.add(new ReportTreeModel(
                                        chapter.getId().intValue(), 0, ccc));
                            }
                            continue;
                        }

                        ReportTreeModel mm = alreadyHasRTM(treeModels, chapter.getId().intValue());
                        if (mm == null) {
                            treeModels.add(new ReportTreeModel(
                                    chapter.getId().intValue(),
                                    chapter.getParent_id().intValue(),
                                    new ReportTreeModel.ChapterOrKnowledge(chapter)));
                        }

                        // Knowledge nodes are keyed by the unified knowledge id narrowed to int.
                        ReportTreeModel m2 = alreadyHasRTM(treeModels, (int) kp.getUniKnowledgeId());
                        if (m2 == null) {
                            ReportTreeModel.ChapterOrKnowledge klg = new ReportTreeModel.ChapterOrKnowledge(kp);
                            ReportTreeModel m3 = new ReportTreeModel(
                                    (int) kp.getUniKnowledgeId(),
                                    chapter.getId().intValue(),
                                    addCount(klg));
                            treeModels.add(m3);
                            continue;
                        }
                        // Points the node at this point's question before counting, so addCount
                        // grades this question: two points with one knowledge id, one right and
                        // one wrong, leave total 2 and correct 1.
                        m2.data.question_id = kp.question_id;
                        m2.data = addCount(m2.data);
                        // Writes the same object back at its own index; the list already held it.
                        treeModels.set(treeModels.indexOf(m2), m2);
                    }
                }

            }
        }
        return treeModels;
    }

    /**
     * Adds one to total and, when the question grades as 2, one to correct; homework grading is
     * used when mHomeinfo is set, and paper grading otherwise.
     */
    private ReportTreeModel.ChapterOrKnowledge addCount(ReportTreeModel.ChapterOrKnowledge klg) {
        klg.total++;
        if(mHomeinfo!=null) {
            if (isThisHomeworkAnsRight(mHomeworkAnswer.homeworkAnswerDetail, klg.question_id) == 2)
                klg.correct++;
        }else{
            if (isThisPaperAnsRight(klg.question_id) == 2)
                klg.correct++;
        }
        return klg;
    }

    /**
     * Linear search that returns the first node with this id, or null when there is none.
     */
    private ReportTreeModel alreadyHasRTM(List<ReportTreeModel> treeModels, int id) {
        ReportTreeModel mm = null;
        for (int i = 0; i < treeModels.size(); i++) {
            if (treeModels.get(i).id == id) {
                mm = treeModels.get(i);
                break;
            }
        }
        return mm;
    }


    /**
     * The outer loop does not stop at a match, so when several details share the question id, the
     * last one with a matching topic wins.
     */
    @Deprecated
    private int isThisAnsRight(List<HomeworkAnswerDetail> ansDetailList, Question.Topic topic) {
        int ret = -1; //可能未规范题目答案
        for (int i = 0; i < ansDetailList.size(); i++) {
            if (ansDetailList.get(i).question_id == topic.q_id) {
                List<HomeworkAnswerDetail.AnswerDetail> detailList = ansDetailList.get(i).answer_detail;
                for (int j = 0; j < detailList.size(); j++) {
                    if (detailList.get(j).topic_id == topic.id) {
                        ret = detailList.get(j).is_right;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The first detail with a matching question id decides the result; when it has no non-empty
     * answer it gives -1, and its is_right fields are reset to -1.
     */
    private int isThisHomeworkAnsRight(List<HomeworkAnswerDetail> ansDetailList, long qId) {
        int ret = -1; //可能未规范题目答案
        for (int i = 0; i < ansDetailList.size(); i++) {
            if (ansDetailList.get(i).question_id == qId) {
                if(isHomeworkQuestionAnswered(ansDetailList.get(i).answer_detail)) {
                    ret = ansDetailList.get(i).is_right;
                }else {
                    ansDetailList.get(i).is_right = -1;
                    if (ansDetailList.get(i).answer_detail != null) {
                        for (HomeworkAnswerDetail.AnswerDetail answerDetail : ansDetailList.get(i).answer_detail) {
                            answerDetail.is_right = -1;
                        }
                    }
                }
                break;
            }
        }
        return ret;
    }
    /**
     * Counts as answered when any detail holds at least one non-empty string; null or empty answer
     * lists are skipped, and a null list gives false.
     */
    private boolean isHomeworkQuestionAnswered(List<HomeworkAnswerDetail.AnswerDetail> answer_detail) {
        boolean ret = false;
        if(answer_detail!=null) {
            for (HomeworkAnswerDetail.AnswerDetail ad : answer_detail) {
                if (ad.answer == null || ad.answer.size() == 0)
                    continue;
                for (String s : ad.answer) {
                    if (!TextUtils.isEmpty(s))
                        return true;
                }
            }
        }
        return ret;
    }


    /**
     * Applies the same answered rule to paper answer details.
     */
    private boolean isPaperQuestionAnswered(List<PaperAnswerDetail.AnswerDetail> answer_detail) {
        boolean ret = false;
        if(answer_detail!=null) {
            for (PaperAnswerDetail.AnswerDetail ad : answer_detail) {
                if (ad.answer == null || ad.answer.size() == 0)
                    continue;
                for (String s : ad.answer) {
                    if (!TextUtils.isEmpty(s))
                        return true;
                }
            }
        }
        return ret;
    }
    public String getQuestionIds() {
        return mQuestionIds;
    }

    /**
     * Both branches return childIndex, the item's position in the flat grid.
     */
    public int getRealIndex(ReportQuestionItem clickItem) {
        if (mPaperContent == null || true) {
            return clickItem.childIndex;
        } else {
            return clickItem.childIndex;
        }
    }
    public HomeworkAnswer getHomeworkAnswer() {
        return mHomeworkAnswer;
    }
    public Homeinfo getHomeinfo() {
        return mHomeinfo;
    }
    public PaperContent getPaperContent() {
        return mPaperContent;
    }
    public Map<String, PaperAnswerDetail> getQuestionToAnsDetailMap() {
        return mQuestionToAnsDetailMap;
    }
    /**
     * Holds only questions graded neither 2 nor -1, in grid order.
     */
    public ArrayList<Long> getWrongQuestionIds() {
        return mWrongQuestionIds;
    }
    public PaperUserAnswer getPaperUserAnswer(){
        return mPaperUserAnswer;
    }


}
