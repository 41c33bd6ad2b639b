/*
 * Adds a start button to the parent's count-and-filter screen. A tap hands this screen's own
 * intent, with the chosen count, to the practice launcher, so every extra received here reaches
 * the practice unchanged.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.tiku.architect.utils.ActUtils;

/**
 * 做题选择 before a chapter or knowledge-point practice: the count and the undone-only switch of
 * {@link SelectQuestionActivity}, then the practice itself with the extras this screen was given
 * (tech_id, obj_id, obj_type, mode, type, title, box_id) and the count chosen (qNum).
 */
public class SelectQueNumForChapterExerciseActivity extends SelectQuestionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is built in code and appended below the parent's views, not taken from a
        // layout.
        Button btnStart = new Button(this);
        btnStart.setText("开始做题");
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Defaults apply when an extra is missing: q_type -1, mode 2, exerciseMode 1.
                // selectedNum is the count the parent screen holds at the moment of the tap.
                ActUtils.openExerciseWithIntent(SelectQueNumForChapterExerciseActivity.this, intent, intent.getIntExtra("q_type", -1),
                        intent.getIntExtra("mode", 2), intent.getIntExtra("exerciseMode", 1), selectedNum, true);
            }
        });
        // The parent's layout root must be a ViewGroup; the button goes last in it.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(btnStart);
    }
}
