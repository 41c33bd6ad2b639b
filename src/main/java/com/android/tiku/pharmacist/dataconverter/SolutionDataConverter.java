/*
 * Turns questions, user answers and answer statistics into SolutionWrapper objects that drive a
 * solution view. There are two flows. In one, getSolutionWrapperList builds complete wrappers in
 * one pass. In the other, a skeleton list and a map are created first: createSolutionWrappers does
 * this from paper answers, and createSolutionWrapper does it from statistics grouped by
 * getStatisticMapKeyIsQId. One of the resetSolutionWrapper overloads then fills in question
 * content through the map. The list and the map hold the same wrapper instances, so filling
 * through the map also updates the list. The remaining helpers map answer records by id, parse
 * stored answers and build knowledge-point paths.
 */
package com.android.tiku.pharmacist.dataconverter;

import android.text.TextUtils;

import com.android.tiku.pharmacist.model.HomeworkAnswerDetail;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.model.PaperAnswerDetail;
import com.android.tiku.pharmacist.model.PaperUserAnswer;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.QuestionStatistic;
import com.android.tiku.pharmacist.model.TopicAnswer;
import com.android.tiku.pharmacist.model.UserQuestionAnswerStatistics;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.storage.ChapterStorage;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SolutionDataConverter {

    /**
     * Copies each question id into an array, in list order.
     */
    public static long[] getQuesitonIds(List<Question> questions) {
        long[] result = new long[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            result[i] = (int) question.id;
        }
        return result;
    }

    /**
     * Builds one wrapper per question. index is 1-based and total is the list size. A question
     * with no matching answer detail counts as unanswered and keeps its default topicAnswers.
     */
    public static List<SolutionWrapper> getSolutionWrapperList(List<Question> questions
            , List<HomeworkAnswerDetail> answerDetails,
                                                               HashMap<Long, QuestionStatistic> statisticsMap, String title) {
        List<SolutionWrapper> result = new ArrayList<>();
        Map<Long, HomeworkAnswerDetail> answerDetailMap
                = answerDetailListToMap(answerDetails);
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            ExerciseDataConverter.parseQuestionField(question);
            if (question != null) {
                SolutionWrapper temp = new SolutionWrapper();
                temp.qId = question.id;
                temp.title = title;
                temp.qtype = question.qtype;
                temp.content = question.content;
                temp.is_multi = question.is_multi;
                temp.index = i + 1;
                temp.total = questions.size();
                temp.pic = question.pics;
                temp.mp3 = question.mp3s;
                temp.video = question.videos;
                temp.file = question.files;
                temp.topics = question.topic_list;

                //answer_detail为null代表未作答的题
                HomeworkAnswerDetail userAnswer = answerDetailMap.get(temp.qId);
                if (userAnswer != null) {
                    temp.topicAnswers =
                            topicAnswerListToMap(answerDetailMap.get(temp.qId).answer_detail);
                }
                // Each wrapper gets its own freshly converted map, built from the whole
                // statisticsMap rather than only this question's entries.
                temp.statistics = convertStatistic(statisticsMap);
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * Converts each raw statistic into a count plus a formatted correct rate, keeping the same
     * keys. answer_num is a string, so a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public static HashMap<Long, UserQuestionAnswerStatistics>
    convertStatistic(HashMap<Long, QuestionStatistic> statisticMap) {
        HashMap<Long, UserQuestionAnswerStatistics> result =
                new HashMap<Long, UserQuestionAnswerStatistics>();
        Set<Long> keySet = statisticMap.keySet();
        Iterator<Long> it = keySet.iterator();
        // The percent pattern multiplies by 100: right_num 3 over answer_num "4" gives 0.75, which
        // formats as "75.00%".
        DecimalFormat df = new DecimalFormat("0.00%");
        while (it.hasNext()) {
            Long id = it.next();
            QuestionStatistic statistic = statisticMap.get(id);
            UserQuestionAnswerStatistics convertStatistic = new UserQuestionAnswerStatistics();
            convertStatistic.answer_amount = Integer.parseInt(statistic.answer_num);
            float precent = 0f;
            // Zero answers skips the division and yields "0.00%".
            if (convertStatistic.answer_amount != 0) {
                precent = (statistic.right_num * 1f / convertStatistic.answer_amount);
            }
            convertStatistic.right_answer_percent = df.format(precent);
            result.put(id, convertStatistic);
        }
        return result;
    }

    /**
     * Keys each detail by question_id. If two details share an id, the later one wins.
     */
    public static Map<Long, HomeworkAnswerDetail> answerDetailListToMap(List<HomeworkAnswerDetail> answerDetails) {
        Map<Long, HomeworkAnswerDetail> result = new HashMap<>();
        for (int i = 0; i < answerDetails.size(); i++) {
            HomeworkAnswerDetail answerDetail = answerDetails.get(i);
            result.put(answerDetail.question_id, answerDetail);
        }
        return result;
    }

    /**
     * Keys topic answers by topic_id, so duplicates keep the last entry. The list must not be
     * null, because size() is called on it.
     */
    public static HashMap<Long, TopicAnswer> topicAnswerListToMap(List<HomeworkAnswerDetail.AnswerDetail> topicAnswers) {
        HashMap<Long, TopicAnswer> result =
                new HashMap<Long, TopicAnswer>();
        for (int i = 0; i < topicAnswers.size(); i++) {
            HomeworkAnswerDetail.AnswerDetail answerDetail = topicAnswers.get(i);
            TopicAnswer topicAnswer = new TopicAnswer();
            topicAnswer.id = answerDetail.topic_id;
            topicAnswer.question_id = answerDetail.question_id;
            topicAnswer.answer = answerDetail.answer;
            topicAnswer.answer_str = answerDetail.answer_str;
            topicAnswer.is_right = answerDetail.is_right;
            topicAnswer.is_new_answer = answerDetail.is_new_record;
            topicAnswer.score = answerDetail.score;
            result.put(topicAnswer.id, topicAnswer);
        }
        return result;

    }

    /**
     * Keeps the wrappers whose qId is in wrongIds and preserves their original order.
     */
    public static List<SolutionWrapper> filterWrongSolution(List<SolutionWrapper> solutionWrappers, List<Long> wrongIds) {
        List<SolutionWrapper> result = new ArrayList<>();
        for (int i = 0; i < solutionWrappers.size(); i++) {
            SolutionWrapper solutionWrapper = solutionWrappers.get(i);
            if (wrongIds.contains(solutionWrapper.qId)) {
                result.add(solutionWrapper);
            }
        }
        return result;
    }

    /**
     * Concatenates question ids group by group, skipping groups whose list is null. Duplicate ids
     * are kept.
     */
    public static List<Long> getQuestionIds(List<PaperContent.Group> groups) {
        List<Long> ids = new ArrayList<>();
        for (PaperContent.Group group : groups) {
            if (group.question_id_list != null) {
                ids.addAll(group.question_id_list);
            }
        }
        return ids;
    }

    /**
     * Returns a two-element array. Slot 0 is the ordered list and slot 1 is a map by qId. Only id,
     * position, title and answers are set here; content comes later through the map.
     */
    public static Object[] createSolutionWrappers(List<Long> ids, PaperUserAnswer paperUserAnswer, String title) {
        Object[] result = new Object[2];
        List<SolutionWrapper> resultList = new ArrayList<>();
        Map<Long, SolutionWrapper> resultMap = new HashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            SolutionWrapper wrapper = new SolutionWrapper();
            wrapper.qId = ids.get(i);
            wrapper.index = i + 1;
            wrapper.total = ids.size();
            // Paper answers are keyed by the question id as a string.
            PaperAnswerDetail detail = paperUserAnswer.userAnswerDetailList.get(String.valueOf(wrapper.qId));
            if (detail != null) {
                wrapper.topicAnswers = topicAnswerListToMap2(detail.answer_detail);
            }
            wrapper.title = title;
            resultList.add(wrapper);
            // With a duplicate id, the list holds both wrappers while the map keeps only the later
            // one.
            resultMap.put(wrapper.qId, wrapper);
        }
        result[0] = resultList;
        result[1] = resultMap;
        return result;
    }

    /**
     * Same mapping as topicAnswerListToMap, but for the paper answer detail type.
     */
    public static HashMap<Long, TopicAnswer> topicAnswerListToMap2(List<PaperAnswerDetail.AnswerDetail> topicAnswers) {
        HashMap<Long, TopicAnswer> result = new HashMap<>();
        for (int i = 0; i < topicAnswers.size(); i++) {
            PaperAnswerDetail.AnswerDetail answerDetail = topicAnswers.get(i);
            TopicAnswer topicAnswer = new TopicAnswer();
            topicAnswer.id = answerDetail.topic_id;
            topicAnswer.question_id = answerDetail.question_id;
            topicAnswer.answer = answerDetail.answer;
            topicAnswer.answer_str = answerDetail.answer_str;
            topicAnswer.is_right = answerDetail.is_right;
            topicAnswer.is_new_answer = answerDetail.is_new_record;
            topicAnswer.score = answerDetail.score;
            result.put(topicAnswer.id, topicAnswer);
        }
        return result;

    }

    /**
     * Fills question content into wrappers already present in the map. Questions with no wrapper
     * are parsed but otherwise ignored.
     */
    public static void resetSolutionWrapper(Map<Long, SolutionWrapper> solutionWrapperMap, List<Question> questions, PaperUserAnswer paperUserAnswer) {
        Map<String, UserQuestionAnswerStatistics> statisticsMap = paperUserAnswer.qstatic;
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            ExerciseDataConverter.parseQuestionField(question);
            SolutionWrapper temp = solutionWrapperMap.get(question.id);
            UserQuestionAnswerStatistics statistic = null;
            if (statisticsMap != null) {
                // qstatic is keyed by the question id as a string and holds one statistic per
                // question.
                statistic = statisticsMap.get(String.valueOf(question.id));
            }
            if (temp != null) {
                temp.qId = question.id;
                temp.qtype = question.qtype;
                temp.content = question.content;
                temp.is_multi = question.is_multi;
                temp.pic = question.pics;
                temp.mp3 = question.mp3s;
                temp.video = question.videos;
                temp.file = question.files;
                temp.topics = question.topic_list;
                // 每个子题共用该题的统计
                if (statistic != null && temp.topics != null && temp.topics.size() > 0) {
                    temp.statistics = new HashMap<>();
                    for (int j = 0; j < temp.topics.size(); j++) {
                        temp.statistics.put(temp.topics.get(j).id, statistic);
                    }
                }
            }
        }
    }

    /**
     * 按题目id分组统计数据，内层以topic id为键
     *
     * @param statisticMap Map<Long, QuestionStatistic>
     * @return Map<Long, Map < Long, QuestionStatistic>>
     */
    public static Map<Long, Map<Long, QuestionStatistic>> getStatisticMapKeyIsQId(Map<Long, QuestionStatistic> statisticMap) {
        // The input's own keys are ignored. Grouping uses each statistic's question_id and
        // topic_id, so stats for question 5 with topics 10 and 11 become {5: {10: s1, 11: s2}}.
        Map<Long, Map<Long, QuestionStatistic>> result = new HashMap<>();
        Set<Long> keySet = statisticMap.keySet();
        Iterator<Long> it = keySet.iterator();
        Map<Long, QuestionStatistic> mapKeyIsTopicId;
        while (it.hasNext()) {
            QuestionStatistic temp = statisticMap.get(it.next());
            // The inner map is created the first time a question id appears, then reused for later
            // topics of that question.
            if (result.containsKey(temp.question_id)) {
                mapKeyIsTopicId = result.get(temp.question_id);
            } else {
                mapKeyIsTopicId = new HashMap<>();
                result.put(temp.question_id, mapKeyIsTopicId);
            }
            mapKeyIsTopicId.put(temp.topic_id, temp);
        }
        return result;
    }

    /**
     * Returns {list, map} like createSolutionWrappers. Both topicAnswers and statistics are keyed
     * by topic id, taken from the inner keys of answerMap.
     */
    public static Object[] createSolutionWrapper(Map<Long, Map<Long, QuestionStatistic>> answerMap, List<Long> qIds) {
        List<SolutionWrapper> resultListWrapper = new ArrayList<>();
        Map<Long, SolutionWrapper> resultMapWrapper = new HashMap<>();
        for (int i = 0; i < qIds.size(); i++) {
            SolutionWrapper temp = new SolutionWrapper();
            temp.qId = qIds.get(i);
            temp.topicAnswers = new HashMap<>();
            temp.statistics = new HashMap<>();
            // index and total come from the full qIds list, even though ids without statistics are
            // skipped below. For qIds [7, 8, 9] with data only for 7 and 9, the result holds two
            // wrappers with index 1 and 3, each with total 3.
            temp.index = i + 1;
            temp.total = qIds.size();
            Map<Long, QuestionStatistic> tempAnswerMap = answerMap.get(temp.qId);
            if (tempAnswerMap != null) {
                Set<Long> keySet = tempAnswerMap.keySet();
                Iterator<Long> it = keySet.iterator();
                DecimalFormat df = new DecimalFormat("0.00%");
                while (it.hasNext()) {
                    Long id = it.next();
                    QuestionStatistic statistic = tempAnswerMap.get(id);
                    TopicAnswer topicAnswer = new TopicAnswer();
                    topicAnswer.question_id = temp.qId;
                    topicAnswer.id = statistic.topic_id;
                    UserQuestionAnswerStatistics statistics = new UserQuestionAnswerStatistics();
                    // The user's last answer text becomes the topic answer's option list and
                    // comma-joined string.
                    parseAnswerStr(statistic.last_answer, topicAnswer);
                    statistics.answer_amount = Integer.parseInt(statistic.answer_num);
                    float precent = 0f;
                    if (statistics.answer_amount != 0) {
                        precent = (statistic.right_num * 1f / statistics.answer_amount);
                    }
                    statistics.right_answer_percent = df.format(precent);
                    temp.topicAnswers.put(id, topicAnswer);
                    temp.statistics.put(id, statistics);
                }
                // Wrappers are added only when the question has statistics.
                resultListWrapper.add(temp);
                resultMapWrapper.put(temp.qId, temp);
            }

        }
        Object[] result = new Object[]{resultListWrapper, resultMapWrapper};
        return result;
    }

    /**
     * Removes every backslash, then reads the text as a JSON string array. For example,
     * [\"A\",\"C\"] becomes ["A","C"], giving answer [A, C] and answer_str "A,C".
     */
    public static void parseAnswerStr(String answer, TopicAnswer topicAnswer) {
        String result = answer.replace("\\", "");
        Gson gson = new Gson();
        List<String> resultList = gson.fromJson(result, new TypeToken<List<String>>() {
        }.getType());
        // Gson yields null for empty input or a JSON null, so an empty list and an empty
        // answer_str are used instead.
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < resultList.size(); i++) {
            stringBuilder.append(resultList.get(i));
            if (i < resultList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        topicAnswer.answer = resultList;
        topicAnswer.answer_str = stringBuilder.toString();
    }

    /**
     * Fills question content into the wrappers in the map and grades each topic locally. Each
     * wrapper must already have non-null topicAnswers, and each question must have a non-null
     * topic_list, since both are dereferenced.
     */
    public static void resetSolutionWrapper(List<Question> questions, Map<Long, SolutionWrapper> solutionWrapperMap, String title, boolean force) {
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            ExerciseDataConverter.parseQuestionField(question);
            SolutionWrapper temp = solutionWrapperMap.get(question.id);
            if (temp != null) {
                temp.qId = question.id;
                // With force, the given title always wins. Otherwise the question's own title is
                // used unless it is empty.
                if (force) {
                    temp.title = title;
                } else {
                    if (TextUtils.isEmpty(question.title)) {
                        temp.title = title;
                    } else {
                        temp.title = question.title;
                    }
                }
                temp.qtype = question.qtype;
                temp.content = question.content;
                temp.is_multi = question.is_multi;
                temp.pic = question.pics;
                temp.mp3 = question.mp3s;
                temp.video = question.videos;
                temp.file = question.files;
                temp.topics = question.topic_list;
                // Solutions start hidden each time the wrapper is reset.
                temp.showSolution = false;
                for (int j = 0; j < temp.topics.size(); j++) {
                    Question.Topic topic = temp.topics.get(j);
                    TopicAnswer topicAnswer = temp.topicAnswers.get(topic.id);
                    // A missing answer, a missing correct option or an empty user answer marks the
                    // topic -1, which means not gradable.
                    if (topicAnswer == null || topic == null || StringUtils.isEmpty(topic.answer_option) ||
                            topicAnswer.answer == null || topicAnswer.answer.size() == 0 || StringUtils.isEmpty(topicAnswer.answer_str)) {
                        if (topicAnswer != null) {
                            topicAnswer.is_right = -1;
                        }
                    } else {
                        // Grading compares the strings exactly. An answer_option of "A,C" matches
                        // "A,C" and scores 2, while "C,A" scores 0.
                        if (topic.answer_option.equals(topicAnswer.answer_str)) {
                            topicAnswer.is_right = 2;
                        } else {
                            topicAnswer.is_right = 0;
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds one "first chapter > chapter > point" line for each chapter linked to the knowledge
     * point, joined by newlines. For example, two chapters give "A > B > K\nA > C > K".
     */
    public static String getAllExamPointsByKnowledgePoint(KnowledgePoint kp) {
        List<Chapter> chaptersByKnowledge = ChapterStorage.getInstance().findChaptersByKnowledge(String.valueOf(kp.knowledge_id));
        StringBuilder total = new StringBuilder();
        // With no linked chapters, the result is just the knowledge point's name.
        if (chaptersByKnowledge.size() == 0) {
            total.append(kp.name);
        } else {
            for (int i = 0; i < chaptersByKnowledge.size(); i++) {
                StringBuilder builder = new StringBuilder();
                // The first-level chapter is looked up through the chapter's parent id. If none is
                // found, the prefix is left off the line.
                Chapter first =
                        ChapterStorage.getInstance().findFirstChapterByPidOfSecdChapter(String.valueOf(chaptersByKnowledge.get(i).getParent_id()));
                if (first != null) {
                    builder.append(first.getName()).append(" > ");

                }
                builder.append(chaptersByKnowledge.get(i).getName()).append(" > ")
                        .append(kp.name);
                // Adds a newline between lines but not after the last one.
                if (i != chaptersByKnowledge.size() - 1) {
                    total.append(builder).append("\n");
                } else {
                    total.append(builder);
                }
            }
        }
        return total.toString();
    }
}
