/*
 * A course on sale that passes between screens in an Android Parcel. The protected constructor
 * reads the fields back in exactly the order writeToParcel writes them, and CREATOR is the entry
 * point the platform calls to rebuild the object.
 */
package com.android.tiku.architect.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 精品课: a course on sale, as the course list and detail requests send it. Handed to the detail
 * screen as a Parcelable.
 */
public class Recommend implements Parcelable {
    /** Id of the goods group bought with the course; 0 when it can't be bought. */
    public long groupId;
    public String lessonName;
    public String timeArrange;
    /** Prices as the server writes them; null when not given. */
    public String price;
    public String oldPrice;
    public String teacher;
    public String marketingTag;
    public String lessonIntroduce;
    public String curriculumSchedule;
    public String teacherIntroduce;
    public String idoneityPersons;

    public Recommend() {
    }

    /**
     * Reads in the same order as writeToParcel. A new field must go at the same position in both
     * methods, or every later field is read from the wrong slot.
     */
    protected Recommend(Parcel in) {
        groupId = in.readLong();
        lessonName = in.readString();
        timeArrange = in.readString();
        price = in.readString();
        oldPrice = in.readString();
        teacher = in.readString();
        marketingTag = in.readString();
        lessonIntroduce = in.readString();
        curriculumSchedule = in.readString();
        teacherIntroduce = in.readString();
        idoneityPersons = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // groupId goes first as a long and the rest follow as strings. Parcel keeps a null string
        // as null, so an unset price comes back null.
        dest.writeLong(groupId);
        dest.writeString(lessonName);
        dest.writeString(timeArrange);
        dest.writeString(price);
        dest.writeString(oldPrice);
        dest.writeString(teacher);
        dest.writeString(marketingTag);
        dest.writeString(lessonIntroduce);
        dest.writeString(curriculumSchedule);
        dest.writeString(teacherIntroduce);
        dest.writeString(idoneityPersons);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * The platform finds the static CREATOR by name to rebuild instances, and newArray lets it
     * make typed arrays.
     */
    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel in) {
            return new Recommend(in);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };
}
