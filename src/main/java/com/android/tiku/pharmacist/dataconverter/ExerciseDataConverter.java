/*
 * Static helpers that turn stored question, homework and paper data into the forms that exercise
 * screens and answer upload use. Counters total sub-items, such as topics per homework question
 * and question ids per paper group, and skip null entries. Answer helpers map option letters to
 * zero-based indexes and back, with 'A' as 0, and questionWrapperToJson writes the recorded
 * answers of each type-0 wrapper into a JSON array string. parseQuestionField uses Gson to turn a
 * Question's raw JSON string fields for audio, pictures, video and files into lists, after
 * cleaning the audio and video strings. Other helpers parse HTML into element wrappers, strip a
 * pattern from script content, join ids and pick a type tag.
 */
package com.android.tiku.pharmacist.dataconverter;

import com.android.tiku.pharmacist.model.AnswerPostModel;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.RichText;
import com.android.tiku.pharmacist.model.wrapper.Homework;
import com.android.tiku.pharmacist.model.wrapper.HtmlElementWrapper;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.StringUtils;
import com.app.utils.htmlparser.HtmlElement;
import com.app.utils.htmlparser.HtmlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 数据转化器，基础数据转化为界面需要的数据
 */
public class ExerciseDataConverter {

    /**
     * Sums topic_list sizes over the homework's questions: a null homework, a null list or an
     * empty list gives 0, and null questions or topic lists add nothing. Questions with 2 and 3
     * topics give 5.
     */
    public static int getTopicCount(Homework homework) {
        int count = 0;
        if (homework == null || homework.questionList == null || homework.questionList.size() == 0) {
            return 0;
        }
        for (int ii = 0, questionCount = homework.questionList.size(); ii < questionCount; ii++) {
            Question question = homework.questionList.get(ii);
            if (question != null && question.topic_list != null) {
                count += question.topic_list.size();
            }
        }
        return count;
    }

    /**
     * Counts a paper's questions as the total size of every group's question_id_list, skipping
     * null groups and null id lists; if any level above the groups is missing, the count is 0.
     */
    public static int getPaperQuestionCount(PaperContent paperContent) {
        int count = 0;
        if (paperContent == null || paperContent.question_list == null || paperContent.question_list.group_list == null || paperContent.question_list.group_list.size() == 0) {
            return 0;
        }

        List<PaperContent.Group> group_list = paperContent.question_list.group_list;
        for (int ii = 0, questionCount = group_list.size(); ii < questionCount; ii++) {
            PaperContent.Group group = group_list.get(ii);
            if (group != null && group.question_id_list != null) {
                count += group.question_id_list.size();
            }
        }
        return count;
    }

    /**
     * 过滤出未加载问题的题目
     *
     * @param questionWrapperList 过滤源
     * @return 返回过滤 questionid->QuestionWrapper
     */
    public static Map<Long, QuestionWrapper> filterUnLoadQuestion(List<QuestionWrapper> questionWrapperList) {
        // Keyed by questionId, so when two wrappers share an id the later one wins.
        Map<Long, QuestionWrapper> map = new HashMap<Long, QuestionWrapper>();

        for (int ii = 0; ii < questionWrapperList.size(); ii++) {
            QuestionWrapper wrapper = questionWrapperList.get(ii);
            // Only type-0 wrappers whose question has not been loaded yet are collected.
            if (wrapper.type == 0 &&
                    wrapper.question == null) {
                map.put(wrapper.questionId, wrapper);
            }
        }

        return map;
    }

    /**
     * 把html转化为样式类
     */
    public static List<HtmlElementWrapper> parseRawHtmlToList(String html) {
        List<HtmlElementWrapper> wrapperList;
        // Empty or null html gives null rather than an empty list, so callers must check for null.
        if (StringUtils.isEmpty(html))
            wrapperList = null;
        else {
            List<HtmlElement> list = HtmlParser.parse(html);
            wrapperList = new ArrayList<>();

            for (int ii = 0; ii < list.size(); ii++) {
                HtmlElement element = list.get(ii);
                // Each parsed element is copied field by field into a wrapper: type, url, value,
                // width and height.
                HtmlElementWrapper temp = new HtmlElementWrapper(element.type, element.url, element.value, element.width, element.height);
                wrapperList.add(temp);
            }
        }
        return wrapperList;
    }

    /**
     * 判断内容是否是js
     */
    public static boolean isContentJs(String rawContentJS) {
        // Counts as script only when the string is non-empty, starts with "http" and ends with
        // "js"; the check is case-sensitive.
        return !StringUtils.isEmpty(rawContentJS) && rawContentJS.startsWith("http") && rawContentJS.endsWith("js");
    }


    /**
     * 把js代码转化为纯净的raw html 代码
     *
     * @param rawContentJS js代码
     */
    public static String parseJsTorawHtml(String rawContentJS) {
        String result = "";
        if (!StringUtils.isEmpty(rawContentJS)) {
            // Removes every match of this sequence: 21 letters or digits, an opening parenthesis,
            // a double-quoted run of 40 letters or digits, then a comma and an opening double
            // quote.
            Pattern pattern = Pattern.compile("[A-Za-z0-9]{21}[(]{1}\"[A-Za-z0-9]{40}\",\"");
            result = pattern.matcher(rawContentJS).replaceAll("");
            // Then drops the last two characters of whatever remains.
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }


    /**
     * 把答案字符解析为对应的位置信息.
     *
     * @return 返回选项位置以0开始
     */
    public static List<Integer> parseAnswerToIndex(List<String> answer) {
        List<Integer> locationList;

        // A null or empty list yields an empty list rather than null.
        if (answer == null || answer.size() <= 0) {
            locationList = new ArrayList<>();
        } else {
            locationList = new ArrayList<>();

            for (int ii = 0; ii < answer.size(); ii++) {
                String str = answer.get(ii);
                char[] chars = str.toCharArray();

                // Answers longer than one character are logged and skipped, so the result can be
                // shorter than the input.
                if (chars.length > 1)
                    LogUtils.e("ExericseDataConverter", "method parseAnswerToIndex answer string format error");
                else
                    locationList.add(Character.toUpperCase(chars[0]) - 65);

            }
        }

        return locationList;
    }

    /**
     * 把用户选项的位置记录写入到选项答案里面 位置应该以0开始的
     */
    public static void writeToAnswer(QuestionWrapper.Answer answer, List<Integer> index) {
        // A null or empty index list clears any existing option answers and leaves the answer with
        // no selection.
        if (index == null || index.size() == 0 || answer == null) {
            if (answer != null) {
                answer.optionAnswers.clear();
            }
            return;
        }

        // Sorting the caller's list in place stores the letters in ascending order, so [2, 0]
        // becomes "A", "C".
        Collections.sort(index);
        answer.optionAnswers.clear();
        StringBuilder stringBuilder = new StringBuilder();

        for (int ii = 0; ii < index.size(); ii++) {
            // Adding 65 turns a zero-based index back into its upper-case letter, the inverse of
            // parseAnswerToIndex.
            char c = (char) (65 + index.get(ii));
            answer.optionAnswers.add(String.valueOf(c));
        }
    }

    /**
     * 生成question post数据所需要的json串
     */
    public static String questionWrapperToJson(List<QuestionWrapper> questionWrapperList) {
        // Builds one AnswerPostModel per sub-answer of each type-0 wrapper and uses its toString
        // as the array element text. A null or empty input returns the empty string.
        String json;
        if (questionWrapperList != null && questionWrapperList.size() > 0) {
            StringBuilder sb = new StringBuilder("[");

            for (int ii = 0; ii < questionWrapperList.size(); ii++) {
                QuestionWrapper questionWrapper = questionWrapperList.get(ii);
                if (questionWrapper.type == 0) {

                    List<QuestionWrapper.Answer> subAnswers = questionWrapper.answers;

                    for (int jj = 0; jj < subAnswers.size(); jj++) {
                        QuestionWrapper.Answer answer = subAnswers.get(jj);

                        AnswerPostModel model = new AnswerPostModel();
                        model.question_id = answer.questionId;
                        model.topic_id = answer.topicId;

                        // Question types 0 to 3 send the selected option letters, types 4, 5 and 6
                        // send the blank answer texts, and any other type leaves model.answer
                        // unset.
                        switch (answer.qtype) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                model.answer = answer.optionAnswers;
                                break;
                            case 4:
                                model.answer = Arrays.asList(answer.blankAnswers);
                                break;
                            case 5:
                            case 6:
                                model.answer = Arrays.asList(answer.blankAnswers);
                                break;
                        }

                        sb.append(model.toString()).append(",");
                    }
                }
            }

            // Removes the comma left after the last element before the array is closed.
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
            sb.append("]");
            // Newlines in the final text are replaced with "<p></p>".
            json = sb.toString().replace("\n", "<p></p>");

        } else
            json = "";

        return json;
    }

    /**
     * Fills each list field from its raw JSON string counterpart only when that string is
     * non-empty, so the list field is left as it is otherwise. A new Gson is created on each call.
     */
    public static void parseQuestionField(Question question) {
        Gson gson = new Gson();
        if (!StringUtils.isEmpty(question.mp3)) {
            // Audio JSON has its backslashes removed by parseMp3 before it is parsed.
            List<RichText> richTextList = gson.fromJson(parseMp3(question.mp3),
                    new TypeToken<List<RichText>>() {
                    }.getType());

            question.mp3s = richTextList;
        }
        if (!StringUtils.isEmpty(question.pic)) {
            List<RichText> richTextList = gson.fromJson(question.pic,
                    new TypeToken<List<RichText>>() {
                    }.getType());

            question.pics = richTextList;
        }
        if (!StringUtils.isEmpty(question.video)) {
            // Video JSON goes through parseVideo, which may swap it for a single blank entry.
            List<RichText> richTextList = gson.fromJson(parseVideo(question.video), new TypeToken<List<RichText>>() {
            }.getType());
            question.videos = richTextList;

        }
        if (!StringUtils.isEmpty(question.file)) {
            List<String> files = gson.fromJson(question.file, new TypeToken<List<String>>() {
            }.getType());
            question.files = files;
        }
    }

    private static String parseVideo(String video) {
        String ret = video;
        // Any video string containing "50001" is logged and replaced by a one-element list holding
        // an empty rich text, so the Gson parse still succeeds and yields one blank entry.
        if (video.contains("50001")) {
            LogUtils.w("video:"+video+"\nfind 50001 in video.");
            ret = buildEmptyRichText();
        }
        return ret;
    }

    private static String buildEmptyRichText() {
        //[{"name":"","url":"","compeleted":true,"size":0,"id":""}]
        return "[{\"name\":\"\",\"url\":\"\",\"compeleted\":true,\"size\":0,\"id\":\"\"}]";
    }

    public static String parseMp3(String original) {
        // Strips every backslash, so a\/b becomes a/b.
        String replace = original.replace("\\", "");
        LogUtils.d("parseMp3 original="+original+", after="+replace);
        return replace;
    }

    /**
     * Joins the ids with commas and leaves no trailing comma; an empty array gives the empty
     * string.
     */
    public static String idsToString(long[] qsids) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = qsids.length; i < size; i++) {
            builder.append(String.valueOf(qsids[i]));
            if (i < size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 根据question type 获取tag 标记
     */
    public static String getQuestionTag(int qtype) {
        // Maps types 0 to 6 to fixed tag strings, and any other type gets the default tag.
        String tag;

        switch (qtype) {
            case 0:
                tag = "\u3010\u5355\u9009\u9898\u3011";
                break;
            case 1:
                tag = "\u3010\u591a\u9009\u9898\u3011";
                break;
            case 2:
                tag = "\u3010\u4e0d\u5b9a\u9879\u9009\u62e9\u9898\u3011";
                break;
            case 3:
                tag = "\u3010\u5224\u65ad\u9898\u3011";
                break;
            case 4:
                tag = "\u3010\u586b\u7a7a\u9898\u3011";
                break;
            case 5:
                tag = "\u3010\u7b80\u7b54\u9898\u3011";
                break;
            case 6:
                tag = "\u3010\u6848\u4f8b\u9898\u3011";
                break;
            default:
                tag = "\u3010\u9898\u76ee\u3011";
        }

        return tag;
    }

}
