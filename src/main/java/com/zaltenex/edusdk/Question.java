package com.zaltenex.edusdk;

/**
 * A question the teacher put to the class: its id, type and the flowers a right answer earns.
 */
public class Question {
    public long questionId;
    public int questionType;
    public int questionFlower;
}
