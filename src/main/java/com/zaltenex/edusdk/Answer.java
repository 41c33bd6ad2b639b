/*
 * Plain data holder whose fields default to null or zero.
 */
package com.zaltenex.edusdk;

/**
 * One user's answer to a question.
 */
public class Answer {
    public long id;
    public Question question;
    public User user;
    public String content;
}
