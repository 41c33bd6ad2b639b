/*
 * Plain holder whose public fields the caller fills and an option view reads; it has no behaviour
 * of its own.
 */
package com.android.tiku.architect.common.ui.question;

import com.android.tiku.architect.model.Question;

/**
 * One option row as an option view shows it: the question type, the row's index (0 for A), the
 * option and how it is marked (OptionView.ISRIGHT_*).
 */
public class OptionWrapper {

    public int qtype;
    public int index;
    public int isRight;
    public Question.Option option;
}
