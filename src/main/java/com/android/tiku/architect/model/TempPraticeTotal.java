/*
 * Bundles two nested count holders, each with a single total field.
 */
package com.android.tiku.architect.model;

/**
 * 已做总数和做错总数
 *
 */

public class TempPraticeTotal {

    public TotalAnswer total_answer;
    public TotalWrong total_wrong;
}
