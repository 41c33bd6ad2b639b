/*
 * Fragment that shows an answer card for each question and reports results in a barrage window.
 * onCreateView wires five choice boxes, a text field and two submit buttons to this fragment. It
 * then builds the barrage window with a listener that plays a right or wrong animation, and starts
 * the presenter; onDestroyView stops it. A question of type 0 shows the text input, and any other
 * type shows two to five choices. Submitting hands the answer to the presenter and shows a waiting
 * message; a reveal reads that answer back, shows the combined result and closes the card.
 */
package com.zaltenex.liveclass.exercise;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.util.AnimationEffectUtil;
import com.zaltenex.liveclass.util.StringUtils;
import com.zaltenex.liveclass.widget.BarrageWindow;

import java.util.ArrayList;
import java.util.List;

public class ExerciseView extends Fragment implements
        ExerciseContract.View,
        TextWatcher,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Must be set through setPresenter before onCreateView runs, because that method calls
     * presenter.start.
     */
    private ExerciseContract.Presenter presenter;

    /**
     * Parent of the objective, subjective and submit-done sections; while the card is visible, the
     * methods below leave exactly one of them visible.
     */
    private android.view.View answerCardView;
    private android.view.View objectiveView;
    private android.view.View subjectiveView;
    private android.view.View submitDoneView;

    /**
     * Filled in layout order A to E. A box's position decides whether a question shows it, and its
     * tag is the answer value it submits.
     */
    private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private Button submitButton;

    private EditText answerEditText;
    private Button editSubmitButton;

    private TextView myAnswerView;

    private android.view.View barrageView;

    @Override
    public void setPresenter(ExerciseContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        android.view.View fragmentView = inflater.inflate(R.layout.lc_fragment_exercise, container, false);

        answerCardView = fragmentView.findViewById(R.id.channel_answer_card);
        objectiveView = answerCardView.findViewById(R.id.answer_objective_view);
        subjectiveView = answerCardView.findViewById(R.id.answer_subjective_view);
        submitDoneView = answerCardView.findViewById(R.id.answer_submit_done_view);

        int[] checkBoxIds = new int[]{
                R.id.answer_button_a,
                R.id.answer_button_b,
                R.id.answer_button_c,
                R.id.answer_button_d,
                R.id.answer_button_e
        };
        // Tags 1 to 5 are the answer strings sent for A to E, and the letter conversions below
        // reverse them; for example, tag 3 is sent as "3" and shown as C.
        int[] checkBoxTags = new int[] {
                1,
                2,
                3,
                4,
                5
        };

        // Cleared first so that recreating the view does not leave boxes from an earlier layout in
        // the list.
        checkBoxes.clear();
        for (int i = 0; i < checkBoxIds.length; ++i) {
            CheckBox checkBox = (CheckBox) answerCardView.findViewById(checkBoxIds[i]);
            checkBox.setTag(checkBoxTags[i]);
            checkBox.setOnCheckedChangeListener(this);
            checkBoxes.add(checkBox);
        }
        submitButton = (Button) answerCardView.findViewById(R.id.answer_submit_button);
        submitButton.setOnClickListener(this);

        answerEditText = (EditText) answerCardView.findViewById(R.id.answer_edittext);
        answerEditText.addTextChangedListener(this);
        editSubmitButton = (Button) answerCardView.findViewById(R.id.answer_edit_submit);
        editSubmitButton.setOnClickListener(this);

        myAnswerView = (TextView) answerCardView.findViewById(R.id.answer_my_answer);

        barrageView = fragmentView.findViewById(R.id.barrage_window);
        // Built before animView is looked up. The listener reads animView only when an answer is
        // shown, and by then it has been assigned below.
        barrageWindow = new BarrageWindow(getActivity(), barrageView);
        barrageWindow.setAnswerListener(new BarrageWindow.AnswerListener() {
            @Override
            public void onAnswerShown(int answerId) {
                // 1: 答对, 2: 答错
                switch (answerId) {
                    // Both cases set a static background, play the AnimationEffectUtil effect on
                    // it, then swap in the frame animation and hide the view once all its frames
                    // have run.
                    case 1:
                        animView.setBackgroundResource(R.drawable.lc_answer_right_6);
                        animView.setVisibility(android.view.View.VISIBLE);
                        AnimationEffectUtil.playEffect(animView, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Final so the delayed Runnable stops the same instance; the delay
                                // from getAnimationDuration equals one full pass through its
                                // frames.
                                final AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.lc_answer_right);
                                animView.setBackgroundDrawable(animationDrawable);
                                animationDrawable.start();   //  开始播放动画
                                animView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animationDrawable.stop();
                                        animView.setVisibility(android.view.View.GONE);
                                        // Removing the background after hiding leaves no drawable
                                        // attached; the next answer sets its own background before
                                        // it becomes visible.
                                        animView.setBackgroundDrawable(null);
                                    }
                                }, getAnimationDuration(animationDrawable));
                            }
                        });
                        break;
                    // Same sequence as case 1 with the error drawables; any other id plays
                    // nothing.
                    case 2:
                        animView.setBackgroundResource(R.drawable.lc_answer_error_6);
                        animView.setVisibility(android.view.View.VISIBLE);
                        AnimationEffectUtil.playEffect(animView, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                final AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.lc_answer_error);
                                animView.setBackgroundDrawable(animationDrawable);
                                animationDrawable.start();   //  开始播放动画
                                animView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animationDrawable.stop();
                                        animView.setVisibility(android.view.View.GONE);
                                        animView.setBackgroundDrawable(null);
                                    }
                                }, getAnimationDuration(animationDrawable));
                            }
                        });
                        break;
                }
            }

            @Override
            public void onAnswerHidden(int answerId) {

            }
        });

        animView = (ImageView) fragmentView.findViewById(R.id.answer_anim_view);

        // Started only after every view and listener above is in place, because presenter
        // callbacks write straight to these fields.
        presenter.start();

        // The card stays hidden until showAnswerCard is called for a question.
        answerCardView.setVisibility(android.view.View.GONE);

        return fragmentView;
    }

    /**
     * Assigned near the end of onCreateView and read only inside the barrage listener's callbacks.
     */
    ImageView animView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the start in onCreateView, so the presenter's listeners are removed when the
        // views are destroyed.
        presenter.stop();
    }

    @Override
    public void showAnswerCard(long answerId, int type, int time) {
        // 隐藏Bar
        ((LiveClassActivity) getActivity()).hideBarAndThumb();

        answerCardView.setVisibility(android.view.View.VISIBLE);

        // Hides any submit-done message left from the previous question before choosing which
        // input to show.
        submitDoneView.setVisibility(android.view.View.GONE);
        // type 为 0 表示主观题，其余为选择题
        if (type != 0) {
            objectiveView.setVisibility(android.view.View.VISIBLE);
            subjectiveView.setVisibility(android.view.View.GONE);
            // 选择题显示的选项个数由type决定，默认两个
            int visibleLimit = 2;
            // Types 3, 4 and 5 show that many boxes; any other non-zero type, such as 1, 2 or 7,
            // falls back to 2. Example: type 4 leaves A to D visible and hides E.
            switch (type) {
                case 3:
                    visibleLimit = 3;
                    break;
                case 4:
                    visibleLimit = 4;
                    break;
                case 5:
                    visibleLimit = 5;
                    break;
            }

            int i = 0;
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setVisibility((i < visibleLimit) ? android.view.View.VISIBLE : android.view.View.GONE);
                // Unchecking fires onCheckedChanged with false, which does nothing, so this reset
                // does not re-enable the submit button.
                checkBox.setChecked(false);
                ++i;
            }
            // Stays disabled until a box is checked; onCheckedChanged then enables it.
            submitButton.setEnabled(false);
        } else {
            objectiveView.setVisibility(android.view.View.GONE);
            subjectiveView.setVisibility(android.view.View.VISIBLE);
            answerEditText.setText("");
            // Starts disabled; afterTextChanged enables it once non-blank text is typed.
            editSubmitButton.setEnabled(false);
        }
    }

    /**
     * Requires the host activity to be a LiveClassActivity, as showAnswerCard does, because both
     * cast getActivity.
     */
    @Override
    public void hideAnswerCard(long answerId) {
        ((LiveClassActivity) getActivity()).showBar();

        answerCardView.setVisibility(android.view.View.GONE);
    }

    /**
     * Created in onCreateView and shared by the reveal and student-answer broadcasts.
     */
    private BarrageWindow barrageWindow;

    @Override
    public void showCorrectAnswer(long answerId, int type, int time, String correctAnswer) {
        // Builds one message: the correct-answer line, then a your-answer line only if an answer
        // was committed for this question. Example: type 4 with correct "2" and committed "2"
        // gives the correct line with B, a newline, the your-answer line with B, and answer id 1.
        StringBuilder sb = new StringBuilder();
        sb.append("正确答案：");
        BarrageWindow.ContentEntity entity = new BarrageWindow.ContentEntity();
        // Type 1 marks a choice question; it is switched to 2 below for a subjective one.
        entity.setType(1);

        // type 为 0 表示主观题
        if (type != 0) {
            // A value outside "1" to "5" appends no letter, which leaves only the label.
            if ("1".equals(correctAnswer)) {
                sb.append("A");
            } else if ("2".equals(correctAnswer)) {
                sb.append("B");
            } else if ("3".equals(correctAnswer)) {
                sb.append("C");
            } else if ("4".equals(correctAnswer)) {
                sb.append("D");
            } else if ("5".equals(correctAnswer)) {
                sb.append("E");
            }
        } else {
            entity.setType(2);
            sb.append(correctAnswer);
        }
        // Length of the correct-answer part alone. The colored span below covers exactly these
        // characters, so the your-answer line keeps the default color.
        int markInfoLen = sb.length();
        // Comes from the presenter, which empties it whenever a question opens.
        String myAnswer = presenter.getAnswer();
        if (!StringUtils.isEmpty(myAnswer)) {
            sb.append("\n");
            sb.append("您的答案：");
            if (type == 0) {
                sb.append(myAnswer);
            } else {
                if ("1".equals(myAnswer)) {
                    sb.append("A");
                } else if ("2".equals(myAnswer)) {
                    sb.append("B");
                } else if ("3".equals(myAnswer)) {
                    sb.append("C");
                } else if ("4".equals(myAnswer)) {
                    sb.append("D");
                } else if ("5".equals(myAnswer)) {
                    sb.append("E");
                }
            }
        }

        // Id 0 marks a subjective question, 1 a matching choice and 2 a wrong choice; these values
        // match the cases handled in onAnswerShown. A choice question with no committed answer
        // gets no id. The match compares the raw strings.
        if (type == 0) {
            entity.setAnswerId(0);
        } else if (!StringUtils.isEmpty(myAnswer) && myAnswer.equals(correctAnswer)) {
            entity.setAnswerId(1);
        } else if (!StringUtils.isEmpty(myAnswer)) {
            entity.setAnswerId(2);
        }

        // An exception from parsing the color or showing the window is printed and skipped, so the
        // card is still closed below.
        try {
            SpannableString ss = new SpannableString(sb);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1cbf62")),
                    0, markInfoLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            entity.setText(ss);
            barrageWindow.showWithAnchor(getView(), entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides all three sections, then hideAnswerCard restores the bar and hides the card
        // itself.
        objectiveView.setVisibility(android.view.View.GONE);
        subjectiveView.setVisibility(android.view.View.GONE);
        submitDoneView.setVisibility(android.view.View.GONE);


        hideAnswerCard(0);
    }

    @Override
    public void showStudentAnswer(long answerId, int type, int time, String name, String answer) {
        // Type 3 entity with a fixed title. The text is the student name and the raw answer joined
        // by a full-width colon, with no A to E conversion for choice answers.
        BarrageWindow.ContentEntity entity = new BarrageWindow.ContentEntity();
        entity.setTitle("学生答案广播");
        entity.setType(3);
        entity.setText(name + "：" +  answer);
        barrageWindow.showWithAnchor(getView(), entity);
    }

    private void onChoiceSubmit() {
        // Takes the tag of the first checked box; "" + tag turns it into a string from "1" to "5".
        // onCheckedChanged keeps at most one box checked.
        String answer = null;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                answer = "" + checkBox.getTag();
                break;
            }
        }
        // The empty case is reached when the only checked box was tapped off, because the submit
        // button stays enabled; then only a warning is logged and nothing is committed.
        if (!TextUtils.isEmpty(answer)) {
            presenter.commitAnswer(answer);
            // Converts the committed value back to its letter for the confirmation message; for
            // example, "5" becomes E.
            StringBuffer sb = new StringBuffer();
            if ("1".equals(answer)) {
                sb.append("A");
            } else if ("2".equals(answer)) {
                sb.append("B");
            } else if ("3".equals(answer)) {
                sb.append("C");
            } else if ("4".equals(answer)) {
                sb.append("D");
            } else if ("5".equals(answer)) {
                sb.append("E");
            }

            showSubmitted("您的答案：" + sb + "，请等待老师公布正确答案");
        } else {
            Log.w("LC:ExerciseView", "onChooseCommitClick, answer is empty");
        }
    }

    private void onTextSubmit() {
        String answer = answerEditText.getText().toString();
        // TextUtils.isEmpty does not trim, but afterTextChanged enables the button only for
        // non-blank text. The answer is committed untrimmed.
        if (!TextUtils.isEmpty(answer)) {
            presenter.commitAnswer(answer);
            showSubmitted("您的答案：" + answer + "，请等待老师公布正确答案");
        } else {
            Toast.makeText(getActivity(), "请输入有效答案", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces both input sections with the done section, which shows the message until the next
     * question or reveal resets it.
     */
    private void showSubmitted(String answer) {
        objectiveView.setVisibility(android.view.View.GONE);
        subjectiveView.setVisibility(android.view.View.GONE);
        submitDoneView.setVisibility(android.view.View.VISIBLE);

        myAnswerView.setText(answer);
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        // Both submit buttons share this listener and are told apart by view id.
        if (id == R.id.answer_submit_button) {
            onChoiceSubmit();
        } else if (id == R.id.answer_edit_submit) {
            onTextSubmit();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes the boxes act as a single choice: checking one unchecks the rest, and the nested
        // callbacks with false skip this branch. setChecked(true) on the box that is already
        // checked changes nothing, so the loop does not recurse.
        if (isChecked) {
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(checkBox == buttonView);
            }
            // Stays enabled if the box is later unchecked; only showAnswerCard disables it again.
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank or whitespace-only text keeps the button disabled; for example, three spaces trim
        // to length 0.
        editSubmitButton.setEnabled(s.toString().trim().length() > 0);
    }


    /**
     * 获取AnimationDrawable中图片总的播放时间
     *
     * @param d 帧动画
     * @return AnimationDrawable中图片总的播放时间
     */
    private int getAnimationDuration(AnimationDrawable d) {
        // Sums every frame's duration; for example, four frames of 80 ms give 320 ms, the delay
        // before the animation is stopped after one pass.
        int duration = 0;
        for (int i = 0; i < d.getNumberOfFrames(); i++) {
            duration += d.getDuration(i); //累加每一帧动画的播放时间
        }
        return duration;
    }

}
