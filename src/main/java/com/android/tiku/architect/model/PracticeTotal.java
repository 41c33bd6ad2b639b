/*
 * Answer counts of one question box.
 */
package com.android.tiku.architect.model;

/**
 * How many questions of a box the user answered, and how many of them right.
 */
public class PracticeTotal {
    public int questionCount;
    public int correctQuestionCount;
}
