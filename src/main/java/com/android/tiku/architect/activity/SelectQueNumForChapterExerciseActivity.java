package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 做题选择 before a chapter or knowledge-point practice: the count and the undone-only switch of
 * {@link SelectQuestionActivity}, then the practice itself with the extras this screen was given
 * (tech_id, obj_id, obj_type, mode, type, title, box_id).
 */
public class SelectQueNumForChapterExerciseActivity extends SelectQuestionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnStart = new Button(this);
        btnStart.setText("开始做题");
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectQueNumForChapterExerciseActivity.this, ExerciseActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(btnStart);
    }
}
