/*
 * Carries two long ids, user_homework_id and homeworkId, with no logic.
 */
package com.android.tiku.architect.model.wrapper;

public class SubmitHomework {
    public long user_homework_id;
    public long homeworkId;
}
