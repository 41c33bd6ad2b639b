/*
 * One page of chapter exercise records. total counts all of the records while list holds only this
 * page, so list can be shorter than total.
 */
package com.android.tiku.architect.model;

import com.android.tiku.architect.storage.bean.ChapterExerciseRecordDetail;

import java.util.List;

/**
 * One page of the user's chapter exercise records and how many there are in all.
 */
public class ChapterExerciseRecord {
    private int total;
    private List<ChapterExerciseRecordDetail> list;

    public int getTotal() {
        return total;
    }

    public List<ChapterExerciseRecordDetail> getList() {
        return list;
    }
}
