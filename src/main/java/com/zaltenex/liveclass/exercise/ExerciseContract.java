/*
 * Declares an exercise view that shows and hides answer cards and displays correct or broadcast
 * student answers, plus a presenter that submits an answer and returns the latest one.
 */
package com.zaltenex.liveclass.exercise;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class ExerciseContract {

    public interface View extends BaseView<Presenter> {

        void showAnswerCard(long answerId, int type, int time);

        void hideAnswerCard(long answerId);

        void showCorrectAnswer(long answerId, int type, int time, String correctAnswer);

        void showStudentAnswer(long answerId, int type, int time, String name, String answer);

    }

    interface Presenter extends BasePresenter {

        void commitAnswer(String answer);

        String getAnswer();

    }

}
