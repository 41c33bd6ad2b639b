/*
 * Relays question events from the growth service and class-end events from the suite service to
 * the exercise view, and sends submitted answers back to the growth service. start gives both
 * listeners this presenter as their target and registers them; stop reverses that. The presenter
 * keeps the last committed answer so the view can compare it with the correct one. It clears that
 * answer each time a new question opens, so an answer never carries over to the next question.
 */
package com.zaltenex.liveclass.exercise;

import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.common.WeakGrowthListener;
import com.zaltenex.liveclass.common.WeakSuiteListener;

public class ExercisePresenter implements ExerciseContract.Presenter {

    private ExerciseContract.View view;
    private GrowthService growthService;
    private WeakGrowthListener growthListener;
    private SuiteService suiteService;
    private WeakSuiteListener suiteListener;

    /**
     * Starts empty, so getAnswer returns a non-null value before any answer has been committed.
     */
    private String answer = "";

    public ExercisePresenter(
            ExerciseContract.View view,
            GrowthService growthService,
            SuiteService suiteService) {
        this.view = view;
        this.view.setPresenter(this);
        this.growthListener = new MyGrowthListener();
        this.growthService = growthService;
        this.suiteListener = new MySuiteListener();
        this.suiteService = suiteService;
    }

    @Override
    public void start() {
        growthListener.attach(this);
        growthService.addListener(growthListener);
        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);
    }

    @Override
    public void stop() {
        // Each listener is removed from its service before its target is cleared.
        growthService.removeListener(growthListener);
        growthListener.detach();
        suiteService.removeListener(suiteListener);
        suiteListener.clearTarget();
    }

    @Override
    public void commitAnswer(String answer) {
        // Kept locally as well as sent, because showCorrectAnswer later reads it back through
        // getAnswer to build the "your answer" line.
        this.answer = answer;
        growthService.commitAnswer(answer);
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    private void onAnswerOpened(long answerId, int type, int time) {
        // Cleared before the card is shown, so a later reveal reports only an answer committed
        // after this question opened.
        answer = "";
        view.showAnswerCard(answerId, type, time);
    }

    private void onAnswerClosed(long answerId) {
        view.hideAnswerCard(answerId);
    }

    private void onAnswerRevealed(long answerId, int type, int time, String correctAnswer) {
        view.showCorrectAnswer(answerId, type, time, correctAnswer);
    }

    private void onStudentAnswered(long answerId, int type, int time, String name, String answer) {
        view.showStudentAnswer(answerId, type, time, name, answer);
    }

    /**
     * Maps each growth-service callback one-to-one onto a presenter handler; the target argument
     * is the presenter passed to attach.
     */
    private static class MyGrowthListener extends WeakGrowthListener<ExercisePresenter> {

        @Override
        public void onQuestionCreated(ExercisePresenter target, long answerId, int type, int time) {
            target.onAnswerOpened(answerId, type, time);
        }

        @Override
        public void onQuestionClosed(ExercisePresenter target, long answerId) {
            target.onAnswerClosed(answerId);
        }

        @Override
        public void onRightAnswer(ExercisePresenter target, long answerId, int type, int time, String correctAnswer) {
            target.onAnswerRevealed(answerId, type, time, correctAnswer);
        }

        @Override
        public void onAnswerPublished(ExercisePresenter target, long answerId, int type, int time, String name, String answer) {
            target.onStudentAnswered(answerId, type, time, name, answer);
        }

    }

    /**
     * The end of the class closes the card; 0 is passed as the id because hideAnswerCard does not
     * use it.
     */
    private static class MySuiteListener extends WeakSuiteListener<ExercisePresenter> {

        @Override
        public void onClassEnd(ExercisePresenter target, int reason) {
            target.onAnswerClosed(0);
        }

    }

}
