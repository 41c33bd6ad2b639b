/*
 * Listener for course, teacher, user, question, answer, flower and feedback events that keeps its
 * target through a weak reference. Each event is forwarded to an overridable callback with the
 * target prepended, but only while attached and while the target is still reachable. Otherwise the
 * event is dropped and is not replayed later. Each callback defaults to an empty body, so
 * subclasses override only the ones they need.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.edusdk.Answer;
import com.zaltenex.edusdk.Course;
import com.zaltenex.edusdk.GrowthListener;
import com.zaltenex.edusdk.Teacher;
import com.zaltenex.edusdk.User;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class WeakGrowthListener<T> implements GrowthListener {

    private WeakReference<T> targetRef;

    /**
     * False until attach succeeds with a non-null object. detach resets it without clearing
     * targetRef, and getTarget checks both.
     */
    private boolean attached = false;

    /**
     * Null is ignored apart from a warning, so the earlier target and flag remain. Calling attach
     * again replaces the target. Returns this.
     */
    public WeakGrowthListener attach(T obj) {
        if (obj != null) {
            this.attached = true;
            this.targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakGrowthListener", "set obj is empty!");
        }
        return this;
    }

    public WeakGrowthListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        // Returns null in three cases: not attached, never given a non-null object, or the target
        // has been collected.
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // GrowthListener

    @Override
    public void onCourseInfo(Course course) {
        // Every interface method follows this pattern: read the target once and, if present, call
        // the callback of the same name below with the same arguments in the same order.
        // Subclasses override the callbacks.
        T obj = getTarget();
        // Because obj is a strong local, the target stays reachable for the whole callback even if
        // every other reference to it goes.
        if (obj != null) {
            onCourseInfo(obj, course);
        }
    }

    @Override
    public void onTeacherInfo(Teacher teacher) {
        T obj = getTarget();
        if (obj != null) {
            onTeacherInfo(obj, teacher);
        }
    }

    @Override
    public void onUserInfo(User user) {
        T obj = getTarget();
        if (obj != null) {
            onUserInfo(obj, user);
        }
    }

    @Override
    public void onQuestionCreated(long questionId, int questionType, int questionFlower) {
        T obj = getTarget();
        if (obj != null) {
            onQuestionCreated(obj, questionId, questionType, questionFlower);
        }
    }

    @Override
    public void onQuestionClosed(long questionId) {
        T obj = getTarget();
        if (obj != null) {
            onQuestionClosed(obj, questionId);
        }
    }

    @Override
    public void onQuestionStatistics(List<Answer> answers, Map<Integer, Integer> answerCounts) {
        T obj = getTarget();
        if (obj != null) {
            onQuestionStatistics(obj, answers, answerCounts);
        }
    }

    @Override
    public void onRightAnswer(long questionId, int questionType, int questionFlower, String answer) {
        T obj = getTarget();
        if (obj != null) {
            onRightAnswer(obj, questionId, questionType, questionFlower, answer);
        }
    }

    @Override
    public void onAnswerPublished(long questionId, int questionType, int questionFlower, String answer, String explanation) {
        T obj = getTarget();
        if (obj != null) {
            onAnswerPublished(obj, questionId, questionType, questionFlower, answer, explanation);
        }
    }

    @Override
    public void onMyFlowerChanged(int count) {
        T obj = getTarget();
        if (obj != null) {
            onMyFlowerChanged(obj, count);
        }
    }

    @Override
    public void onFeedbackShown() {
        T obj = getTarget();
        if (obj != null) {
            // This event carries no data, so the callback receives only the target.
            onFeedbackShown(obj);
        }
    }

    // callbacks

    public void onCourseInfo(T obj, Course course) {}
    public void onTeacherInfo(T obj, Teacher teacher) {}
    public void onUserInfo(T obj, User user) {}
    public void onQuestionCreated(T obj, long questionId, int questionType, int questionFlower) {}
    public void onQuestionClosed(T obj, long questionId) {}
    public void onQuestionStatistics(T obj, List<Answer> answers, Map<Integer, Integer> answerCounts) {}
    public void onRightAnswer(T obj, long questionId, int questionType, int questionFlower, String answer) {}
    public void onAnswerPublished(T obj, long questionId, int questionType, int questionFlower, String answer, String explanation) {}
    public void onMyFlowerChanged(T obj, int count) {}
    public void onFeedbackShown(T obj) {}
}
