/*
 * Turns question, answer and statistic records into SolutionWrapper objects for a solution view,
 * each carrying a 1-based index and the total count. For homework, mapAnswersByQuestionId feeds
 * buildSolutionWrappers, which converts answers with toHomeworkTopicAnswers and rates with
 * buildUserStatistics. For papers, collectGroupQuestionIds yields ids for buildPaperWrappers,
 * whose returned map fillWrappersFromQuestions later fills with question content. For statistics,
 * groupStatisticsByQuestion feeds buildWrappersFromStatistics, and applyQuestionDetails then adds
 * content and grades each stored answer. The returned maps hold the same wrapper objects as the
 * returned lists, so filling through a map also updates the list.
 */
package com.android.tiku.architect.dataconverter;

import android.text.TextUtils;

import com.android.tiku.architect.model.HomeworkAnswerDetail;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.PaperAnswerDetail;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.QuestionStatistic;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.model.UserQuestionAnswerStatistics;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SolutionDataConverter {

    /**
     * Copies the ids in list order; an empty list gives an empty array.
     */
    public static long[] toQuestionIds(List<Question> questions) {
        long[] ids = new long[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            ids[i] = (int) questions.get(i).id;
        }
        return ids;
    }

    /**
     * Wrappers are built in question order, and null entries in the list produce no wrapper. A
     * question with no answer record gets no topicAnswers assigned here.
     */
    public static List<SolutionWrapper> buildSolutionWrappers(List<Question> questions, List<HomeworkAnswerDetail> answerDetails,
                                                               HashMap<Long, QuestionStatistic> statistics, String title) {
        List<SolutionWrapper> initialSolutions = new ArrayList<>();
        // Built once up front so each question's answers are a single map lookup; if two records
        // share a question_id, the later one wins.
        Map<Long, HomeworkAnswerDetail> answerMap = mapAnswersByQuestionId(answerDetails);
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            ExerciseDataConverter.parseMedia(question);
            if (question != null) {
                SolutionWrapper solution = new SolutionWrapper();
                solution.qId = question.id;
                solution.title = title;
                solution.qtype = question.qtype;
                solution.content = question.content;
                solution.is_multi = question.is_multi;
                // The index counts from 1 and total is the full list size, so skipped null entries
                // still count toward both.
                solution.index = i + 1;
                solution.total = questions.size();
                solution.pic = question.pics;
                solution.mp3 = question.mp3s;
                solution.video = question.videos;
                solution.file = question.files;
                solution.topics = question.topic_list;
                if (answerMap.get(solution.qId) != null) {
                    solution.topicAnswers = toHomeworkTopicAnswers(answerMap.get(solution.qId).answer_detail);
                }
                // The whole statistics map is converted again for every question, so each wrapper
                // gets its own map covering the topics of all questions.
                solution.statistics = buildUserStatistics(statistics);
                initialSolutions.add(solution);
            }
        }
        return initialSolutions;
    }

    /**
     * Converts each statistic into an answer count and a formatted correct rate, keeping the same
     * topic-id keys.
     */
    public static HashMap<Long, UserQuestionAnswerStatistics> buildUserStatistics(
            HashMap<Long, QuestionStatistic> statisticsMap) {
        HashMap<Long, UserQuestionAnswerStatistics> userQuestionAnswerStatisticsMap = new HashMap<>();
        for (Long topicId : statisticsMap.keySet()) {
            QuestionStatistic statistic = statisticsMap.get(topicId);
            UserQuestionAnswerStatistics qas = new UserQuestionAnswerStatistics();
            // answer_num is a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            qas.answer_amount = Integer.parseInt(statistic.answer_num);
            // The % in the pattern makes the format multiply by 100, so 3 right out of 8 gives
            // 0.375 and is shown as "37.50%".
            DecimalFormat df = new DecimalFormat("0.00%");
            float rightPercent = 0;
            // With zero answers the rate stays 0 and is shown as "0.00%" instead of dividing by
            // zero.
            if (qas.answer_amount != 0) {
                rightPercent = (float) statistic.right_num * 1.0f / qas.answer_amount;
            }
            qas.right_answer_percent = df.format(rightPercent);
            userQuestionAnswerStatisticsMap.put(topicId, qas);
        }
        return userQuestionAnswerStatisticsMap;
    }

    /**
     * 根据question_id把homework的多个topic list映射到各自属于的question上
     */
    public static Map<Long, HomeworkAnswerDetail> mapAnswersByQuestionId(List<HomeworkAnswerDetail> detailList) {
        // Keyed by question_id; duplicates keep the last record in the list.
        Map<Long, HomeworkAnswerDetail> answerMap = new HashMap<>();
        for (int i = 0; i < detailList.size(); i++) {
            HomeworkAnswerDetail answerDetail = detailList.get(i);
            answerMap.put(answerDetail.question_id, answerDetail);
        }
        return answerMap;
    }

    /**
     * Keyed by topic_id, so a duplicate topic keeps its last record; is_new_record is carried over
     * as is_new_answer.
     */
    public static HashMap<Long, TopicAnswer> toHomeworkTopicAnswers(List<HomeworkAnswerDetail.AnswerDetail> answerDetails) {
        HashMap<Long, TopicAnswer> answers = new HashMap<>();
        for (int j = 0; j < answerDetails.size(); j++) {
            HomeworkAnswerDetail.AnswerDetail answerDetail = answerDetails.get(j);
            TopicAnswer topicAnswer = new TopicAnswer();
            topicAnswer.id = answerDetail.topic_id;
            topicAnswer.question_id = answerDetail.question_id;
            topicAnswer.answer = answerDetail.answer;
            topicAnswer.answer_str = answerDetail.answer_str;
            topicAnswer.is_right = answerDetail.is_right;
            topicAnswer.is_new_answer = answerDetail.is_new_record;
            topicAnswer.score = answerDetail.score;
            answers.put(topicAnswer.id, topicAnswer);
        }
        return answers;
    }

    /**
     * Keeps the order of initialSolutions, not of recommendedIds; each check is a linear contains
     * on the id list.
     */
    public static List<SolutionWrapper> filterWrappersByIds(List<SolutionWrapper> initialSolutions, List<Long> recommendedIds) {
        List<SolutionWrapper> recommendedSolutions = new ArrayList<>();
        for (int i = 0; i < initialSolutions.size(); i++) {
            SolutionWrapper solution = initialSolutions.get(i);
            if (recommendedIds.contains(solution.qId)) {
                recommendedSolutions.add(solution);
            }
        }
        return recommendedSolutions;
    }

    /**
     * Concatenates the groups' id lists in order, skipping groups whose list is null and keeping
     * duplicates.
     */
    public static List<Long> collectGroupQuestionIds(List<PaperContent.Group> groups) {
        List<Long> questionIds = new ArrayList<>();
        for (PaperContent.Group group : groups) {
            if (group.question_id_list != null) {
                questionIds.addAll(group.question_id_list);
            }
        }
        return questionIds;
    }

    /**
     * Returns the wrapper list at position 0 and the id-to-wrapper map at position 1, so callers
     * must cast both. Only id, index, total, title and answers are set here; content is filled
     * later through the map.
     */
    public static Object[] buildPaperWrappers(List<Long> questionIds, PaperUserAnswer userAnswer, String title) {
        List<SolutionWrapper> wrappers = new ArrayList<>();
        Map<Long, SolutionWrapper> wrapperMap = new HashMap<>();
        for (int i = 0; i < questionIds.size(); i++) {
            SolutionWrapper wrapper = new SolutionWrapper();
            wrapper.qId = questionIds.get(i);
            wrapper.index = i + 1;
            wrapper.total = questionIds.size();
            // The user's answers are keyed by the question id as a string, hence the
            // String.valueOf conversion.
            PaperAnswerDetail userAnswerDetail = userAnswer.userAnswerDetailList.get(String.valueOf(wrapper.qId));
            if (userAnswerDetail != null)
                wrapper.topicAnswers = toPaperTopicAnswers(userAnswerDetail.answer_detail);

            wrapper.title = title;
            wrappers.add(wrapper);
            // With duplicate ids the list keeps both wrappers but the map keeps only the later
            // one.
            wrapperMap.put(wrapper.qId, wrapper);
        }
        return new Object[]{wrappers, wrapperMap};
    }

    /**
     * Same mapping as toHomeworkTopicAnswers, reading the paper answer detail type; duplicate
     * topic ids keep the last record.
     */
    public static HashMap<Long, TopicAnswer> toPaperTopicAnswers(List<PaperAnswerDetail.AnswerDetail> answerDetails) {
        HashMap<Long, TopicAnswer> answers = new HashMap<>();
        for (int j = 0; j < answerDetails.size(); j++) {
            PaperAnswerDetail.AnswerDetail answerDetail = answerDetails.get(j);
            TopicAnswer topicAnswer = new TopicAnswer();
            topicAnswer.id = answerDetail.topic_id;
            topicAnswer.question_id = answerDetail.question_id;
            topicAnswer.answer = answerDetail.answer;
            topicAnswer.answer_str = answerDetail.answer_str;
            topicAnswer.is_right = answerDetail.is_right;
            topicAnswer.is_new_answer = answerDetail.is_new_record;
            topicAnswer.score = answerDetail.score;
            answers.put(topicAnswer.id, topicAnswer);
        }
        return answers;
    }

    /**
     * Questions whose id has no wrapper in the map are parsed for media but otherwise ignored.
     */
    public static void fillWrappersFromQuestions(Map<Long, SolutionWrapper> wrapperMap, List<Question> questions, PaperUserAnswer userAnswer) {
        Map<String, UserQuestionAnswerStatistics> qstaticResult = userAnswer.qstatic;
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            ExerciseDataConverter.parseMedia(question);
            SolutionWrapper solution = wrapperMap.get(question.id);
            UserQuestionAnswerStatistics questionAnswerStatistics = null;
            // qstatic is keyed by the question id as a string; when it is absent, no statistics
            // are attached.
            if (qstaticResult != null)
                questionAnswerStatistics = qstaticResult.get(String.valueOf(question.id));
            //题目数据
            if (solution != null) {
                solution.qId = question.id;
                solution.qtype = question.qtype;
                solution.content = question.content;
                solution.is_multi = question.is_multi;
                solution.pic = question.pics;
                solution.mp3 = question.mp3s;
                solution.video = question.videos;
                solution.file = question.files;
                solution.topics = question.topic_list;
                // The single per-question statistic is shared by every topic of that question;
                // without it, or with no topics, any existing statistics stay as they are.
                if (questionAnswerStatistics != null && solution.topics != null && solution.topics.size() > 0) {
                    solution.statistics = new HashMap<>();
                    for (int j = 0; j < solution.topics.size(); j++) {
                        solution.statistics.put(solution.topics.get(j).id, questionAnswerStatistics);
                    }
                }
            }
        }
    }

    // 外层按question_id分组, 内层按topic_id映射
    public static Map<Long, Map<Long, QuestionStatistic>> groupStatisticsByQuestion(Map<Long, QuestionStatistic> qstatistics) {
        // The input map's own keys are not used; grouping relies on each statistic's question_id
        // and topic_id. For example, statistics for topics 11 and 12 of question 5 become {5: {11:
        // s11, 12: s12}}.
        Map<Long, Map<Long, QuestionStatistic>> topicStatisticsMap = new HashMap<>();
        for (Long topicId : qstatistics.keySet()) {
            QuestionStatistic statistic = qstatistics.get(topicId);
            Map<Long, QuestionStatistic> topicMap;
            // The inner map is created the first time a question_id is seen and reused after that.
            if (topicStatisticsMap.containsKey(statistic.question_id)) {
                topicMap = topicStatisticsMap.get(statistic.question_id);
            } else {
                topicMap = new HashMap<>();
                topicStatisticsMap.put(statistic.question_id, topicMap);
            }
            topicMap.put(statistic.topic_id, statistic);
        }
        return topicStatisticsMap;
    }

    /**
     * Builds one wrapper per id that has statistics, pairing each topic's last answer with its
     * correct rate; is_right is left for applyQuestionDetails to decide.
     */
    public static Object[] buildWrappersFromStatistics(Map<Long, Map<Long, QuestionStatistic>> topicStatisticsMap, List<Long> ids) {
        List<SolutionWrapper> wrappers = new ArrayList<>();
        Map<Long, SolutionWrapper> wrapperMap = new HashMap<>();
        //遍历提前获取的ids以build list只包含有用数据
        for (int i = 0; i < ids.size(); i++) {
            SolutionWrapper wrapper = new SolutionWrapper();
            wrapper.qId = ids.get(i);
            wrapper.topicAnswers = new HashMap<>();
            wrapper.statistics = new HashMap<>();
            // Index and total count every id, including ids skipped for lacking statistics, so ids
            // [7, 8, 9] with nothing for 8 give wrappers indexed 1 and 3, both with total 3.
            wrapper.index = i + 1;
            wrapper.total = ids.size();
            Map<Long, QuestionStatistic> map = topicStatisticsMap.get(wrapper.qId);
            if (map != null){
                for (Long topicId : map.keySet()) {
                    QuestionStatistic statistic = map.get(topicId);
                    TopicAnswer topicAnswer = new TopicAnswer();
                    topicAnswer.question_id = wrapper.qId;
                    topicAnswer.id = statistic.topic_id;
                    UserQuestionAnswerStatistics qas = new UserQuestionAnswerStatistics();
                    // Fills answer and answer_str from the stored last answer before the count is
                    // parsed.
                    setAnswerFromJson(statistic.last_answer, topicAnswer);
                    qas.answer_amount = Integer.parseInt(statistic.answer_num);
                    DecimalFormat df = new DecimalFormat("0.00%");
                    float rightPercent = 0;
                    // Same rate rule as buildUserStatistics: zero answers give "0.00%".
                    if (qas.answer_amount != 0) {
                        rightPercent = (float) statistic.right_num * 1.0f / qas.answer_amount;
                    }
                    qas.right_answer_percent = df.format(rightPercent);
                    wrapper.topicAnswers.put(topicId, topicAnswer);
                    wrapper.statistics.put(topicId, qas);
                }
                // Only ids with statistics reach the list and the map.
                wrappers.add(wrapper);
                wrapperMap.put(wrapper.qId, wrapper);
            }
        }
        return new Object[]{wrappers, wrapperMap};
    }

    /**
     * Removes every backslash so escaped quotes such as [\"A\",\"B\"] become the JSON array
     * ["A","B"], parses it as a list of strings, and joins it with commas into "A,B". A null
     * argument throws NullPointerException, and text that is not a JSON string array makes Gson
     * throw.
     */
    public static void setAnswerFromJson(String last_answer, TopicAnswer topicAnswer) {
        last_answer = last_answer.replace("\\", "");
        Gson gson = new Gson();
        List<String> answers = gson.fromJson(last_answer, new TypeToken<List<String>>() {
        }.getType());
        // Gson returns null for a JSON null, which is turned into an empty list and an empty
        // answer_str.
        if (answers == null)
            answers = new ArrayList<>();
        StringBuilder last_answer_buffer = new StringBuilder();
        for (int i = 0; i < answers.size(); i++) {
            last_answer_buffer.append(answers.get(i));
            if (i < answers.size() - 1)
                last_answer_buffer.append(",");
        }
        topicAnswer.answer = answers;
        topicAnswer.answer_str = last_answer_buffer.toString();
    }

    /**
     * Expects each matching wrapper to already have a non-null topicAnswers map and each question
     * a non-null topic_list, as wrappers from buildWrappersFromStatistics do; otherwise the topic
     * loop throws NullPointerException.
     */
    public static void applyQuestionDetails(List<Question> questions, Map<Long, SolutionWrapper> wrapperMap, String title, boolean useTitleFromGroup) {
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            ExerciseDataConverter.parseMedia(question);
            SolutionWrapper solution = wrapperMap.get(question.id);
            //题目数据
            if (solution != null) {
                solution.qId = question.id;
                // When useTitleFromGroup is false, the question's own title is used and the given
                // title is only the fallback for an empty one.
                if (useTitleFromGroup) {
                    solution.title = title;
                } else {  // 使用question自带的title
                    if (TextUtils.isEmpty(question.title)) {
                        solution.title = title;
                    } else {
                        solution.title = question.title;
                    }
                }
                solution.qtype = question.qtype;
                solution.content = question.content;
                solution.is_multi = question.is_multi;
                solution.pic = question.pics;
                solution.mp3 = question.mp3s;
                solution.video = question.videos;
                solution.file = question.files;
                solution.topics = question.topic_list;
                // Every filled wrapper starts with its solution hidden.
                solution.showSolution = false;

                // Grades by exact string comparison, so with answer_option "A,C" the answer
                // ["A","C"] joins to "A,C" and gets 2, while ["C","A"] gives "C,A" and gets 0; -1
                // marks a topic with no answer option or an empty answer.
                for (int j = 0; j < solution.topics.size(); j++) {
                    Question.Topic topic = solution.topics.get(j);
                    TopicAnswer topicAnswer = solution.topicAnswers.get(topic.id);
                    if (topicAnswer != null) {
                        /*
                        把answer_option和answer_str比对, 得到正确与否的结果
                        answer_option不能为空字符串
                        answer和answer_str都不能为空
                         */
                        if (StringUtils.isNullOrEmpty(topic.answer_option)) {
                            topicAnswer.is_right = -1;
                        } else if (topicAnswer.answer == null || topicAnswer.answer.size() == 0 || StringUtils.isNullOrEmpty(topicAnswer.answer_str)) {
                            topicAnswer.is_right = -1;
                        } else if (topic.answer_option.equals(topicAnswer.answer_str))
                            topicAnswer.is_right = 2;
                        else
                            topicAnswer.is_right = 0;
                    }
                }
            }
        }
    }

    /**
     * Builds one line per chapter stored for the knowledge id, shaped "top > chapter > point
     * name", joined by newlines with no trailing newline; with no stored chapters only the point
     * name is returned.
     */
    public static String buildChapterPath(KnowledgePoint kpoint) {
        List<Chapter> parentNodes = com.android.tiku.architect.storage.ChapterStorage.getInstance().findByKnowledgeId(String.valueOf(kpoint.knowledge_id));
        StringBuilder chapter_buffer = new StringBuilder();
        if (parentNodes.size() == 0) {
            chapter_buffer.append(kpoint.name);
        } else {
            for (int i = 0; i < parentNodes.size(); i++) {
                StringBuilder knowledgeNodeParent = new StringBuilder();
                com.android.tiku.architect.storage.bean.Chapter topParentNode =
                        ChapterStorage.getInstance().findTopLevelByCode(String.valueOf(parentNodes.get(i).getParent_id()));
                if (topParentNode != null)
                    knowledgeNodeParent.append(topParentNode.getName()).append(" > ");
                knowledgeNodeParent.append(parentNodes.get(i).getName()).append(" > ").append(kpoint.name);
                // A newline is added after every line except the last, so two chapters give
                // exactly two lines.
                if (i != parentNodes.size() - 1) {
                    chapter_buffer.append(knowledgeNodeParent).append("\n");
                } else {
                    chapter_buffer.append(knowledgeNodeParent);
                }
            }
        }
        return chapter_buffer.toString();
    }

}
