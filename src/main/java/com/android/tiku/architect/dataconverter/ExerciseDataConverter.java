/*
 * Prepares exercise data for display and submission. It strips a wrapper from raw content, turns
 * HTML into element wrappers, maps option letters to indexes and back, and counts or filters
 * questions. buildAnswerPostString serialises the answers of question-type wrappers into one
 * JSON-like array string, and parseMedia fills a question's media lists from its JSON string
 * fields with Gson. Several public methods are plain aliases that forward to these.
 */
package com.android.tiku.architect.dataconverter;

import com.android.tiku.architect.common.ui.question.BasePanel;
import com.android.tiku.architect.model.AnswerPostModel;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.RichText;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.model.wrapper.PaperContent.Group;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.model.wrapper.QuestionWrapper.Answer;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;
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

public class ExerciseDataConverter {
    // Removes the leading call wrapper and the two trailing characters around the content
    public static String unwrapContent(String originStr) {
        String content;
        if (StringUtils.isNullOrEmpty(originStr)) {
            content = "";
        } else {
            // The pattern matches 21 letters or digits, an opening parenthesis, a quoted run of 40
            // letters or digits, then quote-comma-quote. replaceAll removes every occurrence, and
            // then the last two characters are cut, so the text left after removal must be at
            // least two characters long.
            content = Pattern.compile("[A-Za-z0-9]{21}[(]{1}\"[A-Za-z0-9]{40}\",\"").matcher(originStr).replaceAll("");
            content = content.substring(0, content.length() - 2);
        }
        return content;
    }

    public static List<HtmlElementWrapper> parseHtml(String qContent) {
        // The result stays null for null or empty content, so callers get null rather than an
        // empty list. Otherwise there is one wrapper per parsed element, in parse order, copying
        // type, url, value, width and height.
        List<HtmlElementWrapper> wrappers = null;
        if (!StringUtils.isNullOrEmpty(qContent)) {
            List<HtmlElement> elements = HtmlParser.parse(qContent);
            wrappers = new ArrayList();
            for (int i = 0; i < elements.size(); i++) {
                HtmlElement htmlElement = elements.get(i);
                wrappers.add(new HtmlElementWrapper(htmlElement.type, htmlElement.url, htmlElement.value, htmlElement.width, htmlElement.height));
            }
        }
        return wrappers;
    }

    public static boolean isJsUrl(String url) {
        // Only the prefix "http" and the suffix "js" are checked, so both http and https URLs
        // qualify.
        return !StringUtils.isNullOrEmpty(url) && url.startsWith("http") && url.endsWith("js");
    }

    // Converts option letters (A, B, ...) to zero-based indexes
    public static List<Integer> parseAnswerToIndex(List<String> answers) {
        List<Integer> indexes = new ArrayList();
        if (answers == null || answers.size() <= 0) {
            return indexes;
        }
        for (int i = 0; i < answers.size(); i++) {
            char[] letters = answers.get(i).toCharArray();
            if (letters.length > 1) {
                LogUtils.error("ExericseDataConverter", "method parseAnswerToIndex answer string format error");
            } else {
                // After upper-casing, subtracting 65, the code of 'A', gives the index: "b"
                // becomes 66 - 65 = 1. Entries longer than one character are logged and skipped,
                // so the result can be shorter than the input.
                indexes.add(Integer.valueOf(Character.toUpperCase(letters[0]) - 65));
            }
        }
        return indexes;
    }

    public static void setOptionAnswers(Answer answer, List<Integer> indexes) {
        if (indexes != null && indexes.size() != 0 && answer != null) {
            // The caller's list is sorted in place, so indexes [2, 0] become answers "A", "C". A
            // null or empty list, or a null answer, leaves the existing answers untouched.
            Collections.sort(indexes);
            answer.optionAnswers.clear();
            for (int i = 0; i < indexes.size(); i++) {
                answer.optionAnswers.add(String.valueOf((char) (indexes.get(i).intValue() + 65)));
            }
        }
    }

    public static int countQuestions(PaperContent paperContent) {
        int count = 0;
        // Sums the sizes of every group's question id list, skipping null groups and null lists. A
        // missing paper, question list or group list yields 0.
        if (!(paperContent == null || paperContent.question_list == null || paperContent.question_list.group_list == null || paperContent.question_list.group_list.size() == 0)) {
            List groups = paperContent.question_list.group_list;
            for (int i = 0; i < groups.size(); i++) {
                Group group = (Group) groups.get(i);
                if (!(group == null || group.question_id_list == null)) {
                    count += group.question_id_list.size();
                }
            }
        }
        return count;
    }

    // Questions of type 0 whose content has not been loaded yet, keyed by question id
    public static Map<Long, QuestionWrapper> getQuestionsWithoutContent(List<QuestionWrapper> wrappers) {
        Map<Long, QuestionWrapper> questionsById = new HashMap();
        for (int i = 0; i < wrappers.size(); i++) {
            QuestionWrapper questionWrapper = wrappers.get(i);
            // If two wrappers share a question id, the later one replaces the earlier one in the
            // map.
            if (questionWrapper.type == QuestionWrapper.TYPE_QUESTION && questionWrapper.question == null) {
                questionsById.put(questionWrapper.questionId, questionWrapper);
            }
        }
        return questionsById;
    }

    public static String buildAnswerPostString(List<QuestionWrapper> wrappers) {
        if (wrappers == null || wrappers.size() <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder("[");
        for (int i = 0; i < wrappers.size(); i++) {
            QuestionWrapper questionWrapper = wrappers.get(i);
            // Non-question wrappers are skipped. Each answer of a question wrapper becomes one
            // AnswerPostModel string followed by a comma.
            if (questionWrapper.type == QuestionWrapper.TYPE_QUESTION) {
                List<Answer> answers = questionWrapper.answers;
                for (int j = 0; j < answers.size(); j++) {
                    Answer answer = answers.get(j);
                    AnswerPostModel answerPostModel = new AnswerPostModel();
                    answerPostModel.question_id = answer.questionId;
                    answerPostModel.topic_id = answer.topicId;
                    // Choice and judging types post the selected option letters, and the text
                    // types post the blank answers as a list. Any other qtype leaves the model's
                    // answer as constructed.
                    switch (answer.qtype) {
                        case BasePanel.TYPE_SINGLE_CHOICE:
                        case BasePanel.TYPE_MULT_CHOICE:
                        case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
                        case BasePanel.TYPE_JUDGING:
                            answerPostModel.answer = answer.optionAnswers;
                            break;
                        case BasePanel.TYPE_COMPLETION:
                            answerPostModel.answer = Arrays.asList(answer.blankAnswers);
                            break;
                        case BasePanel.TYPE_SHORT_ANSWER:
                        case BasePanel.TYPE_CASE:
                            answerPostModel.answer = Arrays.asList(answer.blankAnswers);
                            break;
                    }
                    stringBuilder.append(answerPostModel.toString());
                    stringBuilder.append(",");
                }
            }
        }
        // The final character, the comma after the last model, is replaced by the closing bracket.
        // Newlines anywhere in the result are then turned into "<p></p>".
        stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        stringBuilder.append("]");
        return stringBuilder.toString().replace("\n", "<p></p>");
    }

    public static void parseMediaLists(Question question) {
        parseMedia(question);
    }

    public static void convert(Question question) {
        parseMedia(question);
    }

    public static String buildAnswerJson(List<QuestionWrapper> wrappers) {
        return buildAnswerPostString(wrappers);
    }

    public static String convertAnswers(List<QuestionWrapper> wrappers) {
        return buildAnswerPostString(wrappers);
    }

    public static Map<Long, QuestionWrapper> mapQuestionsById(List<QuestionWrapper> wrappers) {
        return getQuestionsWithoutContent(wrappers);
    }

    public static String questionTypeTitle(int qType) {
        return getQuestionTypeLabel(qType);
    }

    public static void parseMedia(Question question) {
        // Each field is parsed only when it is non-empty, so an empty field leaves its list as it
        // was. Mp3 text has its backslashes removed first and video text goes through
        // replaceInvalidVideo, while pic and file are parsed as they are. The anonymous TypeToken
        // subclasses carry the List<RichText> element type to Gson.
        Gson gson = new Gson();
        if (!StringUtils.isNullOrEmpty(question.mp3)) {
            question.mp3s = gson.fromJson(ExerciseDataConverter.removeMp3Escapes(question.mp3), new TypeToken<List<RichText>>() {}.getType());
        }
        if (!StringUtils.isNullOrEmpty(question.pic)) {
            question.pics = gson.fromJson(question.pic, new TypeToken<List<RichText>>() {}.getType());
        }
        if (!StringUtils.isNullOrEmpty(question.video)) {
            question.videos = gson.fromJson(ExerciseDataConverter.replaceInvalidVideo(question.video), new TypeToken<List<RichText>>() {}.getType());
        }
        if (!StringUtils.isNullOrEmpty(question.file)) {
            question.files = gson.fromJson(question.file, new TypeToken<List<RichText>>() {}.getType());
        }
    }

    // Video data containing "50001" is replaced by a single empty video entry
    private static String replaceInvalidVideo(String video) {
        // The check is a substring match anywhere in the text, and the replacement is logged
        // together with the original text.
        if (video.contains("50001")) {
            LogUtils.warn("video:" + video + "\nfind 50001 in video.");
            video = emptyVideoJson();
        }
        return video;
    }

    private static String emptyVideoJson() {
        return "[{\"name\":\"\",\"url\":\"\",\"compeleted\":true,\"size\":0,\"id\":\"\"}]";
    }

    public static String removeMp3Escapes(String mp3Url) {
        // Removes every backslash, not only those before slashes or quotes, and logs both forms.
        String unescaped = mp3Url.replace("\\", "");
        LogUtils.debug("parseMp3 original=" + mp3Url + ", after=" + unescaped);
        return unescaped;
    }

    public static String joinIds(long[] arrayIds) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrayIds.length; i++) {
            stringBuilder.append(String.valueOf(arrayIds[i]));
            // The separator is written only between items, so {3, 5} gives "3,5" and an empty
            // array gives an empty string.
            if (i < arrayIds.length - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    public static String getQuestionTypeLabel(int qType) {
        // Starts from the generic label, which any type not listed in the switch keeps.
        String label = "【题目】";
        switch (qType) {
            case BasePanel.TYPE_SINGLE_CHOICE:
                label = "【单选题】";
                break;
            case BasePanel.TYPE_MULT_CHOICE:
                label = "【多选题】";
                break;
            case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
                label = "【不定项选择题】";
                break;
            case BasePanel.TYPE_JUDGING:
                label = "【判断题】";
                break;
            case BasePanel.TYPE_COMPLETION:
                label = "【填空题】";
                break;
            case BasePanel.TYPE_SHORT_ANSWER:
                label = "【简答题】";
                break;
            case BasePanel.TYPE_CASE:
                label = "【案例题】";
                break;
        }
        return label;
    }
}
