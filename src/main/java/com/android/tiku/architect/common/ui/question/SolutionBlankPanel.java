/*
 * Shows the blanks of a fill-in question as a vertical stack of disabled BlankView children, one
 * per option of the topic, with the user's answers filled in or left out. setModel stores the
 * topic and answer, puts a placeholder in place of a missing answer, and picks the showing or
 * hiding path. Both paths keep the children list in step with the views added to this layout, so a
 * later bind reuses those views instead of inflating new ones.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class SolutionBlankPanel extends LinearLayout {

    private LayoutInflater mLayoutInflater;
    /**
     * Views added so far, in option order; the list only grows, and views past the current option
     * count are hidden.
     */
    private List<BlankView> children;
    private Question.Topic topic;

    private TopicAnswer topicAnswer;


    public SolutionBlankPanel(Context context) {
        super(context);
        init(context);
    }

    public SolutionBlankPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionBlankPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        children = new ArrayList<>();
    }

    /**
     * Returns without touching the views when the topic is null. A missing answer becomes a
     * placeholder with is_right -1 and no answers, so the showing path needs no null check on
     * topicAnswer.
     */
    public void setModel(Question.Topic aTopic, TopicAnswer aTopicAnswer, boolean showAnswer) {
        topic = aTopic;
        topicAnswer = aTopicAnswer;
        if (topic == null)
            return;

        if (topicAnswer == null) {
            topicAnswer = new TopicAnswer();
            topicAnswer.id = topic.id;
            topicAnswer.is_right = -1;
            topicAnswer.answer = null;
        }

        if (showAnswer) {
            analysisAnswerAndShow();
        } else
            hideAnswer();
    }

    private void analysisAnswerAndShow() {
        // topic.option_list must be non-null, since its size drives both loops.
        List<Question.Option> options = topic.option_list;
        List<String> answers = topicAnswer.answer;
        // The first call inflates one view per option. Later calls reuse the children by index,
        // inflating more when needed and hiding any that the new topic does not use.
        if (children.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                BlankView view = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);

                // answers are matched to options one by one
                if (answers != null && answers.size() == options.size())
                    view.setAnswer(answers.get(i));

                view.setOption(options.get(i), i);
                // Every blank is disabled, so the panel only displays and takes no input.
                view.setEnabled(false);

                children.add(view);
                addView(view);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                // Inflates only the views the new topic needs beyond those already held; e.g. two
                // children and four options add two.
                if (i >= children.size()) {
                    BlankView added = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                    children.add(added);
                    addView(added);
                }
                BlankView view = children.get(i);
                view.setVisibility(View.VISIBLE);

                // answers are matched to options one by one; otherwise the blank is cleared
                if (answers != null && answers.size() == options.size())
                    view.setAnswer(answers.get(i));
                else
                    view.setAnswer("");

                view.setOption(options.get(i), i);
                view.setEnabled(false);
            }
            // Hides views left from an earlier topic with more options; e.g. five children and
            // three options hide children 3 and 4.
            for (int i = options.size(); i < children.size(); i++)
                children.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the options without answers, clearing any answer a reused view showed earlier.
     */
    private void hideAnswer() {
        List<Question.Option> options = topic.option_list;
        if (children.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                BlankView view = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                view.setOption(options.get(i), i);
                view.setEnabled(false);

                children.add(view);
                addView(view);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                if (i >= children.size()) {
                    BlankView added = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                    children.add(added);
                    addView(added);
                }
                BlankView view = children.get(i);
                view.setVisibility(View.VISIBLE);
                view.setAnswer("");
                view.setOption(options.get(i), i);
                view.setEnabled(false);
            }
            // Same hiding step as the showing path, so both paths leave the same number of visible
            // blanks.
            for (int i = options.size(); i < children.size(); i++)
                children.get(i).setVisibility(View.GONE);
        }
    }
}
