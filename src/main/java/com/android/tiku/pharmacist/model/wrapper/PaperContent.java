/*
 * Parcelable model of an exam paper: one PaperInfo plus a $Question holder whose group_list holds
 * Group sections. Each Group carries a name, description, seq, question_total, question_score and
 * a list of question ids. Each of the three classes writes its fields to a Parcel, then reads them
 * back in the same order through a protected Parcel constructor reached from its CREATOR.
 * PaperContent nests $Question with writeParcelable. $Question stores its groups with writeList,
 * so each Group is tagged with its class name and rebuilt through Group.CREATOR.
 */
package com.android.tiku.pharmacist.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.tiku.pharmacist.model.PaperInfo;

import java.util.ArrayList;
import java.util.List;

public class PaperContent implements Parcelable{

    public PaperInfo paper_info;
    public $Question question_list;
   /**
    * group_list starts empty, so a fresh $Question has no groups rather than a null list.
    */
   public static class $Question implements Parcelable{
       public List<Group> group_list =new ArrayList<>();
       public String del_flag;
       public long id;
       public boolean is_new_record;

       @Override
       public int describeContents() {
           return 0;
       }

       @Override
       public void writeToParcel(Parcel dest, int flags) {
           dest.writeList(this.group_list);
           dest.writeString(this.del_flag);
           dest.writeLong(this.id);
           // The boolean travels as one byte, 1 for true and 0 for false. The reader treats any
           // nonzero byte as true.
           dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
       }

       public $Question() {
       }

       protected $Question(Parcel in) {
           this.group_list =new ArrayList<>();
           // getClass().getClassLoader() is this nested class's loader, and it is used to find
           // Group when each element is rebuilt. readList appends, hence the fresh list just
           // before.
           in.readList(this.group_list, getClass().getClassLoader());
           this.del_flag = in.readString();
           this.id = in.readLong();
           this.is_new_record = in.readByte() != 0;
       }

       public static final Creator<$Question> CREATOR = new Creator<$Question>() {
           @Override
           public $Question createFromParcel(Parcel source) {
               return new $Question(source);
           }

           @Override
           public $Question[] newArray(int size) {
               return new $Question[size];
           }
       };
   }
    public static class Group implements Parcelable{
       public String group_name;
       public String group_desc;
       public int seq;
       public int question_total;
       public int question_score;
       public String del_flag;
       public long id;
       public boolean is_new_record;
        /**
         * Starts empty. After a Parcel round trip its elements come back as Long values through
         * readList.
         */
        public List<Long> question_id_list=new ArrayList<>();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.group_name);
            dest.writeString(this.group_desc);
            dest.writeInt(this.seq);
            dest.writeInt(this.question_total);
            dest.writeInt(this.question_score);
            dest.writeString(this.del_flag);
            dest.writeLong(this.id);
            dest.writeByte(this.is_new_record ? (byte) 1 : (byte) 0);
            // question_id_list is written last, after the byte flag. The Parcel constructor reads
            // it last, in the same spot.
            dest.writeList(this.question_id_list);
        }

        public Group() {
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
            this.question_id_list =new ArrayList<>();
            // Uses the outer PaperContent class loader to resolve the list elements. The fresh
            // list is needed because readList only appends.
            in.readList(this.question_id_list, PaperContent.class.getClassLoader());
        }

        public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both nested objects are written with their class names, so either may be null and reads
        // back as null.
        dest.writeParcelable(this.paper_info, flags);
        dest.writeParcelable(this.question_list, flags);
    }

    public PaperContent() {
    }

    protected PaperContent(Parcel in) {
        this.paper_info = in.readParcelable(PaperInfo.class.getClassLoader());
        this.question_list = in.readParcelable($Question.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaperContent> CREATOR = new Parcelable.Creator<PaperContent>() {
        @Override
        public PaperContent createFromParcel(Parcel source) {
            return new PaperContent(source);
        }

        @Override
        public PaperContent[] newArray(int size) {
            return new PaperContent[size];
        }
    };
}
