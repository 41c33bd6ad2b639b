/*
 * Shows a fill-in topic as a vertical list of disabled BlankView rows, one per option, with or
 * without the user's answers. setModel stores the topic and answer, substitutes an empty answer
 * when none is given, and then either fills in or clears the rows. The children list mirrors the
 * rows added to this layout, in order, so a later bind can reuse them and add or remove rows until
 * there is one per option.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.TopicAnswer;

import java.util.ArrayList;
import java.util.List;

public class SolutionBlankPanel extends LinearLayout {
    private LayoutInflater mLayoutInflater;
    private Question.Topic topic;
    private TopicAnswer topicAnswer;
    /**
     * Must stay in step with this layout's child views. Every addView and removeView below is
     * paired with a change to this list.
     */
    private List<BlankView> children;

    public SolutionBlankPanel(Context context) {
        super(context);
        init(context);
    }

    public SolutionBlankPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionBlankPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        children = new ArrayList<>();
    }

    /**
     * A null topic stores the arguments but renders nothing. A missing answer becomes one with
     * is_right -1 and a null answer list, so the show path fills in no answers.
     */
    public void setModel(Question.Topic topic, TopicAnswer topicAnswer, boolean showAnswer) {
        this.topic = topic;
        this.topicAnswer = topicAnswer;

        if (topic != null) {
            if (this.topicAnswer == null) {
                this.topicAnswer = new TopicAnswer();
                this.topicAnswer.id = topic.id;
                this.topicAnswer.is_right = -1;
                this.topicAnswer.answer = null;
            }
            if (showAnswer) {
                analysisAnswerAndShow();
            } else {
                hideAnswer();
            }
        }
    }

    private void analysisAnswerAndShow() {
        List<Question.Option> options = topic.option_list;
        List<String> answerList = topicAnswer.answer;

        // The first bind creates the children. Later binds reuse the existing list by option
        // position, adding or removing children so that there is one per option.
        if (children.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                // Inflating with a null parent means the root layout params from view_blank_view
                // are not applied. addView gives the row default params instead.
                BlankView child = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);

                // Answers are used only when there is exactly one per option. For example, 3
                // options with 2 answers leaves every new row without an answer.
                if (answerList != null && answerList.size() == options.size()) {
                    child.setAnswer(answerList.get(i));
                }

                child.setOption(options.get(i), i);
                // Disabled rows display the option and answer but are not meant for input.
                child.setEnabled(false);

                children.add(child);
                SolutionBlankPanel.this.addView(child);
            }
        } else {
            // Extra rows are removed from the end. For example, 5 existing rows and 3 options
            // removes rows 4 and 5.
            while (children.size() > options.size()) {
                SolutionBlankPanel.this.removeView(children.remove(children.size() - 1));
            }
            for (int i = 0; i < options.size(); i++) {
                // i reaches children.size() only when the existing rows have run out, so exactly
                // one row is added for each missing position.
                if (i == children.size()) {
                    BlankView added = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                    children.add(added);
                    SolutionBlankPanel.this.addView(added);
                }
                BlankView child = children.get(i);

                if (answerList != null && answerList.size() == options.size()) {
                    child.setAnswer(answerList.get(i));
                } else {
                    // A reused row may still show an answer from the previous topic, so it is
                    // cleared when the answer count does not match.
                    child.setAnswer("");
                }
                child.setOption(options.get(i), i);
                child.setEnabled(false);
            }
        }


    }

    /**
     * Same creation and reuse rules as analysisAnswerAndShow, but no answers are filled in and a
     * reused child's earlier answer is cleared.
     */
    private void hideAnswer() {
        List<Question.Option> options = topic.option_list;

        if (children.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                BlankView child = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                child.setOption(options.get(i), i);
                child.setEnabled(false);

                children.add(child);
                SolutionBlankPanel.this.addView(child);
            }
        } else {
            while (children.size() > options.size()) {
                SolutionBlankPanel.this.removeView(children.remove(children.size() - 1));
            }
            for (int i = 0; i < options.size(); i++) {
                if (i == children.size()) {
                    BlankView added = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                    children.add(added);
                    SolutionBlankPanel.this.addView(added);
                }
                BlankView child = children.get(i);
                child.setAnswer("");
                child.setOption(options.get(i), i);
                child.setEnabled(false);
            }
        }
    }
}
