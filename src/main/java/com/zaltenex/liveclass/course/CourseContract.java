/*
 * Pairs the course screen's display operations with the one presenter query the view uses to build
 * its welcome text.
 */
package com.zaltenex.liveclass.course;

import com.zaltenex.liveclass.mvp.BasePresenter;
import com.zaltenex.liveclass.mvp.BaseView;

public class CourseContract {

    public interface View extends BaseView<Presenter> {

        void showWelcome();
        void showTitle(String name);
        void clearScreen();
        void showTeacherName(String name);
        void showStartClass();
        void showEndClass();

    }

    /**
     * Declared without public, so only this package can use the Presenter type.
     */
    interface Presenter extends BasePresenter {

        String getCourseName();

    }

}
