/*
 * Request model for one submitted answer, which toString turns by hand into a JSON object string.
 */
package com.android.tiku.pharmacist.model;

import java.util.List;

public class AnswerPostModel {
    public long question_id;
    public long topic_id;
    public List<String> answer;


    /**
     * 手动拼接成json字符串
     *
     * @return answer
     */
    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("{\"");
        result.append("question_id" + "\":" + question_id + ",");
        result.append("\"topic_id\":" + topic_id + ",");
        result.append("\"answer\":" + "[");
        // A null or empty list yields "answer":[], an empty array.
        if (null == answer || answer.size() == 0) {
            result.append("");
        } else {
            for (int i = 0; i < answer.size(); i++) {
                String temp = answer.get(i);
                // null 按空串处理
                if (temp == null || temp.equals("null")) {
                    temp = "";
                }
                // Quotes and backslashes are escaped; line breaks are sent as "<p></p>" by the caller.
                temp = temp.replace("\\", "\\\\").replace("\"", "\\\"");
                // Example: question_id 5, topic_id 7 and answer ["A", null] give
                // {"question_id":5,"topic_id":7,"answer":["A",""]}. Commas go only between
                // elements, never after the last one.
                result.append("\"").append(temp).append("\"");
                if (i < answer.size() - 1) {
                    result.append(",");
                }
            }
        }
        result.append("]}");
        return result.toString();
    }

}
