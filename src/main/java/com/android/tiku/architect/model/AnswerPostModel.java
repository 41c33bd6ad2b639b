/*
 * Holds one submitted answer and renders it by hand as a JSON object string with question_id,
 * topic_id and an array of answer strings, escaping each item through escapeJson.
 */
package com.android.tiku.architect.model;

import java.util.List;

public class AnswerPostModel {
    public long question_id;
    public long topic_id;
    public List<String> answer;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"");
        builder.append("question_id\":").append(question_id).append(",");
        builder.append("\"topic_id\":").append(topic_id).append(",");
        builder.append("\"answer\":").append("[");

        // A null or empty list yields an empty array; question_id 5 and topic_id 9 give
        // {"question_id":5,"topic_id":9,"answer":[]}.
        if (answer == null || answer.size() == 0) {
            builder.append("");
        } else {
            for (int i = 0; i < answer.size(); ++i) {
                String item = answer.get(i);
                // Null items and the literal text "null" both become an empty string; item text is
                // escaped as a JSON string, except line breaks, which the caller sends as "<p></p>".
                if (item == null || item.equals("null")) {
                    item = "";
                }
                builder.append("\"").append(escapeJson(item)).append("\"");
                // A comma follows every item except the last, so items A and B give ["A","B"].
                if (i < answer.size() - 1) {
                    builder.append(",");
                }
            }
        }
        builder.append("]}");
        return builder.toString();
    }

    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 && c != '\n') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
