/*
 * Gives all ten GrowthListener callbacks empty bodies, so a subclass, often anonymous, overrides
 * only the events it needs.
 */
package com.zaltenex.edusdk;

import java.util.List;
import java.util.Map;

/**
 * GrowthListener默认实现
 */
public class GrowthListenerImpl implements GrowthListener {

    @Override
    public void onFeedbackShown() {

    }

    /**
     * course arrives as null when GrowthService fails to parse the reply.
     */
    @Override
    public void onCourseInfo(Course course) {
    }

    @Override
    public void onTeacherInfo(Teacher teacher) {

    }

    @Override
    public void onUserInfo(User user) {

    }

    @Override
    public void onQuestionCreated(long questionId, int questionType, int questionFlower) {

    }

    @Override
    public void onQuestionClosed(long questionId) {

    }

    /**
     * answers is GrowthService's own cache, cleared on the next question event; copy it to keep
     * it.
     */
    @Override
    public void onQuestionStatistics(List<Answer> answers, Map<Integer, Integer> answerCounts) {

    }

    @Override
    public void onMyFlowerChanged(int count) {

    }

    @Override
    public void onRightAnswer(long questionId, int questionType, int questionFlower, String answer) {

    }

    @Override
    public void onAnswerPublished(long questionId, int questionType, int questionFlower, String answer, String explanation) {

    }
}
