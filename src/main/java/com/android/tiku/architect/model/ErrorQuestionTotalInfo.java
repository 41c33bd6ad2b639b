/*
 * Data holder that pairs a total count with an array of question ids.
 */
package com.android.tiku.architect.model;

public class ErrorQuestionTotalInfo {

    public int total;
    public int[] question_ids;
}
