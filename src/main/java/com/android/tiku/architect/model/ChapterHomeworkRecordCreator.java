/*
 * Parcelable factory behind ChapterHomeworkRecord.CREATOR: it rebuilds a record through the
 * protected Parcel constructor and allocates typed arrays of the requested size.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterHomeworkRecordCreator implements Parcelable.Creator<ChapterHomeworkRecord> {
    @Override
    public ChapterHomeworkRecord createFromParcel(Parcel source) {
        return new ChapterHomeworkRecord(source);
    }

    @Override
    public ChapterHomeworkRecord[] newArray(int size) {
        return new ChapterHomeworkRecord[size];
    }
}
