/*
 * Holds correct, wrong and total counts with a float score, with no logic.
 */
package com.android.tiku.architect.model.view;

public class ReportArc {
    public int correct;
    public int wrong;
    public int total;
    public float score;
}
