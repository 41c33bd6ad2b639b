/*
 * Plain holder of one question's answer tallies, keyed by question and topic ids.
 */
package com.android.tiku.architect.model;

public class QuestionStatistic {

    public long question_id;
    public long topic_id;
    public String answer_num;
    public String last_answer;
    public int right_num;
}
