/*
 * Lets the chapter practice screen of its parent open with the item's title on its arrow when the
 * caller gave no arrow title.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;

/**
 * 题库: a union home menu item whose link names the question bank opens the chapter practice of
 * the chosen box, titled with the item's name.
 */
public class QuestionBankActivity extends ChapterExerciseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An arrow title given by the caller is kept. The extra is written before super.onCreate
        // so the parent finds it when it builds the screen.
        if (!getIntent().hasExtra("arrow_title")) {
            getIntent().putExtra("arrow_title", getIntent().getStringExtra("title"));
        }
        super.onCreate(savedInstanceState);
    }
}
