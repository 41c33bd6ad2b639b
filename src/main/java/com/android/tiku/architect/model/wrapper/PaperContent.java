/*
 * Describes an exam paper as a paper info record plus a nested question structure. The nested
 * Question class here, not the model Question, holds a list of Group entries, and each Group
 * describes a section and lists the ids of its questions. All three levels are Parcelable, and
 * each one parcels the next inside its own data. PaperContent, Question and Group must therefore
 * each read their fields in the exact order they write them.
 */
package com.android.tiku.architect.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.architect.model.PaperInfo;

import java.util.ArrayList;
import java.util.List;

public class PaperContent implements Parcelable {

    public PaperInfo paper_info;

    /**
     * Despite the name, this is a single nested Question object whose group_list holds the groups.
     */
    public Question question_list;

    public PaperContent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.paper_info, flags);
        dest.writeParcelable(this.question_list, flags);
    }

    protected PaperContent(Parcel in) {
        this.paper_info = in.readParcelable(PaperInfo.class.getClassLoader());
        this.question_list = in.readParcelable(Question.class.getClassLoader());
    }

    public static final Creator<PaperContent> CREATOR = new Creator<PaperContent>() {
        @Override
        public PaperContent createFromParcel(Parcel source) {
            return new PaperContent(source);
        }

        @Override
        public PaperContent[] newArray(int size) {
            return new PaperContent[size];
        }
    };

    /**
     * Top of the question structure: the groups are parcelled and restored in their group_list
     * order, followed by the record fields.
     */
    public static class Question implements Parcelable {

        public List<Group> group_list = new ArrayList<>();
        public String del_flag;
        public long id;
        public boolean is_new_record;

        public Question() {

        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.group_list);
            dest.writeString(this.del_flag);
            dest.writeLong(this.id);
            // Booleans are written as one byte, 1 or 0, and any non-zero byte reads back as true.
            dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
        }

        protected Question(Parcel in) {
            this.group_list = new ArrayList<>();
            // Each Group is written with its class name, so loading it needs a loader that knows
            // the nested classes; this object's own loader is used.
            in.readList(this.group_list, getClass().getClassLoader());
            this.del_flag = in.readString();
            this.id = in.readLong();
            this.is_new_record = in.readByte() != 0;
        }

        public static final Creator<Question> CREATOR = new Creator<Question>() {
            @Override
            public Question createFromParcel(Parcel source) {
                return new Question(source);
            }

            @Override
            public Question[] newArray(int size) {
                return new Question[size];
            }
        };
    }

    /**
     * One section of the paper: its order number, name, description, question count and score,
     * plus the ids of its questions in order.
     */
    public static class Group implements Parcelable {

        public long id;
        public int seq;
        public String group_name;
        public String group_desc;
        public int question_total;
        public int question_score;
        public String del_flag;
        public boolean is_new_record;

        public List<Long> question_id_list = new ArrayList<>();

        public Group() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a different order from their declarations. The parcel
            // constructor below follows this write order, so any change must be made in both
            // places.
            dest.writeString(this.group_name);
            dest.writeString(this.group_desc);
            dest.writeInt(this.seq);
            dest.writeInt(this.question_total);
            dest.writeInt(this.question_score);
            dest.writeString(this.del_flag);
            dest.writeLong(this.id);
            dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
            dest.writeList(this.question_id_list);
        }

        protected Group(Parcel in) {
            this.group_name = in.readString();
            this.group_desc = in.readString();
            this.seq = in.readInt();
            this.question_total = in.readInt();
            this.question_score = in.readInt();
            this.del_flag = in.readString();
            this.id = in.readLong();
            this.is_new_record = in.readByte() != 0;
            this.question_id_list = new ArrayList<>();
            // The ids travel through writeList as boxed Long values, which need no custom loader;
            // PaperContent's loader is passed here.
            in.readList(this.question_id_list, PaperContent.class.getClassLoader());
        }

        public static final Creator<Group> CREATOR = new Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel source) {
                return new Group(source);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };
    }
}
