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

/**
 * Forwards growth events, such as question lifecycle and answers, to a weakly held target. Once
 * the target is detached or collected, events are dropped without reaching any callback.
 */
public class WeakGrowthListener<T> implements GrowthListener {

    private WeakReference<T> targetRef;

    private boolean attached = false;

    /**
     * Null is only logged. A previously attached target keeps receiving events.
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

    /**
     * Clears only the flag. The reference stays until attach replaces it.
     */
    public WeakGrowthListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // GrowthListener

    @Override
    public void onCourseInfo(Course course) {
        // Every interface method follows this pattern: read the target once and, if present, call
        // the paired callback below with the same arguments in the same order. Subclasses override
        // the callbacks, whose names differ from the events.
        T obj = getTarget();
        if (obj != null) {
            onCourseLoaded(obj, course);
        }
    }

    @Override
    public void onTeacherInfo(Teacher teacher) {
        T obj = getTarget();
        if (obj != null) {
            onTeacherLoaded(obj, teacher);
        }
    }

    @Override
    public void onUserInfo(User user) {
        T obj = getTarget();
        if (obj != null) {
            onUserLoaded(obj, user);
        }
    }

    @Override
    public void onQuestionCreated(long id, int duration, int maxFlower) {
        T obj = getTarget();
        if (obj != null) {
            onProgress(obj, id, duration, maxFlower);
        }
    }

    @Override
    public void onQuestionClosed(long questionId) {
        T obj = getTarget();
        if (obj != null) {
            onTimestamp(obj, questionId);
        }
    }

    /**
     * The answer list and count map are passed through as received, not copied.
     */
    @Override
    public void onQuestionStatistics(List<Answer> answers, Map<Integer, Integer> userCount) {
        T obj = getTarget();
        if (obj != null) {
            onAnswersResult(obj, answers, userCount);
        }
    }

    @Override
    public void onRightAnswer(long questionId, int ref, int earned, String myAnswer) {
        T obj = getTarget();
        if (obj != null) {
            onFeedback(obj, questionId, ref, earned, myAnswer);
        }
    }

    @Override
    public void onAnswerPublished(long questionId, int rate, int answeredUsers, String topThree, String myAnswer) {
        T obj = getTarget();
        if (obj != null) {
            onFeedbackDetail(obj, questionId, rate, answeredUsers, topThree, myAnswer);
        }
    }

    @Override
    public void onMyFlowerChanged(int value) {
        T obj = getTarget();
        if (obj != null) {
            onStatusChanged(obj, value);
        }
    }

    @Override
    public void onFeedbackShown() {
        T obj = getTarget();
        if (obj != null) {
            onFinished(obj);
        }
    }

    // callbacks

    public void onCourseLoaded(T obj, Course course) {}
    public void onTeacherLoaded(T obj, Teacher teacher) {}
    public void onUserLoaded(T obj, User user) {}
    public void onProgress(T obj, long questionId, int duration, int maxFlower) {}
    public void onTimestamp(T obj, long questionId) {}
    public void onAnswersResult(T obj, List<Answer> answers, Map<Integer, Integer> userCount) {}
    public void onFeedback(T obj, long questionId, int ref, int earned, String myAnswer) {}
    public void onFeedbackDetail(T obj, long questionId, int rate, int answeredUsers, String topThree, String myAnswer) {}
    public void onStatusChanged(T obj, int value) {}
    public void onFinished(T obj) {}
}
