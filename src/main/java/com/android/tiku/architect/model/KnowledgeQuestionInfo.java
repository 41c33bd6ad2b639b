package com.android.tiku.architect.model;

public class KnowledgeQuestionInfo {
    public int question_total; // 习题数
    /**
     * Done count for the current topic or subject.
     */
    public int done_total; // 完成数	 当前专项或科目答题数
    public int err_total; // 错题数
}
